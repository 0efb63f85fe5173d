/*
 * Robolectric tests of the main screen's map layers around the pickup (free taxis, the nearest
 * taxi, taxi stands, hotels) and of orders placed now, for later, or refused by the server. Each
 * test starts the server, places the user at HERE and consents; mainScreen() then builds the
 * activity and waits for a central and a pickup address. The helpers act like a user: tap() waits
 * past the double-click guard first, touch() sends real motion events to whatever lies on top, a
 * marker tap goes through the map's marker listener, and order() taps the order button and then
 * the confirm dialog's. Expected values are taken from the server's own taxis, stands, hotels and
 * orders.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.data.entity.OrderRecord;
import app.data.entity.PaymentProfile;
import app.resources2.TaxiDataManager;
import dialog.ConfirmDialog;
import map.MapController;
import net.gefos.deintaxideutschland.R;
import response.data.Halteplatz;
import response.data.PoiItem;
import standin.Dispatch;
import standin.StandInServer;
import support.TestApp;

/** The map layers around the pickup (J16-J19) and ordering now and for later (J20, J21). */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {

    private static final LatLng HERE = new LatLng(52.5219, 13.4132);   // Alexanderplatz, Berlin

    private StandInServer server;
    private TaxiDataManager session;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        session = TaxiDataManager.instance;
        TestApp.userAt(HERE.latitude, HERE.longitude);
        TestApp.consent(server);
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    private static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the central and the pickup address arrive asynchronously, so the screen is returned
        // only once both are there.
        TestApp.waitUntil(() -> main.currentZentrale != null && main.startAddressText.getText().length() > 0);
        return main;
    }

    /** A tap as a user makes it: more than the app's 500 ms double-click guard after the last one. */
    private static void tap(View view) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of tapping early.
            throw new AssertionError(e);
        }
        view.performClick();
        TestApp.waitUntil(() -> true);
    }

    /** A finger on the screen at the middle of the view: it reaches whatever lies on top there. */
    private static void touch(MainActivity main, View view) {
        // The middle of the view in window coordinates: a view at (100, 200) sized 80 by 40 is
        // touched at (140, 220).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up, 50 ms apart, go through the decor view, so hit-testing picks the view that
        // actually receives the touch.
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.waitUntil(() -> true);
    }

    private static void tap(MainActivity main, Marker marker) {
        // The map's registered marker listener is called directly with the marker, as a tap on it
        // would.
        main.mapController.map.getListener(GoogleMap.OnMarkerClickListener.class).onMarkerClick(marker);
        TestApp.waitUntil(() -> true);
    }

    /** Order button, then the confirm dialog's order button. */
    private static void order(MainActivity main) {
        tap(main.orderButton);
        TestApp.waitUntil(() -> main.confirmDialog.isVisible());
        tap(main.confirmDialog.orderButton);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void taxisAroundTheNearestTaxiAndStandsAppearAfterALocationAndAStandTapMovesThePickup() {
        MainActivity main = mainScreen();
        MapController map = main.mapController;
        // All three layers fill in asynchronously after the first location.
        TestApp.waitUntil(() -> map.taxiLayer.taxiMarkers != null && map.stopManager.markers != null && map.taxiMarker != null);

        // the free taxis of the stand-in are drawn, the occupied and the offline one are not
        Dispatch.Taxi nearest = null;
        int free = 0;
        // Each server taxi must have a marker exactly when it is free; among the free ones the one
        // closest to HERE is kept for the nearest-taxi check.
        for (Dispatch.Taxi taxi : server.dispatch.taxis) {
            Marker marker = map.taxiLayer.taxiMarkers.get(taxi.taxinr);
            assertEquals("taxi " + taxi.taxinr + " status " + taxi.txstatus, taxi.isFree(), marker != null);
            if (taxi.isFree()) {
                free++;
                assertEquals(new LatLng(taxi.lat, taxi.lng), marker.getPosition());
                if (nearest == null || distance(taxi) < distance(nearest)) {
                    nearest = taxi;
                }
            }
        }
        // The marker count equals the free taxis, so no extra markers are drawn.
        assertEquals(free, map.taxiLayer.taxiMarkers.size());
        assertEquals(new LatLng(nearest.lat, nearest.lng), map.taxiMarker.getPosition());

        // Stands within 2000 m of HERE are the ones expected on the map.
        long near = server.stands.stream().filter(s -> SphericalUtil.computeDistanceBetween(HERE, new LatLng(s.lat, s.lng)) <= 2000).count();
        assertEquals(near, map.stopManager.markers.size());

        Marker standMarker = map.stopManager.markers.valueAt(0);
        // The stand marker carries its Halteplatz as its tag.
        Halteplatz stand = (Halteplatz) standMarker.getTag();
        tap(main, standMarker);
        // A stand tap moves the pickup: its text becomes "Taxistand: " plus the name, the pickup
        // marker moves onto the stand, and the latitude matches within 1e-9.
        TestApp.waitUntil(() -> text(main.startAddressText).equals("Taxistand: " + stand.getName()));
        assertEquals(standMarker.getPosition(), map.kdMarker.getPosition());
        assertEquals(stand.getNord_breite(), main.startAddress.getLat(), 1e-9);
    }

    private static double distance(Dispatch.Taxi taxi) {
        return SphericalUtil.computeDistanceBetween(HERE, new LatLng(taxi.lat, taxi.lng));
    }

    @Test
    public void withoutTheRadarPermissionNoTaxisAreDrawnAndStandsSwitchedOffGoAtTheNextPickup() throws Exception {
        // The radar permission is switched off on the server before the screen is built.
        server.permissions.put("taxi_radar", 0);
        MainActivity main = mainScreen();
        MapController map = main.mapController;
        TestApp.waitUntil(() -> map.taxiMarker != null && map.poiLayer.poiMarkers != null && map.stopManager.markers != null);
        // Gives a late taxi layer time to appear before asserting that none was drawn.
        Thread.sleep(500);
        TestApp.waitUntil(() -> true);
        assertNull(map.taxiLayer.taxiMarkers);

        main.einstellungenDialog.showFragment();
        TestApp.waitUntil(() -> main.einstellungenDialog.isVisible());
        // Stands are switched off and saved; their markers are only expected to go once the long
        // click sets a new pickup.
        main.einstellungenDialog.taxiStopsSwitch.setChecked(false);
        tap(main.einstellungenDialog.saveButton);
        map.map.getListener(GoogleMap.OnMapLongClickListener.class).onMapLongClick(new LatLng(52.50947, 13.37595));
        TestApp.waitUntil(() -> text(main.startAddressText).equals("Potsdamer Platz 1"));
        Thread.sleep(500);
        TestApp.waitUntil(() -> true);
        assertNull(map.stopManager.markers);
    }

    @Test
    public void whenTheCentralCannotBeReachedTheTaxisAroundAndTheApproachingTaxiAreRemoved() {
        MainActivity main = mainScreen();
        MapController map = main.mapController;
        TestApp.waitUntil(() -> map.taxiLayer.taxiMarkers != null && map.taxiMarker != null);
        // The nearest-taxi marker and every free-taxi marker are collected while the central is
        // reachable.
        List<Marker> taxis = new ArrayList<>(List.of(map.taxiMarker));
        for (int i = 0; i < map.taxiLayer.taxiMarkers.size(); i++) {
            taxis.add(map.taxiLayer.taxiMarkers.valueAt(i));
        }

        server.stop();
        // With the server down the marker update fails, and both taxi layers must be cleared.
        main.updateZentraleMarkers();
        TestApp.waitUntil(() -> map.taxiLayer.taxiMarkers == null && map.taxiMarker == null);
        // None of the collected taxi markers remain on the map, while the pickup marker does.
        assertTrue(map.map.getMarkers().stream().noneMatch(taxis::contains));
        assertTrue(map.map.getMarkers().contains(map.kdMarker));
    }

    @Test
    public void aHotelMarkerShowsItsStarsAndOpensItsDetailsWithImagesCallAndBooking() {
        MainActivity main = mainScreen();
        TestApp.waitUntil(() -> main.mapController.poiLayer.poiMarkers != null);
        StandInServer.Hotel hotel = server.hotels.get(1);   // 3 stars superior, fully booked, 300 m away
        Marker marker = main.mapController.poiLayer.poiMarkers.get(hotel.id);
        // The marker's icon is read by reflection and must be the very object cached under that
        // key.
        assertSame(main.mapController.poiLayer.iconCache.get("besetzt_3+"), ReflectionHelpers.getField(marker, "icon"));

        tap(main, marker);
        TestApp.waitUntil(() -> main.poiDialog.isVisible());
        View view = main.poiDialog.getView();
        assertEquals(hotel.name, text(main.poiDialog.titleText));
        assertEquals(hotel.strasse + " " + hotel.hausnr, text(view.findViewById(R.id.textStr)));
        assertEquals(hotel.plz + " " + hotel.ort, text(view.findViewById(R.id.textPlzOrt)));
        assertEquals(hotel.telefon, text(view.findViewById(R.id.textTelefon)));
        assertEquals(hotel.email, text(view.findViewById(R.id.textEmail)));
        assertEquals(2, main.poiDialog.imagePager.getAdapter().getCount());
        ImageView image = (ImageView) main.poiDialog.imagePager.getChildAt(0);
        // Each polling round idles the main looper for 100 ms until the first page has its image.
        TestApp.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);   // the image loader hands out its answers in batches
            return image.getDrawable() != null;
        });

        tap(main.poiDialog.phoneBookButton);
        // The phone button dials the hotel's number.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + hotel.telefon, call.getDataString());
        tap(main.poiDialog.onlineBookButton);
        Intent booking = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, booking.getAction());
        // The online button opens the server's booking URL for this hotel id.
        assertEquals(server.url("poi") + "book/" + hotel.id, booking.getDataString());
    }

    @Test
    public void aPoiSentWithoutPropertiesHasNoAvailabilityOrImages() {
        // JSON without a properties field parses, and property lookups then return null.
        PoiItem poi = new Gson().fromJson("{\"id\":7,\"name\":\"Hotel\",\"typ\":\"hotel\"}", PoiItem.class);
        assertNull(poi.getPropertyWert("available"));
        assertNull(poi.getPropertyWert("image_path"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // views get their real sizes, so a touch lands where it is shown
    public void anOrderNowIsStoredAtTheStandInAndLocallyAndItsTrackingStarts() {
        PaymentProfile paypal = new PaymentProfile();
        paypal.type = 1;
        paypal.profileName = "erika@example.org";
        paypal.status = 1;
        // A saved payment profile makes the confirm dialog show its payment layout and the order
        // carry zahlungsart "1".
        session.savePayment(paypal);
        MainActivity main = mainScreen();
        tap(main.orderButton);
        TestApp.waitUntil(() -> main.confirmDialog.isVisible());
        assertEquals("Alexanderplatz 1", text(main.confirmDialog.adresseView));
        assertEquals("10178 Berlin", text(main.confirmDialog.adresseSubView));
        assertEquals(main.getString(R.string.main_order_now), text(main.confirmDialog.orderButton));
        // the chosen payment method is shown
        assertEquals(View.VISIBLE, main.confirmDialog.paymentLayout.getVisibility());
        tap(main.confirmDialog.orderButton);

        TestApp.waitUntil(() -> main.trackingPanel.trackingActive);
        assertEquals(1, server.orders.size());
        Dispatch.Order order = server.orders.values().iterator().next();
        assertEquals("Alexanderplatz", order.params.get("strasse"));
        assertEquals("Erika", order.params.get("fahrgast_name"));
        assertEquals("1", order.params.get("zahlungsart"));
        // An order for now carries no pre-booking time.
        assertNull(order.vbZeit);
        OrderRecord stored = session.findOrder(order.zentrale, order.auftnr);
        // The local record is found by central and order number and holds the same key the server
        // issued.
        assertEquals(order.key, stored.key);
        // The session tracks the new order's number.
        assertEquals(order.auftnr, session.trackingOrderNr);
        assertEquals(main.getString(R.string.auftrag_wird_vermittelt), main.progressDialog.message);

        // the tracking takes over from the progress overlay: the panel takes a tap
        assertFalse(main.progressDialog.isAdded());
        touch(main, main.findViewById(R.id.btnTrackingMessage));
        assertTrue(main.trackingPanel.messageDialog.isShowing());
    }

    @Test
    public void withoutTheTrackingPermissionAnOrderIsOnlyConfirmed() {
        // Without the tracking permission the order ends at progress status 2 and tracking never
        // starts.
        server.permissions.put("taxi_tracking", 0);
        MainActivity main = mainScreen();
        order(main);
        TestApp.waitUntil(() -> main.progressDialog.status == 2);
        assertEquals(main.getString(R.string.deine_bestellung_wurde_entgegengenommen), text(main.progressDialog.messageText));
        assertEquals(1, server.orders.size());
        assertFalse(main.trackingPanel.trackingActive);
    }

    @Test
    public void aPreBookingCarriesItsTimeAndIsConfirmed() {
        MainActivity main = mainScreen();
        // 86_400_000 ms is one day ahead, in the German-locale format the order sends as vb_zeit.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.GERMANY).format(System.currentTimeMillis() + 86_400_000L);
        main.auftragSchreibenRequest.setVbZeit(time);
        tap(main.orderButton);
        TestApp.waitUntil(() -> main.confirmDialog.isVisible());
        assertEquals(main.getString(R.string.main_prebook), text(main.confirmDialog.orderButton));
        assertEquals(time, text(main.confirmDialog.abholzeitText));
        tap(main.confirmDialog.orderButton);

        TestApp.waitUntil(() -> main.progressDialog.status == 2);
        Dispatch.Order order = server.orders.values().iterator().next();
        assertEquals(time, order.params.get("vb_zeit"));
        assertTrue(text(main.progressDialog.messageText), text(main.progressDialog.messageText).startsWith("Deine Vorbestellung f\u00fcr"));
        // The stored local order has a departure time.
        assertNotNull(session.findOrder(order.zentrale, order.auftnr).departureTime);
        assertFalse(main.trackingPanel.trackingActive);
        // After a pre-booking the request's time is reset to "", so the next order is for now
        // again.
        assertEquals("", main.auftragSchreibenRequest.vbZeit);
    }

    @Test
    public void theConfirmStepShownWhileTheScreenIsRebuiltComesBackWithItsOrderButton() {
        // The controller is kept so the activity can be recreated while the confirm dialog is
        // shown.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        TestApp.waitUntil(() -> main.currentZentrale != null && main.startAddressText.getText().length() > 0);
        tap(main.orderButton);
        TestApp.waitUntil(() -> main.confirmDialog.isVisible());
        screen.recreate();
        TestApp.waitUntil(() -> true);
        // After recreate the dialog is looked up in the new activity, since main is the old
        // instance.
        ConfirmDialog shown = (ConfirmDialog) screen.get().getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(main.getString(R.string.lbl_confirm_btn_order), text(shown.orderButton));
    }

    @Test
    public void anOrderTheStandInRefusesShowsItsErrorText() {
        MainActivity main = mainScreen();
        // no taxi offers both features: fixing the central fails and the order is not written
        main.merkmale = "GR|0|KO|0|";
        order(main);
        // The request fails before any order is written, and the server's error text is shown with
        // progress status 3.
        TestApp.waitUntil(() -> main.progressDialog.status == 3);
        assertEquals("Derzeit ist kein passendes Taxi frei.", text(main.progressDialog.messageText));

        // the nearest taxi follows the pickup again
        main.merkmale = "";
        main.progressDialog.closeFragment();
        LatLng potsdamerPlatz = new LatLng(52.50947, 13.37595);
        main.mapController.map.getListener(GoogleMap.OnMapLongClickListener.class).onMapLongClick(potsdamerPlatz);
        TestApp.waitUntil(() -> main.mapController.taxiMarker != null
                && SphericalUtil.computeDistanceBetween(potsdamerPlatz, main.mapController.taxiMarker.getPosition()) < 1500);

        // a pickup time in the past: the order is refused
        main.auftragSchreibenRequest.setVbZeit("2020-01-01 10:00");
        order(main);
        // The server's error text for the past time is shown and no order reaches the server.
        TestApp.waitUntil(() -> text(main.progressDialog.messageText).equals("Die Abholzeit liegt in der Vergangenheit."));
        assertTrue(server.orders.isEmpty());
        // After this refusal the screen's location updates are paused.
        assertTrue(main.isLocationPaused);
    }
}
