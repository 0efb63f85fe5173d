/*
 * Robolectric tests of the main activity against a server that TestApp starts before each test and
 * stops after it, with the user placed at a fixed position in Berlin. Each test builds
 * MainActivity through setup(), then polls with TestApp.waitUntil for state that arrives
 * asynchronously (the central, dialogs, session fields) before it asserts. All tests but the
 * consent test grant consent on the server before the activity is built. The consent test walks
 * one activity through agreeing, the Play services prompts, the location-settings prompt and
 * revoking. The shared TaxiDataManager.instance is read to check what the app stored.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.resources2.TaxiDataManager;
import app.ui.EnableGpsDialog;
import data.MenuItem;
import net.gefos.deintaxideutschland.R;
import standin.StandInServer;
import support.TestApp;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StandInServer server;
    /**
     * The singleton the activity writes to; tests read its fields and preferences instead of going
     * through the UI.
     */
    private TaxiDataManager session;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        session = TaxiDataManager.instance;
        // The pickup assertions below expect this position to be resolved to "Alexanderplatz 1",
        // 10178.
        TestApp.userAt(52.5219, 13.4132);
    }

    @After
    public void tearDown() {
        // Stopped after every test so the next setUp works with a newly started server.
        TestApp.stopServer(server);
    }

    private void consentGiven() {
        TestApp.consent(server);
    }

    @Test
    public void afterSetupTheMainScreenShowsThePickupAddressAndTheResponsibleCentral() {
        // Consent is registered before the activity is built; without it the activity opens the
        // agreement dialog, as the next test shows.
        TestApp.consent(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());

        // The central is set asynchronously, so map, address and button are only checked once it
        // is non-null.
        TestApp.waitUntil(() -> main.currentZentrale != null);
        assertNotNull(main.mapController.map);
        assertEquals("Alexanderplatz 1", main.startAddressText.getText().toString());
        assertEquals("10178", main.startAddress.getPlz());
        // The URL is passed as the failure message; the prefix check ties the central the session
        // chose to this test's server.
        assertTrue(session.centralUrl, session.centralUrl.startsWith(server.url("central")));
        assertTrue(main.orderButton.isEnabled());
    }

    @Test
    public void aCentralAskingForConsentOpensTheAgreementConsentIsSentAndRevokeClearsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitUntil(() -> main.agreementDialog.agreeCount > 0);
        assertTrue(main.agreementDialog.isVisible());

        main.agreementDialog.agreeButton.performClick();
        // Agreeing first opens a confirmation dialog; only its positive button sends the consent.
        main.agreementDialog.confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // agreementStatus is 1 here and drops to 0 after the revocation at the end, so both
        // conditions together mark the finished round trip.
        TestApp.waitUntil(() -> session.agreementStatus == 1 && main.orderButton.isEnabled());
        assertTrue(server.agreements.containsKey(session.agreementId));
        // The id the server recorded is the same one persisted in preferences under
        // "agreement_id".
        assertEquals(session.agreementId, session.prefs.getString("agreement_id", ""));
        // then the Play services check: they can't be used on this phone; the prompt offers to resolve it
        AlertDialog prompt = (AlertDialog) main.connectionDialog;
        // The expected text is resolved through getString, so the assertion follows the string
        // resource rather than a copy of it.
        assertEquals(main.getString(R.string.api_client_not_available), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitUntil(() -> !prompt.isShowing());
        // the result reaches the address search: Google's own prompt says why, without a resolution
        main.openAddressSearch(false);
        TestApp.waitUntil(() -> main.searchAddressDialog.isResumed());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Google Play services"));
        // a missing permission (not to be had here) asks to check the settings, which its button opens
        main.searchAddressDialog.hideFragment(false);
        TestApp.waitUntil(() -> !main.searchAddressDialog.isAdded());
        // The connection result is replaced directly with SERVICE_MISSING_PERMISSION; the
        // PendingIntent wraps an empty Intent and must state its mutability, hence FLAG_IMMUTABLE.
        main.connectionResult = new ConnectionResult(ConnectionResult.SERVICE_MISSING_PERMISSION,
                PendingIntent.getActivity(main, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        main.openAddressSearch(false);
        TestApp.waitUntil(() -> main.locationSettingsDialog.isShowing());
        main.locationSettingsDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitUntil(() -> !main.locationSettingsDialog.isShowing());
        // getNextStartedActivity takes the intent the positive button started, which opens the
        // wireless settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // cancelled with Back, it stays away the next time the address search resumes, once
        for (boolean shows : new boolean[]{true, false, true}) {
            main.searchAddressDialog.hideFragment(false);
            TestApp.waitUntil(() -> !main.searchAddressDialog.isAdded());
            main.openAddressSearch(false);
            TestApp.waitUntil(() -> main.searchAddressDialog.isResumed());
            assertEquals(shows, main.locationSettingsDialog.isShowing());
            if (shows) {
                main.locationSettingsDialog.cancel();
            }
        }
        main.searchAddressDialog.hideFragment(false);

        main.onMenuItem(MenuItem.AGREEMENT_REVOKE_CONSENT);
        // The latest alert dialog is the revoke confirmation opened by the menu item.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitUntil(() -> session.agreementStatus == 0);
        // Revoking removes the agreement from the server as well as resetting the local status.
        assertTrue(server.agreements.isEmpty());
    }

    @Test
    public void withoutLocationAccessTheLocationPromptShows() {
        TestApp.consent(server);
        // Fine location is denied before the activity is built, so its startup sees the permission
        // missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitUntil(() -> main.getTopDialog() instanceof EnableGpsDialog);
        assertTrue(main.getTopDialog().isVisible());
        // In this prompt the payment button stays hidden.
        assertFalse(((EnableGpsDialog) main.getTopDialog()).addPaymentButton.isShown());
    }

    @Test
    public void aFailedCentralSearchShowsTheRetryDialog() {
        TestApp.consent(server);
        // Stopping the server before the screen is built makes the central search fail.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A location is fed in by hand and the search started directly, so the failing request is
        // the one whose errorDialog is checked.
        main.onNewLocation(new com.google.android.gms.maps.model.LatLng(52.5219, 13.4132), null);
        main.searchZentrale();
        TestApp.waitUntil(() -> main.centralSearchRequest.errorDialog.isShowing());
        assertEquals(main.getString(R.string.btn_try_again), main.centralSearchRequest.errorDialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
