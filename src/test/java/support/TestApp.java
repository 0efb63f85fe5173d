package support;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import activity.MainActivity;
import app.resources2.CacheManager;
import app.resources2.TaxiDataManager;
import standin.StandInServer;

/** Test helpers: the stand-in server on a free port, waiting for answers, clicks by label. */
public final class TestApp {

    private TestApp() {
    }

    /** Starts the stand-in server on a free port of 127.0.0.1 and points the app's settings at it. */
    public static StandInServer startServer() throws IOException {
        StandInServer server = StandInServer.start(0);
        TaxiDataManager session = TaxiDataManager.instance;
        session.homeUrl = server.url("home");
        session.poiUrl = server.url("poi");
        session.paymentUrl = server.url("payment");
        session.paymentBaseUrl = server.url("payment");
        session.googleApiUrl = server.url("google") + "maps/api";
        return server;
    }

    /** Cancels the requests still under way, so that none answers into the next test; stops the server. */
    public static void stopServer(StandInServer server) {
        if (CacheManager.instance != null) {
            CacheManager.instance.requestQueue.cancelAll(request -> true);
        }
        server.stop();
    }

    /** A user who finished setup, with location granted and the phone's GPS at the given point. */
    public static void userAt(double lat, double lng) {
        TaxiDataManager session = TaxiDataManager.instance;
        session.onboarding = 1;
        session.customerName = "Erika";
        session.telephone = "+491701234567";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(here);
    }

    /** The user's privacy consent, an agreement the stand-in handed out. */
    public static void consent(StandInServer server) {
        server.agreements.put("consent-1", server.agreementTextId);
        TaxiDataManager.instance.agreementId = "consent-1";
        TaxiDataManager.instance.agreementStatus = 1;
    }

    /** The main screen, once it shows the pickup address and its central. */
    public static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.currentZentrale != null && main.startAddress.getStrasse().length() > 0);
        return main;
    }

    /**
     * Runs the main looper, its clock moving on with real time, until the condition holds (network
     * answers arrive on other threads).
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // the app's clock moves on as the test waits (timers, layout frames)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view that shows the given text. */
    public static void click(Activity activity, int textRes) {
        View view = find(activity.getWindow().getDecorView(), activity.getString(textRes));
        assertNotNull("no view with text " + activity.getString(textRes), view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity the given one started, launched as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + " instead of " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
