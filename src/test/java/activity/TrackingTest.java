/*
 * Every test starts from a fresh server and a user placed at fixed coordinates who has given
 * consent, with the main screen open. orderNow orders a taxi through the UI and waits until the
 * tracking panel is active. runService then builds TrackingService from the intent the main screen
 * issued, so updates come from the server's dispatch. restart swaps the TaxiDataManager singleton
 * for one that reads preferences again, which checks that tracking state persists. update bypasses
 * the service and injects monitor updates straight into LocalBroadcastManager. tearDown destroys a
 * service only if runService built one, and then stops the server.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.resources2.CacheManager;
import app.resources2.TaxiDataManager;
import app.ui.TrackingCancelOrderDialog;
import app.ui.TrackingDriverArrivedDialog;
import dialog.TrackingDialog;
import net.gefos.deintaxideutschland.R;
import response.data.DataAuftragMonitor;
import services.TrackingService;
import standin.AddressTable;
import standin.Dispatch;
import standin.StandInServer;
import support.TestApp;

/** Following the ordered taxi: tracking, cancelling, a message to the driver, calling the central. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * Replaced in each setUp; its orders map is keyed by order number.
     */
    private StandInServer server;
    private TaxiDataManager session;
    private MainActivity main;
    /**
     * Stays null unless runService ran; tearDown destroys it so no service outlives the test.
     */
    private ServiceController<TrackingService> service;

    @Before
    public void setUp() throws Exception {
        CacheManager.instance = null;   // a new process: no image answer of an earlier test pending
        server = TestApp.startServer();
        session = TaxiDataManager.instance;
        // Puts the user at fixed coordinates before the main screen is built, so the pickup comes
        // from this position.
        TestApp.userAt(52.5219, 13.4132);
        TestApp.consent(server);
        main = TestApp.mainScreen();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        TestApp.stopServer(server);
    }

    /**
     * Idling after the click runs the work the click posts to the main looper before the test goes
     * on.
     */
    private void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Orders a taxi now through the main screen (tracking starts); the stand-in's order. */
    private Dispatch.Order orderNow() throws InterruptedException {
        // Clears earlier service starts, so serviceStartedFor and runService see the start this
        // order causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Thread.sleep(500);   // the main screen ignores a second click within 500 ms
        click(main.orderButton);
        Thread.sleep(500);
        click(main.confirmDialog.orderButton);
        // Tracking is set up only once the server has answered, hence the wait.
        TestApp.waitUntil(() -> main.trackingPanel.trackingActive);
        // Looks up the order the server recorded under the order number the session now tracks.
        return server.orders.get(session.trackingOrderNr);
    }

    /** The order the tracking service was last started for: "url auftnr key". */
    private String serviceStartedFor() {
        // Consumes the recorded start, so each call needs a new service start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service started", intent);
        // The three extras share this prefix; a missing AUFTNR reads as 0, which makes a mismatch
        // visible in the joined string.
        String extra = "net.gefos.taxi_deutschland_android.services.RESULT_TRACKING_";
        return intent.getStringExtra(extra + "URL") + " " + intent.getLongExtra(extra + "AUFTNR", 0) + " " + intent.getStringExtra(extra + "KEY");
    }

    /** Runs the tracking service the main screen started, as Android would. */
    private TrackingService runService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TrackingService.class.getName(), intent.getComponent().getClassName());
        // The service is created and given one start command with the main screen's intent, and
        // kept in the field for tearDown.
        service = Robolectric.buildService(TrackingService.class, intent).create().startCommand(0, 1);
        return service.get();
    }

    /** The app starts anew in a new process: its settings are read from the preferences again. */
    private MainActivity restart(Intent intent) {
        TaxiDataManager before = session;
        // The new TaxiDataManager is built from the application context, so it starts from what
        // was saved in preferences.
        session = TaxiDataManager.instance = new TaxiDataManager(RuntimeEnvironment.getApplication());
        // Onboarding is set to 1, the value the success screen stores at the end of setup.
        session.onboarding = 1;
        // The server URLs are copied over, so the new session still talks to this test's server.
        session.homeUrl = before.homeUrl;
        session.poiUrl = before.poiUrl;
        session.paymentUrl = before.paymentUrl;
        session.googleApiUrl = before.googleApiUrl;
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private String trackingText() {
        // The tracking dialog's second message line, where the status texts are checked.
        return main.trackingPanel.trackingDialog.messageView2.getText().toString();
    }

    @Test
    public void anOrderNowIsFollowedOnTheMapUntilTheDriverIsThereAndTheTripIsDone() throws Exception {
        // The server paces its dispatch events at 300 ms, so the whole trip plays out within the
        // wait.
        server.setPaceMillis(300);
        Dispatch.Order order = orderNow();
        runService();
        TestApp.waitUntil(() -> trackingText().equals(main.getString(R.string.taxifahrt_abgeschlossen)));

        LatLng taxi = main.mapController.taxiMarker.getPosition();   // last moved when near (status 22)
        // The taxi marker ended within 100 m of the pickup.
        assertTrue(AddressTable.distanceMeters(taxi.latitude, taxi.longitude, order.lat, order.lng) < 100);
        TrackingDriverArrivedDialog driver = main.trackingPanel.driverArrivedDialog;
        // The arrival dialog title joins the driver's name and the ist_da text with a space.
        assertEquals(order.taxi.fahrer + " " + main.getString(R.string.ist_da), driver.titleText.getText().toString());
        assertEquals(order.taxi.kennzeichen, driver.plateText.getText().toString());
        TestApp.waitUntil(() -> {   // the driver's photo; Volley's ImageLoader hands it on 100 ms later
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return driver.driverView.getDrawable() instanceof BitmapDrawable;
        });
        assertEquals(main.getString(R.string.taxifahrt_abgeschlossen), main.trackingPanel.statusView.getText().toString());
        // The session's stored order has status 50 at the end, and trackingAuftNr is 0 in prefs;
        // the default of -1 makes a missing key fail.
        assertEquals(50, session.findOrder(0, order.auftnr).status);
        assertEquals(0, session.prefs.getInt("trackingAuftNr", -1));
    }

    @Test
    public void aTrackedOrderIsFollowedAgainAfterARestartAndFromATrackingLink() throws Exception {
        Dispatch.Order order = orderNow();
        // Built the same way serviceStartedFor joins the extras: central URL, order number, key.
        String tracked = server.url("central/" + order.zentrale) + " " + order.auftnr + " " + order.key;
        assertEquals(tracked, serviceStartedFor());

        // With no intent, the new process picks up the tracked order from preferences and starts
        // the service for it again.
        main = restart(null);
        assertTrue(main.trackingPanel.trackingActive);
        assertEquals(tracked, serviceStartedFor());

        // The link carries order number, key and central number as query parameters.
        Uri link = Uri.parse("https://taxi.example/track?auftnr=" + order.auftnr + "&key=" + order.key + "&nr=" + order.zentrale);
        main = restart(new Intent(Intent.ACTION_VIEW, link));
        // Tracking from a link is set up asynchronously, so it is awaited before the service start
        // is read.
        TestApp.waitUntil(() -> main.trackingPanel.trackingActive);
        assertEquals(tracked, serviceStartedFor());
    }

    @Test
    public void aBrokenStreamIsReopenedAndMeanwhileTheStatusPollTellsTheState() throws Exception {
        // A 60 s pace keeps dispatch events from arriving during the test, and dropMonitors makes
        // the server cut each monitor stream.
        server.setPaceMillis(60_000);
        server.dispatch.dropMonitors = true;
        orderNow();
        runService();
        TestApp.waitUntil(() -> trackingText().length() > 0);   // the first poll comes after 5 s
        assertEquals(main.getString(R.string.taxi_suchen_bitte_warten), trackingText());
        // Only one stream was opened so far; the reconnect has not happened yet.
        assertEquals(1, server.dispatch.monitorsOpened.get());

        server.dispatch.dropMonitors = false;
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);   // the reconnect delay
        // After the reconnect delay a second stream is opened, this time kept open.
        TestApp.waitUntil(() -> server.dispatch.monitorsOpened.get() == 2);
    }

    @Test
    public void anOrderIsCancelledFromTheTrackingDialogAndFromThePanelAndIsNotFollowedAgain() throws Exception {
        Dispatch.Order first = orderNow();
        runService();
        TrackingDialog tracking = main.trackingPanel.trackingDialog;
        // The cancel button shows only once a tracking update has arrived.
        TestApp.waitUntil(() -> tracking.stornoButton.getVisibility() == View.VISIBLE);
        click(tracking.stornoButton);
        assertTrue(tracking.stornoDialog.isShowing());
        assertSame(tracking, main.getCurrentFragment());   // one question: no second cancel dialog
        click(tracking.stornoDialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Waits both for the server's cancelled flag and for the local order status 17, since they
        // are set by separate steps.
        TestApp.waitUntil(() -> first.cancelled && session.findOrder(0, first.auftnr).status == 17);
        // The dialog's text reports the cancellation.
        assertTrue(trackingText(), trackingText().contains("storniert"));
        click(tracking.okButton);
        assertNull(main.getCurrentFragment());   // nothing left over the main screen

        Dispatch.Order second = orderNow();
        // The panel's cancel button opens a TrackingCancelOrderDialog, whose cancel button sends
        // the cancellation.
        click(main.findViewById(R.id.btnTrackingStorno));
        click(((TrackingCancelOrderDialog) main.getCurrentFragment()).cancelButton);
        TestApp.waitUntil(() -> !main.trackingPanel.trackingActive);
        assertTrue(second.cancelled);
        assertEquals(17, session.findOrder(0, second.auftnr).status);
        // Once tracking ends, the panel's cancel sheet is shown.
        assertTrue(main.trackingPanel.cancelSheet.isAdded());
        // After a restart the cancelled order is not tracked again.
        assertFalse(restart(null).trackingPanel.trackingActive);
    }

    /** A monitor update as the tracking service hands it on. */
    private void update(String event, long vsStatus, long taskStatus) {
        // The monitor data gets just the event and the two statuses the tracking UI reads here.
        DataAuftragMonitor data = new DataAuftragMonitor();
        data.setEvent(event);
        data.setTask_vs_status(vsStatus);
        data.setTask_status(taskStatus);
        Intent intent = new Intent("net.gefos.taxi_deutschland_android.services.BROADCAST");
        intent.putExtra("net.gefos.taxi_deutschland_android.services.DATA", data);
        // Uses the action and extra key the tracking service broadcasts with, then idles so
        // receivers have run.
        LocalBroadcastManager.getInstance(main).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /** The receivers that take the tracking service's updates. */
    private int updateReceivers() {
        // Reads LocalBroadcastManager's private mActions map by reflection; this throws if no
        // receiver is registered for the action.
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(main), "mActions");
        return actions.get("net.gefos.taxi_deutschland_android.services.BROADCAST").size();
    }

    @Test
    public void aCancelReportedByTheCentralKeepsItsImageAndTheNextOrdersTrackingDialogListensOnce() throws Exception {
        orderNow();
        TrackingDialog tracking = main.trackingPanel.trackingDialog;
        // An approach event with statuses 16 and 7 shows the taxi_cancelled image.
        update("approach", 16, 7);
        assertEquals(R.drawable.taxi_cancelled, shadowOf(tracking.statusImage.getDrawable()).getCreatedFromResId());
        // A second event with the same statuses arrives before the dialog is closed with OK.
        update("approachFinished", 16, 7);
        click(tracking.okButton);
        // Counts receivers after the first order, as a baseline for the second.
        int receivers = updateReceivers();

        orderNow();
        // The next order reuses the same dialog object and registers no extra receiver, so each
        // update reaches it once.
        assertTrue(tracking.isAdded());
        assertEquals(receivers, updateReceivers());
    }

    @Test
    public void aMessageToTheDriverReachesTheCentralAndItsArrivalIsShown() throws Exception {
        Dispatch.Order order = orderNow();
        click(main.findViewById(R.id.btnTrackingMessage));
        AlertDialog dialog = main.trackingPanel.messageDialog;
        assertTrue(dialog.isShowing());
        ((EditText) shadowOf(dialog).getView()).setText("Ich warte am Haupteingang");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        // The main screen's progress dialog shows the arrival text once the server has accepted
        // the message.
        TestApp.waitUntil(() -> main.progressDialog.message.equals(main.getString(R.string.deine_nachricht_ist_angekommen)));
        // The server recorded the message under the tracked order's number.
        Dispatch.DriverMessage sent = server.driverMessages.get(0);
        assertEquals(order.auftnr, sent.auftnr);
        assertEquals("Ich warte am Haupteingang", sent.nachricht);
    }

    @Test
    public void theCallButtonOfTheTrackingOpensTheDialerWithTheCentralsNumber() throws Exception {
        orderNow();
        click(main.findViewById(R.id.btnTrackingCall));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialer is opened with the phone number of central 4711 taken from the server's
        // dispatch, the central the order is expected to go to.
        assertEquals("tel:" + server.dispatch.central(4711).telefon, dial.getDataString());
    }
}
