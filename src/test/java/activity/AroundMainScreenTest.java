/*
 * Robolectric tests of the jobs around MainActivity, each run against a StandInServer started
 * anew, with each test building its own activity. A test drives it through its views, its fields,
 * and the receiver and listeners it registers. It then checks dialogs, started intents,
 * notifications, stored preferences and what the server recorded. Helpers wait on the main looper
 * for drawer movement, alert dialogs and server records, and load served pages over HTTP.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import org.jboss.aerogear.android.unifiedpush.RegistrarManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowResolveInfo;

import app.resources2.TaxiDataManager;
import application.TdApplication;
import data.MenuItem;
import data.PushData;
import hotchemi.android.rate.AppRate;
import net.gefos.deintaxideutschland.R;
import standin.StandInServer;
import support.TestApp;

/** The jobs around the main screen: drawer, web pages, news, connectivity, push, rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class AroundMainScreenTest {

    private StandInServer server;
    private TaxiDataManager session;

    @Before
    public void setUp() throws Exception {
        // News is left on the server here; tests that do not expect the start-up news dialog empty
        // it before building the activity.
        server = TestApp.startServer();
        session = TaxiDataManager.instance;
        TestApp.userAt(52.5219, 13.4132);
        TestApp.consent(server);
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    /**
     * Reads the menu id of every adapter row in drawer order; the result changes with debug mode,
     * which adds the test entries.
     */
    private List<Integer> menuIds(MainActivity main) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < main.drawerContent.getAdapter().getCount(); i++) {
            ids.add(((MenuItem) main.drawerContent.getAdapter().getItem(i)).getMenuId());
        }
        return ids;
    }

    /** Taps the drawer row of this entry. */
    private void tapEntry(MainActivity main, int menuId) {
        ListView list = main.drawerContent;
        int position = menuIds(main).indexOf(menuId);
        // indexOf gives -1 for a missing entry, so failing here names the id instead of clicking a
        // wrong row.
        assertTrue("no entry " + menuId, position >= 0);
        // The adapter builds a fresh row view with nothing to reuse, and the position is passed
        // also as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle(main);
    }

    /** Lets the drawer slide to its end: Robolectric draws no frames, one computeScroll stands for them. */
    private static void settle(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawerLayout.computeScroll();
        TestApp.waitUntil(() -> true);
    }

    /** The page at url as the stand-in serves it (HTTP 200). */
    private static String fetch(String url) throws Exception {
        // Asserts status 200 with the url as message, then reads the whole body as UTF-8;
        // try-with-resources closes the stream.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static AlertDialog shownDialog(String title) {
        TestApp.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Integer markedRead(String respId) {
        // Null when the server holds no read marks for this device, or none for this news id.
        // Otherwise it is the number of the button that marked the news read: 2 for the negative
        // and 1 for the positive button in the tests below.
        Map<String, Integer> read = server.newsRead.get(session.deviceId);
        return read == null ? null : read.get(respId);
    }

    @Test
    public void theDrawerListsTheEntriesWithAnActionAndOpensInfoImprintAndPrivacyFromTheHomeServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnMenu).performClick();
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(main.drawerContent));
        // With debug mode off, the drawer shows exactly these ten entries in this order and none
        // of the test entries.
        assertEquals(Arrays.asList(MenuItem.MEINE_BESTELLUNGEN, MenuItem.MEINE_DATEN, MenuItem.BEZAHLEN,
                MenuItem.EINSTELLUNGEN, MenuItem.FEEDBACK, MenuItem.FEHLER_MELDEN, MenuItem.INFO, MenuItem.IMPRESSUM,
                MenuItem.DATENSCHUTZ, MenuItem.AGREEMENT_REVOKE_CONSENT), menuIds(main));

        int[][] pages = {{MenuItem.INFO, R.string.info}, {MenuItem.IMPRESSUM, R.string.main_menu_impressum},
                {MenuItem.DATENSCHUTZ, R.string.datenschutz}};
        for (int[] page : pages) {
            tapEntry(main, page[0]);
            // Each page entry closes the drawer and opens the web view dialog with the entry's
            // title.
            assertFalse(main.drawerLayout.isDrawerOpen(main.drawerContent));
            assertTrue(main.webViewDialog.isVisible());
            assertEquals(main.getString(page[1]), main.webViewDialog.titleView.getText().toString());
            String url = shadowOf(main.webViewDialog.webView).getLastLoadedUrl();
            assertTrue(url, url.startsWith(server.url("home")));
            // Equal first and last index of '?' means the url holds at most one '?', so no second
            // query is attached.
            assertEquals(url, url.indexOf('?'), url.lastIndexOf('?'));   // one query
            assertTrue(fetch(url).contains("<h1>"));
        }
    }

    private static void tapLogo(MainActivity main, int times) {
        // Taps in a row with no delay, so all taps fall close together.
        for (int i = 0; i < times; i++) {
            main.findViewById(R.id.txtLogo).performClick();
        }
    }

    @Test
    public void fiveQuickLogoTapsToggleDebugModeWithTheTestEntries() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four taps, a pause of 1.1 s, then one tap: five in all, but not close enough together,
        // so debug mode stays off.
        tapLogo(main, 4);
        Thread.sleep(1100);   // too slow: the count starts again
        tapLogo(main, 1);
        assertFalse(main.debugEnabled);

        tapLogo(main, 5);
        assertTrue(main.debugEnabled);
        assertEquals(1, session.prefs.getInt("devel", 0));
        assertTrue(menuIds(main).containsAll(Arrays.asList(MenuItem.TEST_SETUP, MenuItem.TEST_FIREBASE_AUTH,
                MenuItem.TEST_ZENTRALE_FIXIEREN, MenuItem.TEST_START_TRACKING_SERVICE, MenuItem.TEST_STOP_TRACKING_SERVICE,
                MenuItem.TEST_DRIVER_IMG)));
        assertFalse(menuIds(main).contains(MenuItem.TEST_FINGERPRINT));   // nothing behind it
        tapLogo(main, 5);
        assertFalse(main.debugEnabled);
        // Turning debug off is checked on the session's develMode, now 0, and the test entries
        // leave the drawer.
        assertEquals(0, session.develMode);
        assertFalse(menuIds(main).contains(MenuItem.TEST_SETUP));

        // Debug mode goes back on so the auth test entry can be tapped; its phone screen starts
        // with the stored number.
        tapLogo(main, 5);
        tapEntry(main, MenuItem.TEST_FIREBASE_AUTH);
        FirebaseAuthInputPhoneActivity phone = TestApp.next(main, FirebaseAuthInputPhoneActivity.class);
        assertEquals("+491701234567", phone.countryCodePicker.getFullNumberWithPlus());

        // a long press opens the app's download page in the browser
        Intent browse = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(session.homeUrl + "download"));
        // Gives the package manager an activity for this VIEW intent, so the intent can resolve
        // before the long press.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(browse,
                ShadowResolveInfo.newResolveInfo("Browser", "org.example.browser", "org.example.browser.Main"));
        main.findViewById(R.id.txtLogo).performLongClick();
        // The long press started a view intent for exactly homeUrl plus download, and that page is
        // served.
        assertEquals(browse.getData(), shadowOf(main).getNextStartedActivity().getData());
        assertTrue(fetch(browse.getData().toString()).contains("Download"));
    }

    @Test
    public void newsIsAskedWhenTheMainScreenStartsAndItsButtonMarksItReadAndOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog news = shownDialog("Willkommen");
        news.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();   // "Mehr erfahren": button 2, a web page

        // Marking the news read reaches the server asynchronously, so the test waits on the
        // server's record.
        TestApp.waitUntil(() -> Integer.valueOf(2).equals(markedRead("welcome-1")));
        assertTrue(main.webViewDialog.isVisible());
        // The web view dialog takes the news title and loads the home server's info page with a
        // query.
        assertEquals("Willkommen", main.webViewDialog.titleView.getText().toString());
        String url = shadowOf(main.webViewDialog.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url("home") + "info?"));
    }

    @Test
    public void offlineShowsTheNoConnectionDialogAndStopsTheTimersOnlineHidesItAndAsksForNews() {
        // No news at start, so the only news dialog is the one added later for the reconnect.
        server.news.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the central before setting up a pending order.
        TestApp.waitUntil(() -> main.currentZentrale != null);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).contains(main.networkChangeReceiver));
        // an order waits to be written, its overlay shown, as sendOrder leaves it once the central is fixed
        main.progressDialog.showLoading(main.getString(R.string.einen_moment_bitte));
        TestApp.waitUntil(() -> main.progressDialog.isAdded());
        // startSendDelay sets sendTimer, which going offline must clear.
        main.startSendDelay();

        // Android hands the broadcast to the receiver with the activity that registered it
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.networkChangeReceiver.onReceive(main, change);
        // Offline shows the no-connection dialog and drops the send timer.
        assertTrue(main.noConnectionDialog.isShowing());
        assertNull(main.sendTimer);
        // The overlay is checked only after pending looper work has run.
        TestApp.waitUntil(() -> true);
        assertFalse(main.progressDialog.isAdded());   // no overlay stays behind the dialog

        // Added before going online, so the news request on reconnect finds it.
        StandInServer.News item = server.addNews("Neu", "Jetzt auch mit Kartenzahlung.");
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.networkChangeReceiver.onReceive(main, change);
        // A connected network hides the dialog and sends a news request, whose time is stored
        // under newsLastRequest.
        assertFalse(main.noConnectionDialog.isShowing());

        AlertDialog news = shownDialog("Neu");
        assertTrue(session.prefs.getLong("newsLastRequest", 0) > 0);
        news.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitUntil(() -> Integer.valueOf(1).equals(markedRead(item.respId)));
    }

    @Test
    public void aPushMessageIsStoredAndNotifiedAndDuePreBookingsAreCounted() {
        // The application object holds the stored push messages and counts due pre-bookings.
        TdApplication app = (TdApplication) RuntimeEnvironment.getApplication();
        Bundle due = new Bundle();
        due.putString("alert", "Dein vorbestelltes Taxi kommt in 15 Minuten.");
        due.putString("message-type", "prebookDue");
        due.putString("message-title", "Vorbestellung");
        due.putString("message-text", "Abholung 14:30, Alexanderplatz 1");
        // message-data is JSON; its taskno is read back through getPushMessageData below.
        due.putString("message-data", "{\"dispatcher\":1,\"taskno\":4711}");
        Bundle other = new Bundle();
        other.putString("alert", "Neue Zahlungsarten in der App.");
        other.putString("message-type", "news");

        server.news.clear();
        Robolectric.buildActivity(MainActivity.class).setup();   // the main screen sets up push
        RegistrarManager.notifyHandlers(app, due, null);   // the push library hands on what came in
        RegistrarManager.notifyHandlers(app, other, null);
        ShadowLooper.idleMainLooper();

        // Both messages are stored in arrival order, so index 0 is the due pre-booking.
        assertEquals(2, app.pushMessages.size());
        PushData stored = app.pushMessages.get(0);
        assertEquals("Vorbestellung", stored.getMessage_title());
        assertEquals("Abholung 14:30, Alexanderplatz 1", stored.getMessage_text());
        assertEquals(4711, stored.getPushMessageData().getTaskno());
        // Only one of the two has message-type prebookDue.
        assertEquals(1, app.countPrebookDue());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());   // the newer message replaces the older one
        // Notification id 1 shows the app name as title and the later message's alert as text.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals(app.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Neue Zahlungsarten in der App.", shown.extras.getString(Notification.EXTRA_TEXT));
        // Tapping it opens MainActivity with the alert as the extra "alert".
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Neue Zahlungsarten in der App.", open.getStringExtra("alert"));
        Robolectric.buildActivity(MainActivity.class, open).setup();   // the notification tapped
        // A main screen started with that intent shows the alert text in a dialog.
        assertEquals("Neue Zahlungsarten in der App.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theRatePromptAppearsOnlyOnceItsConditionsAreMetAndNoDialogIsOpen() throws Exception {
        Field singleton = AppRate.class.getDeclaredField("singleton");   // the library keeps the first app's context
        singleton.setAccessible(true);
        // Setting the static field to null makes the library start anew with this test's context.
        singleton.set(null, null);
        server.news.clear();
        // The window gets focus, as a shown activity has it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        MainActivity main = controller.get();
        TestApp.waitUntil(() -> main.currentZentrale != null);
        SharedPreferences rate = main.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);

        // Eleven seconds later this start is counted once and no prompt is shown, since the
        // conditions are not met yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(1, rate.getInt("android_rate_launch_times", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Install date four days back and nine launches recorded, so the prompt's conditions hold
        // from the next resume on.
        rate.edit().putLong("android_rate_install_date", System.currentTimeMillis() - Duration.ofDays(4).toMillis())
                .putInt("android_rate_launch_times", 9).commit();
        // An open feedback dialog must keep the prompt away even with the conditions met.
        main.feedbackDialog.showFragment();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the dialog closed, the next resume and wait show the prompt.
        main.feedbackDialog.hideFragment(false);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(main.getString(hotchemi.android.rate.R.string.rate_dialog_title), shadowOf(prompt).getTitle().toString());
    }
}
