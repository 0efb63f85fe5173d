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

import app.resources2.TaxiDataManager;
import app.request.PaypalBillingAgreementRequest;
import app.ui.BaseDialog;
import app.ui.BezahlenPayPalLayoutTimer;

import net.gefos.deintaxideutschland.R;

/**
 * Screen for adding a new PayPal profile (type 1). Unlike the edit screens it holds no profile.
 */
public class BezahlenPayPalDialog extends BaseDialog
{
    public Space       spacer;
    public TextView    descriptionView;
    public EditText    nameField;
    public EditText    emailField;
    public Button      loginButton;

    public int openedFrom = 0;
    public TaxiDataManager profileRepo  = TaxiDataManager.instance;


    /**
     * The default constructor for <code>BezahlenPayPalDialog</code> instances.
     */
    public BezahlenPayPalDialog()
    {
        super();
        String trace = "BezahlenPayPalDialog() -> " + this;

        slideAnimation = false;
        keepExisting   = true;
    }

    /** {@inheritDoc} */
    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume starts a fresh timer bound to this dialog.
        new BezahlenPayPalLayoutTimer(this, 250L, 250L).start();
    }

    /**
     * Checks the entered profile name and requests the creation of a new PayPal profile.
     *
     * @param dialog The <code>BezahlenPayPalDialog</code>
     *     instance to get the values from.
     */
    public static void saveNewPayPalProfile(BezahlenPayPalDialog dialog)
    {
        // Static so the login button listener can call it with the dialog. It reads the fields, so
        // the dialog's view must already exist.
        final String profileName = dialog.getName().trim();

        int messageId = 0;
        // Only the name is required here. A countPayments result of zero or less for type 1 goes
        // on to the request; a positive result shows the not-unique message.
        if (profileName.length() == 0)
            messageId = R.string.du_hast_keinen_profilnamen_eingegeben;
        else if (dialog.profileRepo.countPayments(1L, profileName) <= 0)
        {
            dialog.hideKeyboardFrom(dialog.emailField);
            MainActivity mainActivity = (MainActivity) dialog.activity;

            final String email = dialog.getEmail();

            mainActivity.progressDialog.showLoading(mainActivity.getString(R.string.es_wird_zu_paypal_gewechselt));

            PaypalBillingAgreementRequest billingRequest = mainActivity.billingAgreementRequest;
            // Cleared before the email is added, so the new value is not removed with the old
            // parameters.
            billingRequest.clearSensitiveParams();
            billingRequest.pendingEmail = email;
            // The email is optional. An empty one is still kept as pendingEmail but is not sent as
            // a parameter.
            if ((email != null) && (email.length() > 0))
                billingRequest.request.params.put("email", email);
            billingRequest.requestAgreement("create");
            // Returning here means the message below appears only when a check fails.
            return;
        }
        else messageId = R.string.profilname_nicht_eindeutig;
        dialog.showMessageFlag(dialog.getString(messageId), true);
    }


    /**
     * Creates a <code>BezahlenPayPalDialog</code> bound to the given activity.
     *
     * @param activity The <code>MainActivity</code>
     *     object that this <code>BezahlenPayPalDialog</code> used within.
     */
    @SuppressLint("ValidFragment")
    public BezahlenPayPalDialog(Activity activity)
    {
        super(activity);
        String trace = "BezahlenPayPalDialog(activity) -> " + this;

        slideAnimation = false;
        keepExisting   = true;
    }

    /**
     * Returns the current user input of the PayPal email address.
     *
     * @return <p>An instance of <code>String</code> with the current user
     *     supplied PayPal email address.
     */
    public String getEmail() { return emailField.getText().toString(); }

    /**
     * Returns the current user input of the PayPal profile name.
     *
     * @return <p>An instance of <code>String</code> with the current user
     *     supplied PayPal profile name.
     */
    public String getName() { return nameField.getText().toString(); }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s)
    {
        View v = i.inflate(R.layout.dialog_bezahlen_paypal, c, false);
        bindBackButton(v);

        String trace = "activity: " + activity;
        RelativeLayout lyRoot = v.findViewById(R.id.rootLayout);
        ScrollView     scroll = v.findViewById(R.id.scrollView);

        spacer =          v.findViewById(R.id.space);
        descriptionView = v.findViewById(R.id.textBeschreibungMeineDaten);

        TextView txtTitel = v.findViewById(R.id.txtTitel);
        nameField =         v.findViewById(R.id.editName);
        emailField =        v.findViewById(R.id.editEmail);
        loginButton =       v.findViewById(R.id.btnLogin);

        // The name starts empty every time the view is created.
        nameField.setText("");

        loginButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v) { saveNewPayPalProfile(BezahlenPayPalDialog.this); }
            });

        return v;
    }
}
