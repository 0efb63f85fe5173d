/*
 * Phone number entry, both during onboarding (NAV_MODE 1) and when changing the number (NAV_MODE
 * 2). Verifying needs the agreement switch on, or mode 2, and a valid number; it then either
 * fetches the agreement text first, whose callback stores it and requests the SMS code, or
 * requests the code directly. callbackVerification opens code entry once a
 * create_phone_validation_code request succeeds, forwarding NAV_MODE. The fields id, text and
 * agreementNeeded are shared between the click handlers and callbackAgreement and decide which
 * path runs. Both request objects are created in onCreate, before any click can use them.
 */
package activity;

import com.android.volley.Response;

import app.callbacks.BaseActivity;
import app.callbacks.NoOpPhoneSetupListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import com.hbb20.CountryCodePicker;

import dialog.WebViewDialog;

import net.gefos.deintaxideutschland.R;

import app.request.AgreementRequest;
import app.request.VerificationRequest;

import response.AgreementResponse;
import response.VerificationResponse;

public class SetupInputPhoneActivity extends BaseActivity {

    public VerificationRequest verificationRequest;
    public AgreementRequest agreementRequest;

    public CountryCodePicker countryCodePicker;
    public EditText mobileNumberEditText;

    public ScrollView scrollView;
    public LinearLayout llAGB;
    public Switch switchAGB;

    /**
     * True means the next retrieve_text response starts verification; false means it shows the
     * text in the web dialog. Cleared by onClickAgbText and for mode 2.
     */
    public boolean agreementNeeded = true;
    public WebViewDialog webViewDialog;

    /**
     * Agreement id and text from the last successful retrieve_text; an id of 0 means nothing has
     * been loaded yet.
     */
    public int id = 0;
    public String text = "";

    public ImageView headerBtnBack;

    /**
     * NAV_MODE from the intent: 1 first run, 2 change of phone from "My data".
     */
    public int navigationMode;

    /**
     * Only a create_phone_validation_code task navigates on; any other successful task just hides
     * the progress dialog.
     */
    public Response.Listener<VerificationResponse> callbackVerification =
            (VerificationResponse response) -> {

                VerificationRequest query =
                        verificationRequest;

                try {

                    response.check();

                    // A missing query or a response without data is treated as a failed
                    // verification.
                    if (query == null || response.getData() == null) {
                        progressDialog.showInfo(getString(R.string.req_verification_error));
                    } else {

                        progressDialog.hideFragment(false);

                        String task = query.task;

                        if (task.compareTo("create_phone_validation_code") == 0) {

                            Intent intent = new Intent(SetupInputPhoneActivity.this, SetupInputVerificationCodeActivity.class);
                            intent.putExtra("net.gefos.taxi_deutschland_android.NAV_MODE", navigationMode);
                            startActivity(intent);

                        }

                    }

                } catch (IllegalStateException e) {

                    // An IllegalStateException from check gets a generic retry message; any other
                    // exception shows its own localized message.
                    e.printStackTrace();

                    String message =
                            getString(R.string.aktion_fehlgeschlagen) + "\n" + getString(R.string.bitte_noch_mal_versuchen);

                    progressDialog.showInfo(message);

                } catch (Exception e) {

                    e.printStackTrace();
                    String localizedMessage = e.getLocalizedMessage();
                    // Inside the lambda, this is the activity instance handed to the listener.
                    progressDialog.listener = new NoOpPhoneSetupListener(this);
                    progressDialog.showInfo(localizedMessage);

                }

            };

    /**
     * Handles three tasks from the shared agreementRequest: retrieve_text, new and revoke. A null
     * response or a non-zero status is a failure, reported with a message chosen by the task.
     */
    public Response.Listener<AgreementResponse> callbackAgreement =
            (AgreementResponse response) -> {

                AgreementRequest query = agreementRequest;

                session.logEvent("onAgreement");

                String task = query.task;

                if (response == null || response.getStatus() != 0) {

                    if (task.compareTo("retrieve_text") == 0) {
                        progressDialog.showInfo(getResources().getString(R.string.service_nicht_verfuegbar_nochmal));
                    } else {
                        progressDialog.showInfo(getResources().getString(R.string.deine_antwort_konnte_nicht_gesendet_werden));
                    }

                } else {

                    if (task.compareTo("retrieve_text") == 0) {

                        String text_field = response.getText();

                        if (text_field == null || text_field.length() <= 0) {

                            progressDialog.showInfo(getResources().getString(R.string.service_nicht_verfuegbar_nochmal));

                        } else {

                            // Caching id and text lets a later tap on the agreement link show it
                            // without a new request.
                            this.id = response.getId();
                            this.text = text_field;

                            if (agreementNeeded == true) {

                                // Verification path: the text is saved, requestText is sent with
                                // the loaded id, and the full number with plus is stored in the
                                // session and under "verification_phone" before the code is
                                // requested, the same order as the direct path in
                                // onClickVerifyNumber.
                                session.saveAgreementText(text);
                                agreementRequest.requestText(this.id);

                                String number = countryCodePicker.getFullNumberWithPlus();

                                session.verificationPhone = number;

                                session.prefsEditor.putString("verification_phone", number).apply();

                                verificationRequest.requestVerificationCode(number);

                                hideKeyboard();
                                progressDialog.showLoading(getString(R.string.req_verification_text));

                            } else {

                                progressDialog.hideFragment(false);

                                // An id of 0 or below counts as unavailable even when text
                                // arrived.
                                if(id > 0) {
                                    session.saveAgreementText(text);
                                    hideKeyboard();
                                    webViewDialog.showData(
                                            getString(R.string.datenschutz),
                                            text);
                                } else {
                                    progressDialog.showInfo(getResources().getString(R.string.service_nicht_verfuegbar_nochmal));
                                }

                            }

                        }

                        // Returning here keeps retrieve_text responses out of the new and revoke
                        // branches below.
                        return;

                    }

                    if (task.compareTo("new") == 0) {

                        String agreementId = response.getAgreement_id();

                        // A non-empty agreement_id marks the agreement as accepted (status 1) and
                        // persists it under "agreement_id"; an empty id changes nothing, and this
                        // branch leaves the progress dialog untouched.
                        if (agreementId != null && agreementId.length() > 0) {

                            session.setAgreementStatus(1);
                            session.agreementId = response.getAgreement_id();
                            session.prefsEditor.putString("agreement_id", session.agreementId).apply();

                        }

                    } else if (task.compareTo("revoke") == 0) {
                        // A revoke sets the agreement status back to 0.
                        progressDialog.hideFragment(false);
                        session.setAgreementStatus(0);
                    }

                }

            };

