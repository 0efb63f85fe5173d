/*
 * Collects a profile name and an e-mail address and starts creating a credit-card payment profile.
 * The login button checks, in order, for an empty name, an empty e-mail and a name for which
 * countPayments(3L, name) finds a match, and shows only the first error found. When the checks
 * pass, it hides the keyboard, shows a loading message and fills MainActivity's shared
 * ComputopProfileRequest with the session's name and phone plus the e-mail. It then calls
 * requestProfile with "create". onResume starts a new BezahlenCreditLayoutTimer each time the
 * dialog comes back.
 */
package dialog;

import activity.MainActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import net.gefos.deintaxideutschland.R;

import app.request.ComputopProfileRequest;

import app.resources2.TaxiDataManager;

import app.ui.BaseDialog;
import app.ui.BezahlenCreditLayoutTimer;

public class BezahlenCreditDialog extends BaseDialog {

    public TaxiDataManager dataManager;
    public EditText nameInput;
    public EditText emailInput;
    public TextView descriptionText;
    public Button loginButton;
    public Space spacer;

    /**
     * BezahlenAddDialog sets this to 0 before showing the dialog.
     */
    public int openedFrom = 0;

    public BezahlenCreditDialog() {
        String message = "BezahlenCreditDialog() -> " + this;
        slideAnimation = false;
        keepExisting = true;
        dataManager = TaxiDataManager.instance;
    }

    @SuppressLint("ValidFragment")
    public BezahlenCreditDialog(Activity activity) {
        super(activity);
        String message = "BezahlenCreditDialog(activity) -> " + this;
        slideAnimation = false;
        keepExisting = true;
        dataManager = TaxiDataManager.instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dialog_bezahlen_credit, container, false);
        bindBackButton(rootView);
        String message = "activity: " + activity;
        final RelativeLayout rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        spacer = (Space) rootView.findViewById(R.id.space);
        descriptionText = (TextView) rootView.findViewById(R.id.textBeschreibungMeineDaten);
        final TextView title = (TextView) rootView.findViewById(R.id.txtTitel);
        nameInput = (EditText) rootView.findViewById(R.id.editName);
        emailInput = (EditText) rootView.findViewById(R.id.editEmail);
        loginButton = (Button) rootView.findViewById(R.id.btnLogin);
        // Only the name is cleared each time the view is created; the e-mail field keeps its
        // layout content.
        nameInput.setText("");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so text made only of spaces counts as empty.
                String name = nameInput.getText().toString().trim();
                String email = getEmail().trim();
                int errmsg = 0;
                if (name.length() == 0)
                    errmsg = R.string.du_hast_keinen_profilnamen_eingegeben;
                else if (email.length() == 0)
                    errmsg = R.string.du_hast_keine_email_adresse_eingegeben;
                else if (dataManager.countPayments(3L, name) > 0)
                    errmsg = R.string.profilname_acc_nicht_eindeutig;
                // The first failing check wins; with both fields empty, only the missing-name
                // message is shown.
                if (errmsg != 0) {
                    showMessageFlag(getString(errmsg), true);
                    return;
                }
                hideKeyboardFrom(emailInput);
                // The request object belongs to MainActivity and is shared, so its parameters are
                // set here on each tap before the profile is requested.
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.progressDialog.showLoading(mainActivity.getString(R.string.es_wird_kk_gewechselt));
                mainActivity.creditCardRequest.request.params.put("name", mainActivity.session.customerName);
                mainActivity.creditCardRequest.request.params.put("phone", mainActivity.session.telephone);
                ComputopProfileRequest creditCardRequest = mainActivity.creditCardRequest;
                creditCardRequest.clearSensitiveParams();
                creditCardRequest.pendingEmail = email;
                // An empty e-mail has already returned above, so at this point the e-mail
                // parameter is always put.
                if (email != null && email.length() > 0) {
                    creditCardRequest.request.params.put("email", email);
                }
                creditCardRequest.requestProfile("create");
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new timer, given this dialog and 250L twice, is started on every resume, not only the
        // first.
        new BezahlenCreditLayoutTimer(this, 250L, 250L).start();
    }

    /**
     * Returns the raw, untrimmed text; the login handler trims it itself.
     */
    public String getEmail() {
        return emailInput.getText().toString();
    }
}
