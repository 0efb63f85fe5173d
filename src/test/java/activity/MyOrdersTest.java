/*
 * Robolectric tests of the my-orders list and the rating dialog, each run on one main screen
 * opened after the server is started, slowed to a 20 ms pace and given consent. preBook writes
 * pre-bookings through the activity's own order path and can have the server dispatch a trip to
 * its end. localStatus reads the status the app stored in its auft table, rows() reads what the
 * list shows, and tap() opens a row's actions sheet. Tests first wait for the local statuses, then
 * reload or wait for the rows, then act on rows by position, with the newest order on top.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import app.resources2.TaxiDataManager;
import data.MenuItem;
import dialog.BewertungDialog;
import dialog.MeineBestellungenDialog;
import net.gefos.deintaxideutschland.R;
import standin.Dispatch;
import standin.StandInServer;
import support.TestApp;

/** My orders (J26) and rating a finished trip (J27). */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    private StandInServer server;
    private TaxiDataManager session;
    /**
     * One activity per test, shared by the helpers below.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        // The pace of the server's dispatch steps; tests later raise it to 600_000 ms to hold a
        // trip at the step it has reached.
        server.setPaceMillis(20);
        server.news.clear();
        session = TaxiDataManager.instance;
        TestApp.userAt(52.5219, 13.4132);
        TestApp.consent(server);
        main = TestApp.mainScreen();
    }

    @After
    public void tearDown() {
        // Several tests end with the list still open, so its refresh timer is stopped here instead
        // of relying on a back press.
        main.myOrdersDialog.stopRefreshTimer();
        TestApp.stopServer(server);
    }

    /** A pre-booking for in an hour, written and stored as the main screen does; done = the trip is driven at once. */
    private Dispatch.Order preBook(boolean done) {
        TestApp.waitUntil(() -> main.startAddress.getStrasse().length() > 0);   // after an order the pickup is located again
        // The count before writing, so the wait below notices the one new row.
        int stored = count();
        // 3600_000 ms is one hour ahead, formatted as "yyyy-MM-dd HH:mm" in the default locale.
        main.auftragSchreibenRequest.setVbZeit(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 3600_000)));
        main.writeOrder();
        // Waits for the stored row, the pickup located again and the order button enabled, so a
        // following preBook can write at once.
        TestApp.waitUntil(() -> count() > stored && main.startAddress.getStrasse().length() > 0 && main.orderButton.isEnabled());
        // The last of the server's orders in iteration order is taken as the one just written.
        Dispatch.Order order = new ArrayList<>(server.orders.values()).get(server.orders.size() - 1);
        if (done) {
            server.dispatch.dispatchNow(order.auftnr);
            // With done set, the server runs the trip at once and the helper only returns once the
            // order reports it is over.
            TestApp.waitUntil(order::isOver);
        }
        return order;
    }

    private int count() {
        // Counts the rows queryOrders returns with all three flags set; try-with-resources closes
        // the cursor.
        try (Cursor c = session.queryOrders(true, true, true)) {
            return c.getCount();
        }
    }

    private int localStatus(Dispatch.Order order) {
        // Reads the stored status directly; -1 when no row exists, as after a delete.
        try (Cursor c = session.dbHelper.getReadableDatabase().rawQuery("SELECT status FROM auft WHERE auftnr = ?", new String[]{String.valueOf(order.auftnr)})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /** The rows the list shows: "#number status". */
    private List<String> rows() {
        // An always-true wait, used after taps elsewhere too, before the list's children are read.
        TestApp.waitUntil(() -> true);
        ListView list = main.myOrdersDialog.listView;
        List<String> rows = new ArrayList<>();
        // Only the child views the list currently holds are read; each row becomes "#" and number,
        // a space, then the status text, e.g. "#12345 Gebucht".
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txtAuftnr)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.txtStatus)).getText());
        }
        return rows;
    }

    @Test
    public void myOrdersAsksEachOpenOrdersCentralForItsStatusAndListsThemUnderTheirFilter() {
        Dispatch.Order done = preBook(true);
        Dispatch.Order waiting = preBook(false);

        main.onMenuItem(MenuItem.MEINE_BESTELLUNGEN);
        // The stored statuses change once the centrals answer: 50 for the finished trip and 12 for
        // the booked one, shown below as their texts.
        TestApp.waitUntil(() -> localStatus(done) == 50 && localStatus(waiting) == 12);
        MeineBestellungenDialog orders = main.myOrdersDialog;
        orders.reloadOrders();   // an answer before the rows were bound shows only on the next read
        // The later pre-booking, waiting, is listed above the earlier finished one.
        TestApp.waitUntil(() -> rows().equals(List.of("#" + waiting.auftnr + " Gebucht", "#" + done.auftnr + " Die Taxifahrt ist abgeschlossen.")));
        assertNotNull(orders.refreshTimer);   // asked again every 30 s while the list is open

        // Unchecking erledigt leaves only the open order; then unchecking offen and checking
        // erledigt again leaves only the finished one.
        orders.erledigtCheckBox.performClick();
        TestApp.waitUntil(() -> rows().equals(List.of("#" + waiting.auftnr + " Gebucht")));
        orders.offenCheckBox.performClick();
        orders.erledigtCheckBox.performClick();
        TestApp.waitUntil(() -> rows().equals(List.of("#" + done.auftnr + " Die Taxifahrt ist abgeschlossen.")));
        main.onBackPressed();
        // Leaving the list with Back clears its timer.
        assertNull(orders.refreshTimer);
    }

    @Test
    public void anOrderForNowIsListedWithTheLocalTimeItWasMadeAt() {
        TimeZone zone = TimeZone.getDefault();
        // The old zone is saved and restored in finally so later tests keep their own default.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));   // a phone in Germany; the database's clock is UTC
        try {
            // The minute is read before and after writing; either may match, because the minute
            // can turn during the write.
            String before = new SimpleDateFormat("HH:mm").format(new Date());
            main.writeOrder();
            TestApp.waitUntil(() -> count() == 1);
            String after = new SimpleDateFormat("HH:mm").format(new Date());
            main.onMenuItem(MenuItem.MEINE_BESTELLUNGEN);
            // The list view is created asynchronously, so it is null-checked before its rows are
            // counted.
            TestApp.waitUntil(() -> main.myOrdersDialog.listView != null && main.myOrdersDialog.listView.getChildCount() == 1);
            String shown = ((TextView) main.myOrdersDialog.listView.getChildAt(0).findViewById(R.id.txtZeit)).getText().toString();
            // The row's time ends in ", HH:mm", the local minute the order was made.
            assertTrue(shown, shown.endsWith(", " + before) || shown.endsWith(", " + after));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Taps the row at this position; the actions sheet opens for it. */
    private void tap(int position) {
        ListView list = main.myOrdersDialog.listView;
        // The position is passed as both position and id.
        list.performItemClick(list.getChildAt(position), position, position);
        TestApp.waitUntil(() -> main.myOrdersDialog.actionsDialog.getView() != null);
    }

    @Test
    public void cancelSendsTheStornoOfTheTappedOrderToItsCentralAndDeleteRemovesItHere() {
        Dispatch.Order first = preBook(false);
        Dispatch.Order second = preBook(false);
        main.mapController.map.getListener(GoogleMap.OnMapLongClickListener.class).onMapLongClick(new LatLng(53.5511, 9.9937));
        TestApp.waitUntil(() -> main.currentZentrale.getNummer() == 4712);   // the pin is now in Hamburg: orders keep their central
        main.onMenuItem(MenuItem.MEINE_BESTELLUNGEN);
        // Both orders must still report 12 locally although the pickup now lies elsewhere.
        TestApp.waitUntil(() -> localStatus(first) == 12 && localStatus(second) == 12);
        MeineBestellungenDialog orders = main.myOrdersDialog;

        // Row 1 is the first order, since the later one is listed on top.
        tap(1);
        orders.actionsDialog.cancelLayout.performClick();
        orders.stornoDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Status 17 locally and cancelled on the server, only for the tapped order; the second
        // stays uncancelled.
        TestApp.waitUntil(() -> localStatus(first) == 17);
        assertTrue(first.cancelled);
        assertFalse(second.cancelled);
        // The cancelled order keeps its place in the list with "Storniert".
        TestApp.waitUntil(() -> rows().equals(List.of("#" + second.auftnr + " Gebucht", "#" + first.auftnr + " Storniert")));

        tap(1);
        orders.actionsDialog.deleteLayout.performClick();
        // The delete dialog counts the second order, still booked, as active.
        assertTrue(shadowOf(orders.deleteDialog).getMessage().toString().endsWith("1 Bestellung ist noch aktiv."));
        orders.deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitUntil(() -> rows().equals(List.of("#" + second.auftnr + " Gebucht")));
        // Deleting removes the local row, so localStatus falls back to -1.
        assertEquals(-1, localStatus(first));

        // With this pace the order is held at step 1 once dispatched.
        server.setPaceMillis(600_000);
        server.dispatch.dispatchNow(second.auftnr);
        TestApp.waitUntil(() -> second.step == 1);
        // After the delete the remaining order is the only row, at position 0.
        tap(0);
        orders.actionsDialog.trackLayout.performClick();
        TestApp.waitUntil(() -> main.trackingPanel.trackingActive);
        // Starting tracking removes the list dialog; the panel shows "#" and the tracked order's
        // number.
        assertFalse(orders.isAdded());
        assertEquals("#" + second.auftnr, main.trackingPanel.infoView.getText().toString());
    }

    @Test
    public void aMessageToTheDriverFromMyOrdersGoesToTheChosenOrderAtItsCentral() {
        Dispatch.Order chosen = preBook(false);
        server.setPaceMillis(1000);
        server.dispatch.dispatchNow(chosen.auftnr);
        TestApp.waitUntil(() -> chosen.step == 1);
        server.setPaceMillis(600_000);   // one more step: the taxi is on its way (status 20) and stays so
        TestApp.waitUntil(() -> chosen.step == 2);
        main.onMenuItem(MenuItem.MEINE_BESTELLUNGEN);
        TestApp.waitUntil(() -> localStatus(chosen) == 20);
        // A reload makes the row show the status the last answer stored.
        main.myOrdersDialog.reloadOrders();
        TestApp.waitUntil(() -> rows().get(0).endsWith(main.getString(R.string.hat_bestaetigt_auf_dem_weg)));

        tap(0);
        // For an order in this state the actions sheet offers sending a message.
        assertEquals(View.VISIBLE, main.myOrdersDialog.actionsDialog.sendMessageLayout.getVisibility());
        main.myOrdersDialog.actionsDialog.sendMessageLayout.performClick();
        AlertDialog dialog = main.trackingPanel.messageDialog;
        assertTrue(dialog.isShowing());
        ((EditText) shadowOf(dialog).getView()).setText("Bitte klingeln");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Sending is finished when the progress overlay shows the arrived message.
        TestApp.waitUntil(() -> main.progressDialog.message.equals(main.getString(R.string.deine_nachricht_ist_angekommen)));
        // The server's first driver message carries the chosen order's number.
        assertEquals(chosen.auftnr, server.driverMessages.get(0).auftnr);
    }

    /** Opens the rating of the finished order in this row through its action. */
    private BewertungDialog openRating(int position) {
        tap(position);
        main.myOrdersDialog.actionsDialog.rateLayout.performClick();
        BewertungDialog rating = main.bewertungDialog;
        // The dialog's view is created asynchronously, so callers get the dialog only once it
        // exists.
        TestApp.waitUntil(() -> rating.getView() != null);
        return rating;
    }

    @Test
    public void aRatingSendsStarsAndCommentIsStoredAndTheRatedOrderOpensReadOnly() {
        Dispatch.Order trip = preBook(true);
        main.onMenuItem(MenuItem.MEINE_BESTELLUNGEN);
        TestApp.waitUntil(() -> localStatus(trip) == 50);
        main.myOrdersDialog.reloadOrders();
        TestApp.waitUntil(() -> rows().equals(List.of("#" + trip.auftnr + " Die Taxifahrt ist abgeschlossen.")));

        BewertungDialog rating = openRating(0);
        TestApp.waitUntil(() -> rating.stammfahrerThreshold == 4);   // ist-kunde-mit-stammfahrer answered
        // Star index plus one is the count sent: index 4 gives 5 driver stars and index 3 gives 4
        // vehicle stars, as asserted below.
        rating.driverStarViews[4].performClick();
        rating.vehicleStarViews[3].performClick();
        rating.commentLayout.performClick();
        TestApp.waitUntil(() -> rating.commentDialog.getView() != null);
        rating.commentDialog.commentInput.setText("Sehr freundlich");
        rating.commentDialog.applyButton.performClick();
        // Submitting sends the rating; the confirmation dialog shows once the server answered.
        rating.submitButton.performClick();
        TestApp.waitUntil(() -> rating.confirmDialog.isShowing());
        assertEquals("Deine Bewertung wurde gesendet. Vielen Dank!", shadowOf(rating.confirmDialog).getMessage().toString());

        Dispatch.Rating sent = server.ratings.get(0);
        // All four values are compared in one list: order number, driver stars, vehicle stars and
        // comment.
        assertEquals(List.of(trip.auftnr, 5, 4, "Sehr freundlich"), List.of(sent.auftnr, sent.sterneFahrer, sent.sterneTaxi, sent.kommentar));
        assertNull(sent.stammfahrer);   // the switch was not touched
        // After sending, the submit button turns into an OK button.
        assertEquals(main.getString(R.string.btn_ok), rating.submitButton.getText().toString());
        rating.confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitUntil(() -> !rating.isAdded());
        // The rated order's row now shows its rated icon.
        assertEquals(View.VISIBLE, main.myOrdersDialog.listView.getChildAt(0).findViewById(R.id.imgBewertet).getVisibility());

        BewertungDialog again = openRating(0);
        // Opened again, a star tap only shows the already-rated message and the stored comment is
        // shown; submitting closes the dialog and sends nothing, so one rating stays on the
        // server.
        again.driverStarViews[0].performClick();
        assertEquals(main.getString(R.string.bew_err_rated), again.messageView.getText().toString());
        assertEquals("Sehr freundlich", again.commentMessage.getText().toString());
        again.submitButton.performClick();
        TestApp.waitUntil(() -> !again.isAdded());
        assertEquals(1, server.ratings.size());
    }

    @Test
    public void theRegularDriverChoiceIsSentWhenTheSwitchIsChanged() {
        Dispatch.Order trip = preBook(true);
        main.onMenuItem(MenuItem.MEINE_BESTELLUNGEN);
        TestApp.waitUntil(() -> localStatus(trip) == 50);
        main.myOrdersDialog.reloadOrders();
        TestApp.waitUntil(() -> rows().equals(List.of("#" + trip.auftnr + " Die Taxifahrt ist abgeschlossen.")));

        BewertungDialog rating = openRating(0);
        TestApp.waitUntil(() -> rating.stammfahrerThreshold == 4);
        // Four driver stars, equal to the threshold read above, make the regular-driver switch
        // appear.
        rating.driverStarViews[3].performClick();
        assertEquals(View.VISIBLE, rating.stammfahrerLayout.getVisibility());
        rating.stammfahrerSwitch.performClick();
        rating.submitButton.performClick();
        TestApp.waitUntil(() -> !server.ratings.isEmpty());
        // Toggling the switch once sends "1" with the rating.
        assertEquals("1", server.ratings.get(0).stammfahrer);
    }
}
