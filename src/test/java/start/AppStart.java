/*
 * Drives the app end to end for one run: a StandInServer on the port the app's settings name, a
 * simulated GPS fix, then the launcher activity followed through each activity that finishes and
 * starts another, optionally the setup walk, and a wait for the main screen to load. The visible
 * texts of the last screen go to standard output and its decor view is drawn into a PNG file. The
 * server is stopped in finally, so a failed launch, walk or wait still frees the port.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import activity.MainActivity;
import activity.SetupEnableGpsActivity;
import activity.SetupInputNameActivity;
import activity.SetupInputPhoneActivity;
import activity.SetupInputVerificationCodeActivity;
import activity.SetupStartActivity;
import activity.SetupSuccessActivity;
import app.resources2.TaxiDataManager;
import net.gefos.deintaxideutschland.R;
import standin.StandInServer;
import support.TestApp;

/**
 * The README's start command: starts the stand-in server (127.0.0.1:8765, as the app's settings
 * say), launches the app under Robolectric as Android would (the manifest's MAIN/LAUNCHER
 * activity, then each activity it starts in place of itself) on a phone whose GPS stands at
 * Alexanderplatz, Berlin, prints the texts of the screen it shows and saves a screenshot to
 * target/screenshot.png. With -Dwalk=setup a new user goes through the setup screens (phone,
 * the code the stand-in logged, name, GPS, success) to the main screen. Not a test: surefire
 * runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(8765);
        try {
            // The GPS fix is set before any activity is created.
            Location gps = new Location(LocationManager.GPS_PROVIDER);
            gps.setLatitude(52.5219);
            gps.setLongitude(13.4132);
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).simulateLocation(gps);

            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Activity activity = launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
            // Follows activities that finish during setup and start another: each is replaced by
            // the one it started, until an activity stays or starts nothing.
            while (activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() != null) {
                activity = launch(shadowOf(activity).getNextStartedActivity());
            }
            // The setup walk runs only with -Dwalk=setup and only when the launch ended on the
            // setup start screen; otherwise the screen reached is printed as is.
            if ("setup".equals(System.getProperty("walk")) && activity instanceof SetupStartActivity) {
                activity = walkSetup((SetupStartActivity) activity, server);
            }
            if (activity instanceof MainActivity) {
                MainActivity main = (MainActivity) activity;
                // MainActivity loads over the network; waitUntil returns once a central is known
                // or the agreement dialog shows, and fails after 30 seconds.
                TestApp.waitUntil(() -> main.currentZentrale != null || main.agreementDialog.isVisible());
            }
            // Runs what the last state change posted, so the printed texts and the drawing show
            // the settled screen.
            ShadowLooper.idleMainLooper();

            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(root);

            // The bitmap takes the decor view's laid-out size; the quality argument of 100 has no
            // effect for PNG, which is lossless.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A relative path, so the file lands in the target folder of the working directory;
            // FileOutputStream throws if that folder does not exist.
            File file = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** A new user: phone with consent, the code the stand-in sent, name, GPS, success, main. */
    private static Activity walkSetup(SetupStartActivity start, StandInServer server) throws Exception {
        TestApp.click(start, R.string.setup_start_btn);
        SetupInputPhoneActivity phone = TestApp.next(start, SetupInputPhoneActivity.class);
        // Checks the consent switch and enters a number without country code before pressing
        // verify.
        phone.switchAGB.setChecked(true);
        phone.mobileNumberEditText.setText("1701234567");
        TestApp.click(phone, R.string.setup_phone_btn_verify);
        // The verify request goes over the network, so the walk waits until the phone screen has
        // started its successor.
        TestApp.waitUntil(() -> shadowOf(phone).peekNextStartedActivity() != null);

        SetupInputVerificationCodeActivity code = TestApp.next(phone, SetupInputVerificationCodeActivity.class);
        // The code the StandInServer recorded for this device id; it needs at least six characters
        // or charAt throws.
        String sent = server.verifications.get(TaxiDataManager.instance.deviceId).code;
        EditText[] fields = {code.codeInput1, code.codeInput2, code.codeInput3, code.codeInput4, code.codeInput5, code.codeInput6};
        for (int i = 0; i < 6; i++) {
            fields[i].setText(String.valueOf(sent.charAt(i)));
        }
        // No button is clicked after the six fields are filled; this wait relies on the code
        // screen starting the next one by itself.
        TestApp.waitUntil(() -> shadowOf(code).peekNextStartedActivity() != null);

        SetupInputNameActivity name = TestApp.next(code, SetupInputNameActivity.class);
        name.nameEditText.setText("Erika Muster");
        TestApp.click(name, R.string.setup_name_btn);

        SetupEnableGpsActivity gps = TestApp.next(name, SetupEnableGpsActivity.class);
        TestApp.click(gps, R.string.setup_btn_activate);
        // Discards the intent the activate button started, so next() below reads the activity
        // started after the permission result.
        shadowOf(gps).getNextStartedActivity();
        // Grants the permission, then calls the result callback by hand as the system dialog
        // would, with request code 1 passed as given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});

        SetupSuccessActivity success = TestApp.next(gps, SetupSuccessActivity.class);
        TestApp.click(success, R.string.setup_success_skip);
        return TestApp.next(success, MainActivity.class);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Loads the class named in the intent's component; an intent without a component throws
        // NullPointerException here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as Android would
        // bring it up.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // Views that are not visible, and all views under them, are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped; output follows the view tree depth first, parents before
            // children.
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
