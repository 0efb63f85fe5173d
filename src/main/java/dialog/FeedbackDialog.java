/*
 * Shows a feedback form and sends its contents as a feedback request. The name field is shown only
 * when no customer name is stored, and the email field is prefilled from the stored feedback
 * email. About 250 ms after the view is built, the first field still to fill gets focus and the
 * keyboard. Pressing send checks the email pattern and a non-empty comment, then stores the email,
 * fills the request parameters from the form and from the shared TaxiDataManager, and sends the
 * request. If either check fails, an info message is shown instead. The request, its response
 * handler and the confirmation dialog are built at the end of onCreateView, before any click can
 * reach them.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;

import app.ui.BaseDialog;
import app.ui.FeedbackOkListener;
import app.ui.FeedbackResponseHandler;

import data.Adresse;

import net.gefos.deintaxideutschland.R;

import app.resources2.TaxiDataManager;

import app.request.FeedbackRequest;

import response.FeedbackResponse;

public class FeedbackDialog
    extends BaseDialog
{
    // ui elements
    public TaxiDataManager userPrefs = TaxiDataManager.instance;
    public RelativeLayout rootLayout;
    public ScrollView scrollView;
    public EditText emailField;
    public EditText commentField;
    public EditText nameField;
    public Button sendButton;
    public AlertDialog okDialog;

    // response callback
    public Response.Listener<FeedbackResponse> feedbackCallback;

    // request-data
    public FeedbackRequest feedbackRequest;

    /**
     * The system re-creates fragments through a public no-argument constructor; this one only runs
     * the base setup.
     */
    public FeedbackDialog() {
        super();

        String logMessage = "FeedbackDialog() -> " + this;
    }

    /**
     * Suppresses the lint check that objects to fragments with a non-default constructor.
     */
    @SuppressLint("ValidFragment")
    public FeedbackDialog(Activity activity) {
        super(activity);

        String logMessage = "FeedbackDialog(activity) -> " + this;
    }

    @Override
    public void closeFragment() {
        hideFragment(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The view is not attached to the container here (false); the fragment machinery attaches
        // the returned view itself.
        View view = inflater.inflate(R.layout.dialog_feedback, container,
                false);
        bindBackButton(view);

        String logMessage = "activity: " + activity;

        // Captured as final so the timer's onFinish sees the name as it was when the view was
        // built.
        final String customerName = userPrefs.customerName;

        rootLayout = (RelativeLayout) view.findViewById(R.id.rootLayout);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitel);

        emailField = (EditText) view.findViewById(R.id.editEmail);
        commentField = (EditText) view.findViewById(R.id.kommentar);
        nameField = (EditText) view.findViewById(R.id.editName);
        sendButton = (Button) view.findViewById(R.id.btnSend);

        // The send handler uses the same empty-name test, so the name typed here is used only when
        // no customer name is stored.
        if ((customerName == null) || (customerName.length() == 0)) {
            nameField.setVisibility(View.VISIBLE);
        } else {
            nameField.setVisibility(View.GONE);
        }

        final String feedbackEmail = userPrefs.feedbackEmail;
        // feedbackEmail is overwritten with the last accepted email on send, so the field comes
        // prefilled from the previous feedback.
        emailField.setText(feedbackEmail);
        // Turning off state saving stops the system from restoring old comment text after
        // re-creation, so together with setText("") the comment always starts empty.
        commentField.setSaveEnabled(false);
        commentField.setText("");

        // focus the first field to fill in once the view is shown
        new CountDownTimer(250, 250) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                EditText focusable = commentField;
                if ((customerName == null) || (customerName.length() == 0)) {
                    nameField.requestFocus();
                    focusable = nameField;
                } else {
                    if (feedbackEmail.length() > 0) {
                        commentField.requestFocus();
                    } else {
                        emailField.requestFocus();
                        focusable = emailField;
                    }
                }

                showKeyboard(focusable);
            }
        }.start();


        // Tapping anywhere on the background closes the soft keyboard.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                scrollView.getHeight();
                hideKeyboard();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String strEmail = emailField.getText().toString();
                final String strKommentar = commentField.getText().toString();

                // The sender is the stored customer name, or otherwise whatever is in the name
                // field, which may be empty.
                String sender = userPrefs.customerName;
                if ((sender == null) || (sender.length() == 0)) {
                    sender = nameField.getText().toString();
                }

                String email = "";
                String kommentar = "";

                if (strEmail != null) {
                    email = strEmail.trim();
                }
                if (strKommentar != null) {
                    kommentar = strKommentar.trim();
                }

                // There are three outcomes. An email that does not match gives email_error. A
                // matching email with an empty comment gives feedback_msg_empty. When both pass,
                // the request is sent and the handler returns without a message.
                int stringId = R.string.email_error;
                if (email != null) {
                    if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        if (kommentar.length() != 0) {
                            // Keeps the email in memory and persists it under "feedback_email";
                            // apply() writes it asynchronously.
                            userPrefs.feedbackEmail = email;
                            userPrefs.prefsEditor.putString("feedback_email", email).apply();

                            // feedbackRequest was created at the end of onCreateView, so it exists
                            // by the time a click arrives.
                            feedbackRequest.request.params.put("name", sender);
                            feedbackRequest.request.params.put("email", email);
                            feedbackRequest.request.params.put("message", kommentar);

                            // The "phone" parameter carries the stored phone number, or the app version
                            // when it is null or empty.
                            String strVersion = userPrefs.telephone;
                            if ((strVersion == null) || (strVersion.length() == 0)) {
                                strVersion = userPrefs.appVersion;
                            }
                            feedbackRequest.request.params.put("phone", strVersion);

                            // City, zip and country are put only when a start address is stored.
                            Adresse address = userPrefs.startAdresse;
                            if (address != null) {
                                feedbackRequest.request.params.put("city", address.getOrt());
                                feedbackRequest.request.params.put("zip", address.getPlz());
                                feedbackRequest.request.params.put("country", address.getLand_kzl());
                            }

                            // The numeric central number is sent as its decimal string, for
                            // example 42 becomes "42".
                            int dispatcherId = userPrefs.centralNr;
                            feedbackRequest.request.params.put("dispatcher", String.valueOf(dispatcherId));
                            // The answer arrives in feedbackCallback, the FeedbackResponseHandler
                            // built below.
                            feedbackRequest.sendRequest(true);

                            // The comment text is also passed to userPrefs.logError after the
                            // request is sent.
                            userPrefs.logError(kommentar);
                            return;
                        }

                        stringId = R.string.feedback_msg_empty;
                    }
                }

                // Reached only when validation failed; stringId holds whichever check stopped it.
                showInfo(getString(stringId));
            }
        });

        // The handler and the OK listener below both receive this dialog, so they can act on it
        // when the answer arrives.
        feedbackCallback = new FeedbackResponseHandler(FeedbackDialog.this);
        feedbackRequest = new FeedbackRequest(activity, feedbackCallback);

        // okDialog is only built here and not shown by this class; it is a public field for other
        // code to show.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.dialog_message_feedback_ok).setTitle(R.string.feedback_title);
        builder.setPositiveButton(R.string.btn_ok,
            new FeedbackOkListener(FeedbackDialog.this)
        );

        okDialog = builder.create();

        return view;
    }
}
