/*
 * Robolectric tests of four drawer entries of MainActivity, each run against a StandInServer
 * started anew for the test. A test opens a dialog through main.onMenuItem, fills its fields and
 * clicks its buttons. It then checks the stored preferences, what the server recorded, the app's
 * log, or the speech output and map markers. The server runs before consent is given against it,
 * and the main screen is built last, with location and consent already in place.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import app.resources2.TaxiDataManager;
import app.ui.EinstellungenDialog;
import data.MenuItem;
import dialog.FeedbackDialog;
import dialog.FehlerMeldenDialog;
import dialog.MeineDatenDialog;
import net.gefos.deintaxideutschland.R;
import response.data.Halteplatz;
import standin.StandInServer;
import support.TestApp;

/** From the drawer: my data (J33), feedback (J34), report a problem (J35), settings (J36). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private StandInServer server;
    private TaxiDataManager session;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        // Emptying the server's news keeps a news dialog from opening over the main screen during
        // these tests.
        server.news.clear();
        session = TaxiDataManager.instance;
        TestApp.userAt(52.5219, 13.4132);
        TestApp.consent(server);
        main = TestApp.mainScreen();
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    /**
     * Runs the menu action and waits until the fragment has a view; the dialogs are fields of the
     * activity, so a second call opens the same object again.
     */
    private void open(int menuId, android.app.Fragment dialog) {
        main.onMenuItem(menuId);
        TestApp.waitUntil(() -> dialog.getView() != null);
    }

    @Test
    public void myDataStoresTheNameAndAChangedPhoneIsVerifiedInModeTwoAndLeadsBackToTheMainScreen() {
        MeineDatenDialog data = main.meineDatenDialog;
        open(MenuItem.MEINE_DATEN, data);
        assertEquals("+491701234567", data.countryCodePicker.getFullNumberWithPlus());
        data.nameField.setText(" Erika Muster ");
        data.saveButton.performClick();
        // The name was typed with a space on each side; the stored value has them stripped.
        assertEquals("Erika Muster", session.prefs.getString("name", ""));
        // Saving closes the dialog, and it has to be gone before the second open below.
        TestApp.waitUntil(() -> !data.isAdded());

        open(MenuItem.MEINE_DATEN, data);
        data.mobileNumberField.performClick();
        SetupInputPhoneActivity phone = TestApp.next(main, SetupInputPhoneActivity.class);
        assertEquals(2, phone.navigationMode);
        phone.mobileNumberEditText.setText("1709876543");
        TestApp.click(phone, R.string.setup_phone_btn_verify);   // no consent asked again
        TestApp.waitUntil(() -> shadowOf(phone).peekNextStartedActivity() != null);
        SetupInputVerificationCodeActivity screen = TestApp.next(phone, SetupInputVerificationCodeActivity.class);
        // The server recorded a code for this device id; each of its six characters goes into its
        // own input field.
        String code = server.verifications.get(session.deviceId).code;
        EditText[] fields = {screen.codeInput1, screen.codeInput2, screen.codeInput3, screen.codeInput4, screen.codeInput5, screen.codeInput6};
        for (int i = 0; i < 6; i++) {
            fields[i].setText(String.valueOf(code.charAt(i)));
        }
        // No button is pressed: filling the last field is enough for the screen to start its next
        // activity.
        TestApp.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Stored with the +49 prefix although only the national part was typed.
        assertEquals("+491709876543", session.prefs.getString("telefon", ""));
        TestApp.next(screen, MainActivity.class);
    }

    @Test
    public void feedbackFromTheDrawerSendsTheRememberedAddressWithThePickupPlaceAndCentral() {
        session.feedbackEmail = "erika@example.org";
        FeedbackDialog feedback = main.feedbackDialog;
        open(MenuItem.FEEDBACK, feedback);
        assertEquals("erika@example.org", feedback.emailField.getText().toString());
        feedback.commentField.setText("Die Karte ruckelt.");
        feedback.sendButton.performClick();
        TestApp.waitUntil(() -> feedback.okDialog.isShowing());

        // Besides the typed address and comment, the server got a name, the zip code and city of
        // the pickup place and the dispatcher, which the dialog supplied itself.
        Map<String, String> sent = server.feedback.get(0);
        assertEquals(List.of("Erika", "erika@example.org", "Die Karte ruckelt.", "10178", "Berlin", "4711"),
                List.of(sent.get("name"), sent.get("email"), sent.get("message"), sent.get("zip"), sent.get("city"), sent.get("dispatcher")));
        feedback.okDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitUntil(() -> !feedback.isAdded());
    }

    @Test
    public void aReportedProblemGoesToTheAppsErrorLogAndTheDialogCloses() {
        FehlerMeldenDialog report = main.fehlerMeldenDialog;
        open(MenuItem.FEHLER_MELDEN, report);
        report.errorMsgField.setText("Der Stern bleibt leer.");
        report.getView().findViewById(R.id.btnSend).performClick();
        TestApp.waitUntil(() -> !report.isAdded());
        // Nothing is checked on the server: the report must show up as a log entry under
        // TaxiDataManager.TAG with exactly the typed text.
        assertTrue(ShadowLog.getLogsForTag(TaxiDataManager.TAG).stream().anyMatch(l -> "Der Stern bleibt leer.".equals(l.msg)));
    }

    private long stands() {
        // Counts the markers whose tag is a Halteplatz, the taxi stand markers.
        return main.mapController.map.getMarkers().stream().filter(m -> m.getTag() instanceof Halteplatz).count();
    }

    /** The pin is moved there by a long press on the map; its address is asked for with createSpeech. */
    private void movePin(double lat, double lng) {
        // The wait ends only when the address text has changed and is not empty, so a field
        // cleared during the lookup does not end it.
        String before = main.startAddressText.getText().toString();
        // Calls the long-click listener registered on the map directly, as a long press at that
        // point would.
        main.mapController.map.getListener(GoogleMap.OnMapLongClickListener.class).onMapLongClick(new LatLng(lat, lng));
        TestApp.waitUntil(() -> !main.startAddressText.getText().toString().equals(before) && main.startAddressText.length() > 0);
    }

    @Test
    public void settingsAreStoredVoiceOutputReadsAMovedPinsAddressAndTaxiStandsOffHidesTheStands() {
        // Stands must be on the map first, or the final check that none are left would prove
        // nothing.
        TestApp.waitUntil(() -> stands() > 0);
        movePin(52.5163, 13.3777);
        List<String> spoken = shadowOf(main.ttsHelper.tts).getSpokenTextList();
        // With voice output on, the last spoken text is the address now shown.
        assertEquals(main.startAddressText.getText().toString(), spoken.get(spoken.size() - 1));
        int spokenBefore = spoken.size();

        EinstellungenDialog settings = main.einstellungenDialog;
        open(MenuItem.EINSTELLUNGEN, settings);
        // Both switches start checked, so one click on each turns it off.
        assertTrue(settings.voiceOutputSwitch.isChecked() && settings.taxiStopsSwitch.isChecked());
        settings.systemSettingsLayout.performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        settings.voiceOutputSwitch.performClick();
        settings.taxiStopsSwitch.performClick();
        settings.saveButton.performClick();
        // The default passed is true, so false can only come from a stored value.
        assertFalse(session.prefs.getBoolean("voice_output", true));
        assertFalse(session.prefs.getBoolean("show_taxi_stops", true));

        movePin(52.5219, 13.4132);
        // Moving the pin again adds no spoken text now that voice output is off.
        assertEquals(spokenBefore, shadowOf(main.ttsHelper.tts).getSpokenTextList().size());
        main.mapController.map.getListener(GoogleMap.OnMapLongClickListener.class).onMapLongClick(new LatLng(52.5250, 13.3690));
        // After one more move, the wait ends only once no taxi stand marker is left on the map.
        TestApp.waitUntil(() -> stands() == 0);
    }
}
