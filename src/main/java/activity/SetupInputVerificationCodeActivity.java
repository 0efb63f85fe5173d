/*
 * Six one-character fields collect the SMS code; each CodeTextWatcher moves focus to the next
 * field, and the sixth submits once the combined text is six characters. An SmsRetrieverHelper
 * registered in onCreate hands incoming SMS text to onSmsReceived, which extracts the code and
 * fills the fields in order, so the watchers then submit it. submitVerificationCode reconfigures
 * the shared verificationRequest for confirm_phone_validation_code; callbackVerification starts
 * the resend cooldown after a create request and, after confirmation, stores the phone as the
 * session telephone and continues to name input, or to MainActivity in NAV_MODE 2. The receiver is
 * unregistered in whichever of onSmsReceived, onStop or onDestroy comes first.
 */
package activity;

import com.android.volley.Response;

import app.callbacks.BaseActivity;
import app.callbacks.VerificationFailureListener;
import app.callbacks.VerificationSuccessListener;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dialog.FeedbackDialog;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.gefos.deintaxideutschland.R;

import app.request.VerificationRequest;

import response.VerificationResponse;

import app.network.SmsRetrieverHelper;

public class SetupInputVerificationCodeActivity extends BaseActivity
        implements SmsRetrieverHelper.SmsListener {

    public VerificationRequest verificationRequest;

    public EditText codeInput1;
    public EditText codeInput2;
    public EditText codeInput3;
    public EditText codeInput4;
    public EditText codeInput5;
    public EditText codeInput6;

    /**
     * Time of the last successful code creation on this screen; it stays null until a resend
     * succeeds, so the first resend is never refused.
     */
    public Date lastResendTime = null;
    public TextView titleText;

    /**
     * Watches one code field, given as focusView, and moves focus along the chain codeInput1 to
     * codeInput6.
     */
    public class CodeTextWatcher implements TextWatcher {

        public View focusView;

        public CodeTextWatcher(View focusView) {
            this.focusView = focusView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String message = "onTextChanged: " + s;
            // A change that leaves the field empty, such as a deletion, does not move focus.
            if (s.length() > 0) {

                View nextFocusView = null;

                if(focusView == codeInput1) {
                    nextFocusView = codeInput2;
                } else if(focusView == codeInput2) {
                    nextFocusView = codeInput3;
                } else if(focusView == codeInput3) {
                    nextFocusView = codeInput4;
                } else if(focusView == codeInput4) {
                    nextFocusView = codeInput5;
                } else if(focusView == codeInput5) {
                    nextFocusView = codeInput6;
                } else if(focusView == codeInput6) {

                    // The sixth field wraps focus back to the first. Submission needs exactly six
                    // characters in total: fields "1","2","","4","5","6" give five, so nothing is
                    // sent.
                    codeInput1.requestFocus();

                    if (getEnteredCode().length() == 6) {
                        submitVerificationCode();
                    }

                    return;

                }

                if (nextFocusView != null) {
                    nextFocusView.requestFocus();
                }

            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    @Override
    public void onSmsReceived(String message) {

        String code = message;

        // Both patterns are case-sensitive, and the final dot matches any one character. For "code
        // ist 123456." the greedy group captures "123456"; with more text after the code the
        // capture runs to one character before the end and is not six long.
        Pattern pattern = Pattern.compile("code ist (.*).");
        Pattern patternEN = Pattern.compile("code is (.*).");
        Matcher matcher = pattern.matcher(code);
        Matcher matcherEN = patternEN.matcher(code);

        if(matcher.find()) {
            code = matcher.group(1);
        } else if(matcherEN.find()) {
            code = matcherEN.group(1);
        } else {
            code = "";
        }

        if (code != null) {
            // Setting the fields in order fires each watcher, so the sixth one submits the filled
            // code.
            if (code.length() == 6) { // verification code is complete
                codeInput1.setText(String.valueOf(code.charAt(0)));
                codeInput2.setText(String.valueOf(code.charAt(1)));
                codeInput3.setText(String.valueOf(code.charAt(2)));
                codeInput4.setText(String.valueOf(code.charAt(3)));
                codeInput5.setText(String.valueOf(code.charAt(4)));
                codeInput6.setText(String.valueOf(code.charAt(5)));

                // Also runs on stop and destroy, for a receiver not yet unregistered;
                // smsReceiver stays null if its creation in onCreate threw.
                if(smsReceiver != null) {
                    unregisterReceiver(smsReceiver);
                    smsReceiver = null;   // registered once, unregistered once
                }

            }
        }

    }

    /**
     * Timeout and error reports are ignored; the code can still be typed by hand.
     */
    @Override
    public void onTimeout() {
    }

    @Override
    public void onError(String status) {
    }

    /**
     * Null when not registered, after unregistering, or when creating it in onCreate threw.
     */
    public SmsRetrieverHelper smsReceiver;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Submits whatever is entered, even fewer than six characters.
     */
    public void onClickVerifyNumber(View v) {
        submitVerificationCode();
    }

    public void onClickSendFeedback(View v) {
        FeedbackDialog feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.showFragment();
    }

    /**
     * Selecting the content on tap lets the next typed digit replace it.
     */
    public final void selectAllText(View view) {
        if(view instanceof androidx.appcompat.widget.AppCompatEditText) {
            ((androidx.appcompat.widget.AppCompatEditText) view).selectAll();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if(smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;   // registered once, unregistered once
        }

    }

    @Override
    public void onStop() {

        super.onStop();

        // Registration only happens in onCreate, so after onStop no further SMS reaches this
        // screen.
        if(smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;   // registered once, unregistered once
        }

    }

    /**
     * Same error handling as on the phone screen, with a confirmation-specific message when the
     * query or data is missing.
     */
    public Response.Listener<VerificationResponse> callbackVerification =
            (VerificationResponse response) -> {

                VerificationRequest query =
                        verificationRequest;

                try {

                    response.check();

                    if (query == null || response.getData() == null) {
                        progressDialog.showInfo(getString(R.string.req_verification_confirm_error));
                    } else {

                        progressDialog.closeFragment();

                        String task = query.task;

                        if (task.compareTo("create_phone_validation_code") == 0) {

                            // A successful create request starts the 60-second resend cooldown.
                            lastResendTime = new Date();

                        } else if (task.compareTo("confirm_phone_validation_code") == 0) {

                            // The confirmed number becomes the session telephone and is persisted
                            // under "telefon".
                            String number = session.verificationPhone;
                            session.telephone = number;
                            session.prefsEditor.putString("telefon", number).apply();

                            Class destination = SetupInputNameActivity.class;

                            // Inside the lambda, this.navMode is the activity's field; in
                            // phone-change mode all activities are finished before MainActivity
                            // opens.
                            if(this.navMode == 2) {
                                finishAffinity(); // finish all activities
                                destination = MainActivity.class;
                            }

                            openActivity(destination);

                        }

                    }

                } catch (IllegalStateException e) {

                    e.printStackTrace();

                    String message =
                            getString(R.string.aktion_fehlgeschlagen) + "\n" + getString(R.string.bitte_noch_mal_versuchen);

                    progressDialog.showInfo(message);

                } catch (Exception e) {

                    String message = "onVerification.getClass: " + e.getClass();
                    e.printStackTrace();

                    progressDialog.showInfo(e.getLocalizedMessage());

                }

            };

    /**
     * Task is set before path because the path is built from it, and clearParams runs before
     * verify_token is added so no earlier parameter is sent. callbackVerification later reads this
     * task from the same object.
     */
    public final void submitVerificationCode() {

        String code = getEnteredCode();

        progressDialog.showLoading(getString(R.string.req_verification_confirm_text));

        verificationRequest.task = "confirm_phone_validation_code";
        verificationRequest.path =
                verificationRequest.basePath + verificationRequest.task;

        verificationRequest.clearParams();
        verificationRequest.request.params.put("verify_token", code);
        verificationRequest.sendRequest(true);

        hideKeyboard();

    }

    public void onClickResendCode(View v) {

        Date current = new Date();

        boolean available = true;

        // A resend within 60000 ms of the last one is refused, the boundary included: a tap 45000
        // ms later is refused, one 61000 ms later is sent.
        if(lastResendTime != null && current.getTime() - lastResendTime.getTime() <= 60000) {
            available = false;
        }

        if(available) {

            String number = session.verificationPhone;

            progressDialog.showLoading(getString(R.string.req_verification_text));

            verificationRequest.requestVerificationCode(number);

            hideKeyboard();

        } else {
            progressDialog.showInfo(getString(R.string.req_resend_error));
        }

    }

    /**
     * Empty fields add nothing, so the result can be shorter than six characters.
     */
    public final String getEnteredCode() {

        return codeInput1.getText().toString() + codeInput2.getText().toString() +
                codeInput3.getText().toString() + codeInput4.getText().toString() +
                codeInput5.getText().toString() + codeInput6.getText().toString();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setup_input_verification_code);

        Intent intent = getIntent();
        intent.getAction();

        // Read here so callbackVerification can choose the destination; defaults to 1.
        navMode =
                intent.getIntExtra("net.gefos.taxi_deutschland_android.NAV_MODE", 1);

        String data = "data: " + intent.getData();

        titleText = findViewById(R.id.txtTitel);
        // The title shows the number the code was sent to.
        titleText.setText(session.verificationPhone);

        codeInput1 = findViewById(R.id.editText_Code1);
        codeInput2 = findViewById(R.id.editText_Code2);
        codeInput3 = findViewById(R.id.editText_Code3);
        codeInput4 = findViewById(R.id.editText_Code4);
        codeInput5 = findViewById(R.id.editText_Code5);
        codeInput6 = findViewById(R.id.editText_Code6);

        codeInput1.addTextChangedListener(new CodeTextWatcher(codeInput1));
        codeInput2.addTextChangedListener(new CodeTextWatcher(codeInput2));
        codeInput3.addTextChangedListener(new CodeTextWatcher(codeInput3));
        codeInput4.addTextChangedListener(new CodeTextWatcher(codeInput4));
        codeInput5.addTextChangedListener(new CodeTextWatcher(codeInput5));
        codeInput6.addTextChangedListener(new CodeTextWatcher(codeInput6));

        codeInput1.setOnClickListener(this::selectAllText);
        codeInput2.setOnClickListener(this::selectAllText);
        codeInput3.setOnClickListener(this::selectAllText);
        codeInput4.setOnClickListener(this::selectAllText);
        codeInput5.setOnClickListener(this::selectAllText);
        codeInput6.setOnClickListener(this::selectAllText);

        verificationRequest = new VerificationRequest(this, callbackVerification);

        // Any failure while creating the receiver or starting the retriever is only logged; manual
        // entry still works.
        try {

            smsReceiver = new SmsRetrieverHelper();

            smsReceiver.listener = this; // set the listener to retrieve the SMS code
            // Play services broadcasts received SMS with this action to the registered receiver.
            registerReceiver(smsReceiver, new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"));

            // start the task and handle its success and failure
            Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();

            // The success and failure listeners both receive the activity.
            task.addOnSuccessListener(
                    new VerificationSuccessListener(this));

            task.addOnFailureListener(
                    new VerificationFailureListener(this));

        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 2 when the number is being changed, otherwise 1 by default.
     */
    public int navMode;

}
