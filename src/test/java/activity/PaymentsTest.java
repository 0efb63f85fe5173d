package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.data.entity.PaymentProfile;
import app.resources2.TaxiDataManager;
import app.ui.BaseDialog;
import data.MenuItem;
import dialog.PaypalConfirmDialog;
import dialog.PaypalPayNowDialog;
import dialog.WebViewDialog;
import net.gefos.deintaxideutschland.R;
import standin.Payments;
import standin.StandInServer;
import support.TestApp;

/** Payment methods, PayPal and card sign-up, paying a ride and the payment PIN. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    private StandInServer server;
    /**
     * Points at TaxiDataManager.instance, so its fields and database persist across tests unless a
     * test resets them.
     */
    private TaxiDataManager session;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        server.news.clear();
        session = TaxiDataManager.instance;
        session.onboarding = 1;
        // This name is what the card test expects the card server to receive, even though the form
        // itself was filled in with another profile name.
        session.customerName = "Erika";
        session.telephone = "+491701234567";
        // Runs before any test builds an activity, so every activity a test builds starts from
        // this consented state.
        TestApp.consent(server);
    }

    @After
    public void tearDown() {
        // Because this is an @After method, JUnit runs it even when a test fails, so the next test
        // can start its own server.
        TestApp.stopServer(server);
    }

    /**
     * Idling the main looper lets work the text change posts run before the caller asserts, such
     * as the PIN dialog moving from "new" to "repeat" after four digits.
     */
    private static void type(EditText field, String text) {
        field.setText(text);
        ShadowLooper.idleMainLooper();
    }

    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void close(BaseDialog dialog) {
        dialog.closeFragment();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the text of the most recent toast through its view's R.id.text, so it only works after
     * some toast has been shown.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** Opens the payment methods from the drawer and creates the PIN 1234. */
    private MainActivity paymentList() {
        // setup() takes the activity through create, start and resume before the menu item is
        // opened.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onMenuItem(MenuItem.BEZAHLEN);
        ShadowLooper.idleMainLooper();
        // The same four digits go in twice, first to create the PIN and then to repeat it, as the
        // PIN test shows step by step.
        type(main.pinDialog.pinInput, "1234");
        type(main.pinDialog.pinInput, "1234");
        assertTrue(main.paymentSelectDialog.isVisible());
        return main;
    }

    /**
     * A ride is tracked and no payment method is set up: its PayPal button, "pay by app", "set up", the new PIN
     * 1234, then a confirmed PayPal or card profile is added and selected; the stand-in then answers unpaid again.
     */
    private MainActivity withProfile(boolean card) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.trackingPanel.trackingDialog.showFragment();
        ShadowLooper.idleMainLooper();
        tap(main.trackingPanel.trackingDialog.payPalButton);
        // The first tap only shows text_paypal_manage, because no method exists yet. The second
        // tap goes on to PIN creation.
        tap(main.paypalConfirmDialog.payButton);
        assertEquals(main.getString(R.string.text_paypal_manage), main.paypalConfirmDialog.messageText.getText().toString());
        tap(main.paypalConfirmDialog.payButton);
        type(main.pinDialog.pinInput, "1234");
        type(main.pinDialog.pinInput, "1234");
        tap(main.paymentSelectDialog.addPayLayout);
        tap(card ? main.addPaymentDialog.creditOption : main.addPaymentDialog.paypalOption);
        // Confirming only around this sign-up makes the PayPal or card profile get saved. Turning
        // confirmation off right after makes later fare payments start out unpaid.
        server.confirmPayments(true);
        signUp(main, card, "Konto", "erika@example.org");
        server.confirmPayments(false);
        close(main.progressDialog);
        ListView list = main.paymentSelectDialog.profileList;
        // With exactly one profile stored, row 0 is that profile, and clicking it makes it the
        // selected method.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        close(main.paymentSelectDialog);
        return main;
    }

    /** Taps the row of the payment method of this name as the list shows it. */
    private static void select(MainActivity main, String name) {
        // Only rows that are laid out as children are searched, so a method that is not drawn
        // fails with an AssertionError rather than being skipped.
        ListView list = main.paymentSelectDialog.profileList;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // viewItemMap maps each drawn row view back to its profile, so the match is made by
            // profile name and not by row position.
            if (main.paymentSelectDialog.adapter.viewItemMap.get(row).data.profileName.equals(name)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The tracking dialog's PayPal button again: now it asks for the taxi number, which is sent; the PIN is over a minute old. */
    private PaypalConfirmDialog askFare(MainActivity main, String taxi) {
        tap(main.trackingPanel.trackingDialog.payPalButton);
        PaypalConfirmDialog confirm = main.paypalConfirmDialog;
        assertEquals(2, confirm.state);
        type(confirm.taxiNumberField, taxi);
        // Backdating the last check by 61 s puts it past the 60-second window, so the PIN is asked
        // again once the fare arrives.
        main.pinDialog.lastVerifiedAt = new Date(System.currentTimeMillis() - 61000);
        tap(confirm.payButton);
        return confirm;
    }

    /** After the fare came: the PIN, then the pay-now dialog. */
    private static PaypalPayNowDialog enterPin(MainActivity main) {
        TestApp.waitUntil(() -> main.pinDialog.isVisible());
        // One entry is enough here because the PIN already exists; a correct entry goes straight
        // on to the pay-now dialog.
        type(main.pinDialog.pinInput, "1234");
        assertTrue(main.paymentInfoDialog.isVisible());
        return main.paymentInfoDialog;
    }

    /** The key stored with the payment profile of this name. */
    private String paymentKey(String name) {
        // The name is passed as a bound parameter, and try-with-resources closes the cursor. If no
        // row matches, the method returns null, and only the first matching row is read.
        try (Cursor row = session.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM bezahlen WHERE profilname = ?", new String[]{name})) {
            return row.moveToFirst() ? new PaymentProfile(row).key : null;
        }
    }

    /** Stores a payment method on the phone alone; status 1 selects it. */
    private void store(long type, String name, String email, long status) {
        PaymentProfile method = new PaymentProfile();
        method.type = type;
        method.profileName = name;
        method.email = email;
        method.status = status;
        session.savePayment(method);
    }

    /** Where the page at url ends: the target of its meta refresh. */
    private static String endOf(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The captured group runs from "url=" to the next double quote, which gives the
            // refresh target. find() stops at the first match in the page.
            Matcher m = Pattern.compile("url=([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(url, m.find());
            return m.group(1);
        }
    }

    /** Fills the PayPal or card form, sends it and lets the provider's page end as the WebView would. */
    private Payments.Profile signUp(MainActivity main, boolean card, String name, String email) throws Exception {
        // The list's old size becomes the index of the profile this sign-up adds, which is read
        // back at the end.
        int before = server.payments.profiles.size();
        type(card ? main.creditCardDialog.nameInput : main.paypalDialog.nameField, name);
        type(card ? main.creditCardDialog.emailInput : main.paypalDialog.emailField, email);
        tap(card ? main.creditCardDialog.loginButton : main.paypalDialog.loginButton);
        // Waits for three things: a new server profile, a created WebView, and a last loaded URL
        // ending in that profile's token. String.valueOf turns a null URL into "null", so the
        // check fails quietly instead of throwing.
        TestApp.waitUntil(() -> server.payments.profiles.size() > before && main.webViewDialog.webView != null
                && String.valueOf(shadowOf(main.webViewDialog.webView).getLastLoadedUrl())
                        .endsWith(server.payments.profiles.get(before).token));
        String page = shadowOf(main.webViewDialog.webView).getLastLoadedUrl();
        // Depending on confirmPayments, the meta-refresh target is the provider's success or
        // cancel page. Handing it to onPageFinished makes the dialog react as if the WebView had
        // reached that page.
        WebViewDialog.onPageFinished(main.webViewDialog, main.webViewDialog.webView, endOf(page));
        ShadowLooper.idleMainLooper();
        return server.payments.profiles.get(before);
    }

    @Test
    public void aPayPalAccountAddedAfterSetupIsSavedOnlyWhenPayPalConfirmsIt() throws Exception {
        // The sign-up starts from the setup-success screen, and TestApp.next hands back the
        // MainActivity it starts.
        SetupSuccessActivity setup = Robolectric.buildActivity(SetupSuccessActivity.class).setup().get();
        setup.findViewById(R.id.btnAddPayment).performClick();
        MainActivity main = TestApp.next(setup, MainActivity.class);
        assertTrue(main.addPaymentDialog.isVisible());
        tap(main.addPaymentDialog.paypalOption);
        // The name field is still empty at this point, so the login is refused with a toast before
        // anything reaches the server.
        tap(main.paypalDialog.loginButton);
        assertEquals(main.getString(R.string.du_hast_keinen_profilnamen_eingegeben), toast());

        signUp(main, false, "Privat", "erika@example.org");   // PayPal does not confirm: the page ends at cancel
        // A count of zero shows that nothing was saved for the unconfirmed sign-up.
        assertEquals(0, session.countPayments(0, null));
        assertTrue(main.paypalDialog.isVisible());

        server.confirmPayments(true);
        Payments.Profile account = signUp(main, false, "Privat", "erika@example.org");
        assertTrue(account.confirmed);
        assertEquals(main.getString(R.string.paypal_angelegt), main.progressDialog.message);
        // The locally stored key must equal the server's id for the confirmed profile.
        assertEquals(String.valueOf(account.id), paymentKey("Privat"));

        close(main.progressDialog);   // back to the list, which shows it
        ListView list = main.paymentSelectDialog.profileList;
        assertEquals(1, list.getAdapter().getCount());
        tap(main.paymentSelectDialog.addPayLayout);
        tap(main.addPaymentDialog.paypalOption);
        type(main.paypalDialog.nameField, "Privat");
        tap(main.paypalDialog.loginButton);
        // The duplicate name is refused on the phone. The server still holds exactly two profiles,
        // the unconfirmed and the confirmed sign-up, so nothing new was sent.
        assertEquals(main.getString(R.string.profilname_nicht_eindeutig), toast());
        assertEquals(2, server.payments.profiles.size());
    }

    @Test
    public void aCardNeedsNameAndEmailAndIsSavedOnlyWhenTheCardPageEndsAtSuccess() throws Exception {
        MainActivity main = paymentList();
        tap(main.paymentSelectDialog.addPayLayout);
        tap(main.addPaymentDialog.creditOption);
        type(main.creditCardDialog.nameInput, "Firma");
        // Only the email is missing here, and it is checked before anything goes to the server, as
        // the empty profile list below shows.
        tap(main.creditCardDialog.loginButton);
        assertEquals(main.getString(R.string.du_hast_keine_email_adresse_eingegeben), toast());
        assertTrue(server.payments.profiles.isEmpty());

        Payments.Profile card = signUp(main, true, "Firma", "erika@example.org");
        assertEquals("Erika", card.name);   // the customer's name goes to the card server
        // confirmPayments is still off, so the card page ends at cancel and nothing is stored
        // locally.
        assertEquals(0, session.countPayments(0, null));

        server.confirmPayments(true);
        card = signUp(main, true, "Firma", "erika@example.org");
        assertEquals(main.getString(R.string.computop_cc_angelegt), main.progressDialog.message);
        assertEquals(String.valueOf(card.id), paymentKey("Firma"));
        assertEquals(1, session.countPayments(3, "Firma"));
    }

    @Test
    public void theSelectedProfileIsStoredAndShownEditedAndDeletedHereAndAtTheServer() throws Exception {
        MainActivity main = withProfile(false);
        Payments.Profile account = server.payments.profiles.get(0);
        assertEquals("Konto", session.findActivePayment().profileName);
        assertEquals("PayPal: Konto", main.paymentButton.getText().toString());
        // Backdating by 30 s stays inside the 60-second window, so tapping the payment button
        // skips the PIN dialog.
        main.pinDialog.lastVerifiedAt = new Date(System.currentTimeMillis() - 30000);
        tap(main.paymentButton);
        ListView list = main.paymentSelectDialog.profileList;
        list.getAdapter().getView(0, null, list);   // the row as the list draws it: still selected
        assertEquals(View.VISIBLE, main.paymentSelectDialog.editButton.getVisibility());

        tap(main.paymentSelectDialog.editButton);
        type(main.paymentSelectDialog.payPalEditDialog.emailField, "erika.neu@example.org");
        tap(main.paymentSelectDialog.payPalEditDialog.saveButton);
        TestApp.waitUntil(() -> main.getString(R.string.paypal_edit_ok).equals(main.progressDialog.message));
        // The new email must land both on the server profile and in the locally stored active
        // method.
        assertEquals("erika.neu@example.org", account.email);
        assertEquals("erika.neu@example.org", session.findActivePayment().email);
        close(main.progressDialog);

        // a second method: selecting it unselects the first
        tap(main.paymentSelectDialog.addPayLayout);
        tap(main.addPaymentDialog.creditOption);
        server.confirmPayments(true);
        Payments.Profile card = signUp(main, true, "Firma", "erika@example.org");
        // Confirmation is switched off again so that it does not carry into later steps.
        server.confirmPayments(false);
        close(main.progressDialog);
        select(main, "Firma");
        assertEquals("Firma", session.findActivePayment().profileName);
        assertEquals(main.getString(R.string.main_payment_card) + ": Firma", main.paymentButton.getText().toString());

        tap(main.paymentSelectDialog.deleteButton);
        // Deleting only happens after the confirm dialog's positive button is pressed.
        main.paymentSelectDialog.confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the card is deleted at the server. The PayPal account stays, and one local method
        // is left. The button shows none because the deleted card was the selected method.
        TestApp.waitUntil(() -> card.deleted);
        assertFalse(account.deleted);
        assertEquals(1, session.countPayments(0, null));
        assertEquals(main.getString(R.string.main_payment_none), main.paymentButton.getText().toString());
    }

    @Test
    public void aRowReusedForAMethodWithAnEmailShowsTheEmail() {
        // Both methods are stored with status 0, so neither is selected, and the first one has an
        // empty email.
        store(1L, "Ohne", "", 0);
        store(3L, "Firma", "erika@example.org", 0);
        MainActivity main = paymentList();
        ListView list = main.paymentSelectDialog.profileList;
        View row = list.getAdapter().getView(0, null, list);
        // The row built for the email-less method is passed back as convertView for the second
        // method. Its email view must be made visible and filled in again.
        TextView email = list.getAdapter().getView(1, row, list).findViewById(R.id.textBeschreibung);   // the row reused
        assertEquals(View.VISIBLE, email.getVisibility());
        assertEquals("erika@example.org", email.getText().toString());
    }

    @Test
    public void anEditDialogThatTheSystemRecreatesShowsTheMethodBeingEdited() {
        TestApp.userAt(52.5219, 13.4132);   // no location prompt
        // The same edit-and-recreate check runs once for each of the two stored types.
        for (long type : new long[]{1L, 3L}) {
            // Clearing the table makes each pass start with exactly one method, which its status
            // of 1 selects.
            session.dbHelper.getWritableDatabase().delete("bezahlen", null, null);
            store(type, "Konto " + type, "erika@example.org", 1);
            ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = run.get();
            main.pinDialog.lastVerifiedAt = new Date(System.currentTimeMillis() - 30000);
            tap(main.paymentButton);
            ListView list = main.paymentSelectDialog.profileList;
            list.getAdapter().getView(0, null, list);   // the row as the list draws it: selected
            tap(main.paymentSelectDialog.editButton);
            run.recreate();   // the phone is turned
            // After recreation, the edit dialog is found as the fragment in the content container,
            // and its name field must still show the method.
            View edit = run.get().getFragmentManager().findFragmentById(android.R.id.content).getView();
            assertEquals("Konto " + type, ((EditText) edit.findViewById(R.id.editName)).getText().toString());
        }
    }

    @Test
    public void thePinIsCreatedWithARepeatStoredHashedRefusedWhenWrongAndAskedAgainAfter60Seconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.paymentButton);
        assertEquals(main.getString(R.string.text_pin_new), main.pinDialog.messageText.getText().toString());
        type(main.pinDialog.pinInput, "1234");
        assertEquals(main.getString(R.string.text_pin_repeat), main.pinDialog.messageText.getText().toString());
        // A repeat that does not match sends the dialog back to asking for a new PIN. The PIN is
        // then created with two matching entries.
        type(main.pinDialog.pinInput, "4321");
        assertEquals(main.getString(R.string.text_pin_new), main.pinDialog.messageText.getText().toString());
        type(main.pinDialog.pinInput, "1234");
        type(main.pinDialog.pinInput, "1234");
        assertTrue(main.paymentSelectDialog.isVisible());
        String stored = session.prefs.getString("paymentPin", "");
        // The stored value must equal hashWithSalt of the PIN and must not contain the PIN in
        // plain form. This holds only if hashWithSalt gives the same result for the same input.
        assertEquals(session.hashWithSalt("1234"), stored);
        assertFalse(stored.contains("1234"));
        close(main.paymentSelectDialog);

        main.pinDialog.lastVerifiedAt = new Date(System.currentTimeMillis() - 30000);
        tap(main.paymentButton);
        assertFalse(main.pinDialog.isVisible());
        assertTrue(main.paymentSelectDialog.isVisible());
        close(main.paymentSelectDialog);

        // At 61 s, against 30 s just before, the last check is past the 60-second window, so the
        // PIN is asked for.
        main.pinDialog.lastVerifiedAt = new Date(System.currentTimeMillis() - 61000);
        tap(main.paymentButton);
        assertEquals(main.getString(R.string.text_pin_input), main.pinDialog.messageText.getText().toString());
        // A wrong PIN shows an error and keeps the payment list hidden.
        type(main.pinDialog.pinInput, "9999");
        assertEquals("Falsche PIN", main.pinDialog.errorText.getText().toString());
        assertFalse(main.paymentSelectDialog.isVisible());
        type(main.pinDialog.pinInput, "1234");
        assertTrue(main.paymentSelectDialog.isVisible());
    }

    @Test
    public void theFareIsRetrievedAfterRetriesTheTipRoundsTheTotalUpAndPayPalSettlesOnlyWhenPaid() throws Exception {
        MainActivity main = withProfile(false);
        // Eleven digits are refused with a toast, and the dialog asks for the taxi number again.
        askFare(main, "12345678901");   // too long for a taxi number: asked again
        assertEquals(main.getString(R.string.bitte_taxi_nr_eingeben), toast());
        PaypalConfirmDialog confirm = askFare(main, "12");
        TestApp.waitUntil(() -> confirm.focusTimer != null);   // not released yet: asked again in 5 s
        Payments.Transaction fare = server.releaseFare(12, 1234);
        // Advancing the main looper by 5 s fires the retry, which now finds the fare just
        // released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        PaypalPayNowDialog pay = enterPin(main);
        // A net fare of 1234 plus 7 % VAT is 13.2038, which is shown as 13.20.
        assertEquals("13.20 \u20ac", pay.grossText.getText().toString());   // with 7 % VAT
        tap(pay.tip10Text);
        // Ten percent of 13.20 is 1.32, which would make 14.52. The tip is instead raised to 1.80
        // so that the total rounds up to 15.00.
        assertEquals("1.80 \u20ac", pay.tipText.getText().toString());
        assertEquals("15.00 \u20ac", pay.totalText.getText().toString());
        tap(pay.payNowButton);
        TestApp.waitUntil(() -> main.progressDialog.status == 3);
        assertTrue(main.progressDialog.message, main.progressDialog.message.contains("Nicht bezahlt"));
        assertEquals("open", fare.state);

        server.confirmPayments(true);
        close(main.progressDialog);
        askFare(main, "12");
        pay = enterPin(main);
        tap(pay.tip10Text);
        tap(pay.payNowButton);
        TestApp.waitUntil(() -> main.progressDialog.status == 2);
        assertEquals("Zahlung \u00fcber 15,00 \u20ac erfolgt. Vielen Dank!", main.progressDialog.message);
        assertEquals("settled", fare.state);
        assertEquals(180, fare.tip);
    }

    @Test
    public void closingThePayDialogUnpaidCancelsTheFareAndACardPaysOnItsPage() throws Exception {
        MainActivity main = withProfile(true);
        // Releasing the fare before asking means the first request finds it, so no retry timer is
        // involved.
        Payments.Transaction first = server.releaseFare(7, 2000);
        askFare(main, "7");
        close(enterPin(main));
        TestApp.waitUntil(() -> "cancelled".equals(first.state));

        Payments.Transaction second = server.releaseFare(7, 2000);
        askFare(main, "7");
        PaypalPayNowDialog pay = enterPin(main);
        server.confirmPayments(true);
        tap(pay.payNowButton);
        TestApp.waitUntil(() -> shadowOf(pay.webView).getLastLoadedUrl() != null);
        Uri icon = Uri.parse(server.url("payment") + "favicon.ico");   // the card page's icon is missing: it goes on
        // The proxy answers every WebResourceRequest method with the icon Uri. A 404 for the page
        // icon alone must not end the payment.
        PaypalPayNowDialog.onWebViewReceivedHttpError(pay, pay.webView, (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> icon), new WebResourceResponse("image/x-icon", null, 404, "Not Found", null, null));
        long later = System.currentTimeMillis() + 1000;   // time for a cancel to reach the stand-in
        TestApp.waitUntil(() -> System.currentTimeMillis() > later);
        // The end of the card page, taken from its meta refresh, is passed to the pay dialog,
        // which then reports success.
        PaypalPayNowDialog.onWebViewPageFinished(pay, pay.webView, endOf(shadowOf(pay.webView).getLastLoadedUrl()));
        assertEquals("settled", second.state);
        assertEquals("Zahlung erfolgreich. Vielen Dank!\n", main.progressDialog.message);
    }

    @Test
    public void aFareNotReleasedIsAskedTwelveTimesMoreThenTheServersMessageShows() throws Exception {
        MainActivity main = withProfile(false);
        PaypalConfirmDialog confirm = askFare(main, "99");
        CountDownTimer last = null;
        // Twelve rounds: each waits for a new timer, meaning another "not released" answer, then
        // advances 5 s to fire it.
        for (int i = 0; i < 12; i++) {
            // The lambda needs an effectively final value, so the previous timer is copied into
            // seen each round.
            CountDownTimer seen = last;
            TestApp.waitUntil(() -> confirm.focusTimer != seen);   // the answer: not released, asked again in 5 s
            last = confirm.focusTimer;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        TestApp.waitUntil(() -> main.progressDialog.status == 3);
        assertEquals("Der Fahrer hat den Fahrpreis noch nicht freigegeben.", main.progressDialog.message);
        // Once the retries are used up, the progress dialog shows the server's message in status
        // 3, and attempts stands at 12.
        assertEquals(12, confirm.attempts);
    }
}
