/*
 * Drives the main screen's "where to" controls against a fresh server: Places address search,
 * favourites in the search list, the extras dialog, and the route and price line, with
 * ThreadedFilter as a Robolectric shadow. type and pickFirst work on the search dialog that a
 * click on the pickup or destination field has opened: type fills the autocomplete and waits for
 * predictions, and pickFirst selects the first one and waits for the dialog to close. searchList
 * reopens the pickup search each time and renders its rows to read the titles, so it shows the
 * favourites as they are stored at that moment. Tests that wait on requests use TestApp.waitUntil.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.resources2.TaxiDataManager;
import dialog.FavoritDialog;
import dialog.SearchAddressDialog;
import map.MapBase;
import net.gefos.deintaxideutschland.R;
import standin.Dispatch;
import standin.StandInServer;
import support.TestApp;
import support.ThreadedFilter;

/** Where to and how: address search, favourites, order options, route and price. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ThreadedFilter.class)
public class WhereToTest {

    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.userAt(52.5219, 13.4132);
        TestApp.consent(server);
        main = TestApp.mainScreen();
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    /**
     * Idling after the click lets the dialogs and fragments opened by the click appear before the
     * test reads them.
     */
    private void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types into the open address search until Places' predictions are listed. */
    private SearchAddressDialog type(String text) {
        // Uses the dialog that is already open; the caller must have opened it first by clicking a
        // pickup or destination field.
        SearchAddressDialog search = main.searchAddressDialog;
        search.addressInput.setText(text);
        // Predictions arrive asynchronously, so an empty adapter right after setText is expected.
        TestApp.waitUntil(() -> search.addressInput.getAdapter().getCount() > 0);
        return search;
    }

    /** Picks the first listed prediction; the place is fetched and handed to the main screen. */
    private void pickFirst(SearchAddressDialog search) {
        // Passes null views and position 0; the listener has to work from the position alone.
        search.addressInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The dialog removes itself only after the place is fetched and handed over, so its
        // removal marks completion.
        TestApp.waitUntil(() -> !search.isAdded());
    }

    /** The titles of the search dialog's favourite/POI list. */
    private List<String> searchList() {
        // Opens the pickup search on each call, so the list reflects the current favourites.
        click(main.findViewById(R.id.layoutStart));
        ListAdapter rows = main.searchAddressDialog.addressList.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is rendered through the adapter, and its txtAdresse text is read as the
            // title.
            titles.add(((TextView) rows.getView(i, null, null).findViewById(R.id.txtAdresse)).getText().toString());
        }
        return titles;
    }

    /** Saves the pickup as a favourite under the given name ("" keeps the field empty). */
    private void saveFavourite(String name) {
        // The favourite button opens favoritDialog, and the name is typed there before saving.
        click(main.favButton);
        main.favoritDialog.favNameEdit.setText(name);
        click(main.favoritDialog.saveButton);
    }

    @Test
    public void threeTypedLettersListPredictionsNearThePinAndPickingOneSetsTheDestination() {
        click(main.zielAddressText);
        SearchAddressDialog search = type("Bah");
        View row = search.addressInput.getAdapter().getView(0, null, search.addressList);
        // Three letters already list predictions, and the first one reads "Berlin Ostbahnhof".
        assertEquals("Berlin Ostbahnhof", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        pickFirst(search);
        assertEquals("Berlin Ostbahnhof", main.zielAddressText.getText().toString());
        // The picked place's postcode reaches the session's destination.
        assertEquals("10243", TaxiDataManager.instance.currentTo.getPlz());
        // Setting the destination leaves the pickup unchanged.
        assertEquals("Alexanderplatz 1", main.startAddressText.getText().toString());
    }

    @Test
    public void withoutAPinOnAMapTheSearchAsksPlacesUnbiased() {
        // MapBase.mode is static, so it is set to 0 only inside try and restored to 1 in finally,
        // keeping other tests unaffected.
        MapBase.mode = 0;
        try {
            click(main.zielAddressText);
            SearchAddressDialog search = type("Bahnhof");
            // No bounds means the Places request has no location bias.
            assertNull(search.placesAdapter.bounds);
            assertEquals("Berlin Hauptbahnhof", search.placesAdapter.predictions.get(0).getPrimaryText(null).toString());
        } finally {
            MapBase.mode = 1;
        }
    }

    @Test
    public void aNamedFavouriteIsListedCanBePickedAndIsGoneAfterDelete() {
        saveFavourite("Zuhause");
        // The button's tag becomes TRUE once the pickup is stored as a favourite.
        assertEquals(Boolean.TRUE, main.favButton.getTag());
        assertEquals(List.of("Zuhause"), searchList());

        // Clicks row 0 of the list opened by searchList; the pickup then shows the favourite's
        // name.
        main.searchAddressDialog.addressList.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Zuhause", main.startAddressText.getText().toString());

        // Clicking the button on a stored favourite asks for confirmation before deleting it.
        click(main.favButton);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Boolean.FALSE, main.favButton.getTag());
        assertEquals(List.of(), searchList());
    }

    @Test
    public void aFavouriteDialogTheSystemRecreatedClosesOnSaveWithoutStoringAnything() {
        // Created without arguments, as the system would recreate it; saving closes it without
        // storing anything.
        FavoritDialog restored = new FavoritDialog();
        main.getFragmentManager().beginTransaction().add(android.R.id.content, restored).commitNow();
        click(restored.saveButton);
        ShadowLooper.idleMainLooper();
        assertFalse(restored.isAdded());
        assertEquals(List.of(), searchList());
    }

    @Test
    public void aFavouriteSavedWithoutANameTakesThePlaceNameOrStreetAndNumber() {
        // An empty name stores the pickup under its street and number, "Alexanderplatz 1".
        saveFavourite("");
        click(main.findViewById(R.id.layoutStart));
        pickFirst(type("Brandenburger"));
        // A name of only spaces counts as empty, so the place name "Brandenburger Tor" is used;
        // the list keeps the order of saving.
        saveFavourite("  ");

        assertEquals(List.of("Alexanderplatz 1", "Brandenburger Tor"), searchList());
    }

    @Test
    public void optionsSaveAPastTimeOfDayForTomorrowAndExclusiveFeaturesOnTheOrder() throws Exception {
        click(main.findViewById(R.id.btnExtras));
        // Each label is found by its text, and its grandparent is the row that takes the click.
        click((View) TestApp.find(main.extrasDialog.rootView, "Tiere").getParent().getParent());
        click((View) TestApp.find(main.extrasDialog.rootView, "Großraumtaxi").getParent().getParent());
        click((View) TestApp.find(main.extrasDialog.rootView, "Kombi").getParent().getParent());
        // Tiere, Großraumtaxi and Kombi were clicked, yet only TI and KO remain, so choosing Kombi
        // dropped Großraumtaxi.
        assertEquals("TI|0|KO|0|", main.merkmale);

        click(main.extrasDialog.zeitView);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 00:00 has already passed today, so the time is taken as tomorrow.
        picker.updateTime(0, 0);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("morgen 00:00", main.extrasDialog.datumView.getText() + " " + main.extrasDialog.zeitView.getText());
        main.extrasDialog.nachrichtEdit.setText("Bitte klingeln");
        click(main.extrasDialog.saveButton);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The expected date is tomorrow's, computed the same way, with the time appended.
        String expected = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 00:00";
        assertEquals(expected, main.auftragSchreibenRequest.vbZeit);
        // A set time turns the order button into the prebook text.
        assertEquals(main.getString(R.string.main_prebook), main.orderButton.getText().toString());

        // Waits out the main screen's 500 ms window for repeated clicks, here before the order
        // button.
        Thread.sleep(500);   // the main screen ignores a second click within 500 ms
        click(main.orderButton);
        Thread.sleep(500);
        click(main.confirmDialog.orderButton);
        TestApp.waitUntil(() -> !server.orders.isEmpty());
        Dispatch.Order order = server.orders.values().iterator().next();
        // The server received the time, the remaining features and the message with the order.
        assertEquals(expected, order.params.get("vb_zeit"));
        assertEquals(Set.of("TI", "KO"), order.merkmale);
        assertEquals("Bitte klingeln", order.params.get("nachricht"));
    }

    @Test
    public void aDestinationShowsDistanceTimeAndTheCentralsPrice() {
        click(main.zielAddressText);
        pickFirst(type("Ostbahnhof"));
        // The route text and the app price arrive from separate requests, so both are awaited.
        TestApp.waitUntil(() -> main.routeText.getText().toString().contains("min") && main.preisApp > 0);
        String route = main.routeText.getText().toString();
        // The expected shape is distance, time and price, for example "3.45 km, 9 min, ca. 12,50
        // €".
        assertTrue(route, route.matches("\\d+\\.\\d\\d km, \\d+ min, ca\\. \\d+,\\d\\d €"));
        // The price shown is also the one sent as fahrpreis_rechner.preis with the order request.
        assertEquals(String.valueOf(main.preisApp), main.auftragSchreibenRequest.request.params.get("fahrpreis_rechner.preis"));

        // the pickup moves: distance and time follow it, as the price does
        String distanceAndTime = route.substring(0, route.indexOf(", ca."));
        LatLng potsdamerPlatz = new LatLng(52.50947, 13.37595);
        // A long click on the map at Potsdamer Platz moves the pickup there.
        main.mapController.map.getListener(GoogleMap.OnMapLongClickListener.class).onMapLongClick(potsdamerPlatz);
        // Waits until a route text with a price appears whose distance and time differ from
        // before.
        TestApp.waitUntil(() -> main.routeText.getText().toString().contains(", ca.")
                && !main.routeText.getText().toString().startsWith(distanceAndTime));
        // The directions request now starts at the new pickup, given as "lat,lng".
        assertEquals(potsdamerPlatz.latitude + "," + potsdamerPlatz.longitude, main.mapController.directionsRequest.request.params.get("origin"));
    }
}