    public void onClickAgbText(View v) {

        hideKeyboard();

        // From now on a retrieve_text response shows the text instead of starting verification,
        // and onClickVerifyNumber sends the cached id directly once one was loaded.
        this.agreementNeeded = false;

        // With a cached text, the dialog opens at once; otherwise the text is loaded and
        // callbackAgreement shows it, since agreementNeeded is now false.
        if (this.id > 0) {

            webViewDialog.showData(
                    getString(R.string.datenschutz),
                    this.text);

        } else {

            progressDialog.showLoading(
                    getResources().getString(R.string.agreement_loading));

            agreementRequest.retrieveText();
        }

    }

    public void onClickVerifyNumber(View v) {

        boolean isPhoneChange = navigationMode == 2;

        // In mode 2 the switch is hidden, so the check is bypassed.
        if (switchAGB.isChecked() || isPhoneChange) {

            boolean isValid = countryCodePicker.isValidFullNumber();

            if (isValid) {

                hideKeyboard();

                progressDialog.showLoading(getString(R.string.req_verification_text));

                // Without a viewed agreement, or when loading it from the link failed, the text is
                // fetched first; callbackAgreement then requests the code.
                if (agreementNeeded == true || id <= 0 && navigationMode != 2) {
                    // && binds before ||, so this runs when agreementNeeded is true or when id <=
                    // 0 outside mode 2. Example: in mode 1 after a failed link load,
                    // agreementNeeded is false and id is 0, so the flag is reset to true and the
                    // fetched text triggers the code request. In mode 2 agreementNeeded is false,
                    // so the else branch runs even with id 0.
                    agreementNeeded = true;
                    agreementRequest.retrieveText();
                } else {

                    // request verification
                    String number = countryCodePicker.getFullNumberWithPlus();
                    session.verificationPhone = number;
                    session.prefsEditor.putString("verification_phone", number).apply();
                    agreementRequest.requestText(this.id);
                    verificationRequest.requestVerificationCode(number);

                }

            } else {
                showToast(getString(R.string.error_number_is_invalid), true, Gravity.CENTER_VERTICAL);
            }

        } else {

            // Without consent, an info message is shown and the view scrolls by the scroll view's
            // height plus the agreement block's height, toward the end of the content.
            hideKeyboard();

            verificationRequest.showInfo(
                    getString(R.string.verify_datenschutz_error));

            int sy = scrollView.getHeight();
            int tiefe = llAGB.getHeight();
            scrollView.smoothScrollTo(0, sy + tiefe);
        }

    }

    @Override
    public void onBackPressed() {

        // Mode 2 always passes back on; first-run mode only does so while a dialog is on
        // dialogStack.
        if (navigationMode == 2) {
            super.onBackPressed();
        } else {
            if (dialogStack.size() > 0) {
                super.onBackPressed();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_input_phone);

        webViewDialog = new WebViewDialog(this);

        headerBtnBack = findViewById(R.id.headerBtnBack);

        scrollView = findViewById(R.id.scrollView);
        llAGB = findViewById(R.id.agb_layout);

        switchAGB = findViewById(R.id.agb_switch);

        // An agreement status of 1 means consent was given earlier, so the switch starts checked.
        boolean hasAgreed = session.agreementStatus == 1;

        if (hasAgreed) {
            switchAGB.setChecked(true);
        }

        countryCodePicker = findViewById(R.id.ccp);
        mobileNumberEditText = findViewById(R.id.editText_mobileNumber);
        countryCodePicker.registerCarrierNumberEditText(mobileNumberEditText);

        String phoneNumber = session.telephone;

        // Same prefill as on the other phone screen: a leading single 0 becomes +49, and a number
        // the picker finds invalid is cleared instead of shown.
        if (phoneNumber != null && phoneNumber.length() > 0) {

            if(!phoneNumber.startsWith("00")) {

                if (phoneNumber.substring(0, 1).compareTo("0") == 0) {
                    phoneNumber =  "+49" + phoneNumber.substring(1);
                }

            }

            countryCodePicker.setFullNumber(phoneNumber);

            if(!countryCodePicker.isValidFullNumber()) {
                countryCodePicker.setFullNumber("");
            }

        }

        // The callbacks are field initializers, so they already exist when the requests are built
        // here.
        verificationRequest = new VerificationRequest(this, callbackVerification);
        agreementRequest = new AgreementRequest(this, callbackAgreement);

        Intent intent = getIntent();

        navigationMode =
                intent.getIntExtra("net.gefos.taxi_deutschland_android.NAV_MODE", 1);

        // Phone change shows the back button, hides the agreement block and turns off the
        // fetch-first agreement path.
        if (navigationMode == 2) {

            headerBtnBack.setVisibility(View.VISIBLE);

            llAGB.setVisibility(View.GONE);

            this.agreementNeeded = false;

        }

    }

}
