/*
 * Walks through the onboarding screens one screen per test under Robolectric: launcher, start
 * screen, phone entry with consent, SMS code, name, location permission and success. Each test
 * starts a fresh StandInServer and stops it afterwards. Most screens are built directly with an
 * explicit intent from mode(). The test acts through TestApp.click or the screen's fields, then
 * checks the activity started next, the requests recorded by the server, or the shared
 * TaxiDataManager session and its prefs. Steps that need a server round trip are awaited with
 * TestApp.waitUntil before anything is asserted.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.resources2.TaxiDataManager;
import dialog.FeedbackDialog;
import net.gefos.deintaxideutschland.R;
import standin.StandInServer;
import support.TestApp;

@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {

    /**
     * A new server for each test, so its recorded verifications, agreements and feedback start
     * empty.
     */
    private StandInServer server;
    /**
     * Read after TestApp.startServer, so the test works on whichever TaxiDataManager instance is
     * current at that point.
     */
    private TaxiDataManager session;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        session = TaxiDataManager.instance;
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    /**
     * Explicit intent for the given screen carrying a navigation mode; tests pass 1, the value the
     * first test sees the start screen hand to phone entry.
     */
    private static Intent mode(Class<?> type, int navMode) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(MainActivity.NAV_MODE, navMode);
    }

    @Test
    public void launcherWithoutSetupOpensTheStartScreenWhoseButtonOpensPhoneEntry() {
        // With no finished setup the launcher does not stay: it finishes at once and hands over to
        // the start screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());

        SetupStartActivity start = TestApp.next(main, SetupStartActivity.class);
        TestApp.click(start, R.string.setup_start_btn);

        SetupInputPhoneActivity phone = TestApp.next(start, SetupInputPhoneActivity.class);
        // The start screen passes navigation mode 1 on to phone entry.
        assertEquals(1, phone.navigationMode);
    }

    @Test
    public void phoneEntryNeedsConsentAndAValidNumberThenAsksForTheCode() {
        SetupInputPhoneActivity phone = Robolectric.buildActivity(SetupInputPhoneActivity.class,
                mode(SetupInputPhoneActivity.class, 1)).setup().get();
        // A valid number first, so that the only thing missing at the first click is the consent
        // switch.
        phone.mobileNumberEditText.setText("1701234567");

        TestApp.click(phone, R.string.setup_phone_btn_verify);
        // Without consent, verify shows the privacy error in an alert and sends nothing.
        assertEquals(phone.getString(R.string.verify_datenschutz_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        phone.switchAGB.setChecked(true);
        // With consent on, the two-digit number "12" is refused before any request and no screen
        // is started.
        phone.mobileNumberEditText.setText("12");
        TestApp.click(phone, R.string.setup_phone_btn_verify);
        assertNull(shadowOf(phone).getNextStartedActivity());

        phone.mobileNumberEditText.setText("1701234567");
        TestApp.click(phone, R.string.setup_phone_btn_verify);
        // Both conditions are awaited because opening the code screen and storing the agreement
        // status are separate results; a check on only one could pass early.
        TestApp.waitUntil(() -> shadowOf(phone).peekNextStartedActivity() != null && session.agreementStatus == 1);

        // The server received the number in international form, so "1701234567" becomes
        // "+491701234567", keyed by the device id.
        assertEquals("+491701234567", server.verifications.get(session.deviceId).phone);
        assertEquals(1, server.agreements.size());
        // Exactly one agreement reached the server, and its key is the id the session keeps.
        assertEquals(server.agreements.keySet().iterator().next(), session.agreementId);
        assertEquals("+491701234567", session.prefs.getString("verification_phone", ""));
        TestApp.next(phone, SetupInputVerificationCodeActivity.class);
    }

    @Test
    public void afterTheAgreementFailedToLoadFromTheLinkVerifyingLoadsItAndSendsItsConsent() throws Exception {
        SetupInputPhoneActivity phone = Robolectric.buildActivity(SetupInputPhoneActivity.class,
                mode(SetupInputPhoneActivity.class, 1)).setup().get();
        // A server started and stopped at once yields a URL that no longer answers.
        StandInServer gone = StandInServer.start(0);
        gone.stop();
        String home = session.homeUrl;
        // Pointing homeUrl at that dead URL makes the agreement link fail to load; the dialog
        // reaches status 3, the same status the wrong-code case below ends in.
        session.homeUrl = gone.url("home");
        TestApp.click(phone, R.string.setup_phone_agb_text);
        TestApp.waitUntil(() -> phone.progressDialog.status == 3);
        // Restored before verifying, so the agreement can be loaded from the live server during
        // verification.
        session.homeUrl = home;

        phone.switchAGB.setChecked(true);
        phone.mobileNumberEditText.setText("1701234567");
        TestApp.click(phone, R.string.setup_phone_btn_verify);
        TestApp.waitUntil(() -> shadowOf(phone).peekNextStartedActivity() != null && session.agreementStatus == 1);
        // The agreement that could not be loaded earlier was fetched and consented during
        // verification.
        assertEquals(server.agreements.keySet().iterator().next(), session.agreementId);
    }

    @Test
    public void aOneCharacterStoredNumberOpensBothPhoneScreensEmpty() {
        // A stored number of one character is set before both screens are built, since they read
        // it when they are created.
        session.telephone = "5";
        SetupInputPhoneActivity phone = Robolectric.buildActivity(SetupInputPhoneActivity.class).setup().get();
        FirebaseAuthInputPhoneActivity change = Robolectric.buildActivity(FirebaseAuthInputPhoneActivity.class).setup().get();
        assertEquals("", phone.mobileNumberEditText.getText().toString());
        assertEquals("", change.numberEditText.getText().toString());
    }

    /**
     * Puts one character into each of the six code fields; the code must have at least six
     * characters, or charAt throws.
     */
    private static void type(SetupInputVerificationCodeActivity screen, String code) {
        EditText[] fields = {screen.codeInput1, screen.codeInput2, screen.codeInput3, screen.codeInput4, screen.codeInput5, screen.codeInput6};
        for (int i = 0; i < 6; i++) {
            fields[i].setText(String.valueOf(code.charAt(i)));
        }
    }

    @Test
    public void theCodeTheServerSentOpensTheNameScreenAWrongOneShowsTheServersText() {
        // The number the phone screen would have stored before the code screen opens.
        session.verificationPhone = "+491701234567";
        SetupInputVerificationCodeActivity screen = Robolectric.buildActivity(SetupInputVerificationCodeActivity.class,
                mode(SetupInputVerificationCodeActivity.class, 1)).setup().get();

        TestApp.click(screen, R.string.setup_code_btn_resend);
        // lastResendTime is set only once the first resend has been answered, and only then does
        // the server hold a code for this device.
        TestApp.waitUntil(() -> screen.lastResendTime != null);
        String code = server.verifications.get(session.deviceId).code;

        // A second resend straight away is refused locally with req_resend_error; no wait is
        // needed because the message is set during the click.
        TestApp.click(screen, R.string.setup_code_btn_resend);
        assertEquals(screen.getString(R.string.req_resend_error), screen.progressDialog.message);

        // Picks a code that cannot match: "111111" if the server's code is "000000", otherwise
        // "000000".
        type(screen, code.equals("000000") ? "111111" : "000000");
        TestApp.waitUntil(() -> screen.progressDialog.status == 3);
        // The server's own error text is shown, and no next screen is opened.
        assertTrue(screen.progressDialog.message, screen.progressDialog.message.contains("Der Code ist falsch."));
        assertNull(shadowOf(screen).getNextStartedActivity());

        sms("Dein Bestätigungscode ist " + code + ".");   // the SMS Retriever fills the code in
        TestApp.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // A correct code stores the verified number under "telefon".
        assertEquals("+491701234567", session.prefs.getString("telefon", ""));
        TestApp.next(screen, SetupInputNameActivity.class);
        sms("Dein Bestätigungscode ist 000000.");   // the code screen no longer listens
        // The sixth field still holds the last digit of the real code (substring(5) of a
        // six-character code), so the later SMS changed nothing.
        assertEquals(code.substring(5), screen.codeInput6.getText().toString());
    }

    /**
     * Sends the broadcast the SMS Retriever would send for a received message with success status,
     * then idles the main looper so that any registered receiver has run before returning.
     */
    private static void sms(String text) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS).putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void feedbackRefusesAnInvalidAddressAndSendsAValidMessage() {
        // The customer name is set up front because the feedback sent to the server carries it as
        // "name".
        session.customerName = "Erika";
        SetupInputVerificationCodeActivity screen = Robolectric.buildActivity(SetupInputVerificationCodeActivity.class,
                mode(SetupInputVerificationCodeActivity.class, 1)).setup().get();
        TestApp.click(screen, R.string.setup_code_btn_feedback);
        FeedbackDialog feedback = (FeedbackDialog) screen.getTopDialog();

        // "erika@" is refused before sending, so the server's feedback list stays empty right
        // after the click.
        feedback.emailField.setText("erika@");
        feedback.commentField.setText("Der Code kommt nicht an.");
        feedback.sendButton.performClick();
        assertTrue(server.feedback.isEmpty());

        feedback.emailField.setText("erika@example.org");
        feedback.sendButton.performClick();
        // The OK dialog appears only after the server has answered, so the feedback is recorded by
        // then.
        TestApp.waitUntil(() -> feedback.okDialog.isShowing());
        assertEquals("Der Code kommt nicht an.", server.feedback.get(0).get("message"));
        assertEquals("Erika", server.feedback.get(0).get("name"));
    }

    @Test
    public void theNameScreenRefusesAnEmptyNameAndStoresAGivenOne() {
        SetupInputNameActivity screen = Robolectric.buildActivity(SetupInputNameActivity.class).setup().get();

        // A name of only spaces counts as empty: nothing is started and no "name" key is written.
        screen.nameEditText.setText("   ");
        TestApp.click(screen, R.string.setup_name_btn);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(session.prefs.contains("name"));

        // Leading and trailing spaces are trimmed before storing.
        screen.nameEditText.setText(" Erika Muster ");
        TestApp.click(screen, R.string.setup_name_btn);
        assertEquals("Erika Muster", session.prefs.getString("name", ""));
        TestApp.next(screen, SetupEnableGpsActivity.class);
    }

    @Test
    public void theGpsScreenMovesOnWhenLocationIsGrantedAndStaysWhenDenied() {
        SetupEnableGpsActivity screen = Robolectric.buildActivity(SetupEnableGpsActivity.class).setup().get();
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};

        // Activating asks the system for fine location.
        TestApp.click(screen, R.string.setup_btn_activate);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Drains any activity the click may have started, so the null check below sees only what
        // follows the denied result.
        shadowOf(screen).getNextStartedActivity();
        // The system's answer is fed in by hand with request code 1; when permission is denied, no
        // screen is started.
        screen.onRequestPermissionsResult(1, fine, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.onRequestPermissionsResult(1, fine, new int[]{PackageManager.PERMISSION_GRANTED});
        TestApp.next(screen, SetupSuccessActivity.class);
    }

    @Test
    public void theSuccessScreenStoresOnboardingAndOpensTheMainScreen() {
        SetupSuccessActivity screen = Robolectric.buildActivity(SetupSuccessActivity.class).setup().get();

        // Skipping stores onboarding as 1 in prefs and opens the main screen with navigation mode
        // 0.
        TestApp.click(screen, R.string.setup_success_skip);

        assertEquals(1, session.prefs.getInt("onboarding", 0));
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check.
        assertEquals(0, main.getIntExtra(MainActivity.NAV_MODE, -1));
    }
}
