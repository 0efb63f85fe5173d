/*
 * Shows the name and email of one stored PayPal profile and sends changes to it through the
 * activity's shared billing-agreement request. onCreateView fills both fields from profile and
 * wires the save button. Unlike the credit card editor, save checks only the name, trimmed and
 * then passed to updatePayment with type 1. The email is taken untrimmed and is never checked, so
 * it may be empty. When the name passes, the profile object changes in memory and the activity's
 * billingAgreementRequest is sent as "edit" with the profile key and the email.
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
import android.widget.TextView;

import app.resources2.TaxiDataManager;
import app.data.entity.PaymentProfile;
import app.request.PaypalBillingAgreementRequest;
import app.ui.BaseDialog;

import net.gefos.deintaxideutschland.R;

/**
 * Edit screen for a stored PayPal profile (type 1). profile must be set before the view is
 * created, because onCreateView reads it; a fragment that the system re-creates takes the
 * selected profile, the one that was being edited.
 */
public class BezahlenPayPalEditDialog extends BaseDialog
{
    /**
     * The views are bound in onCreateView and are null before it has run.
     */
    public EditText nameField;
    public EditText emailField;
    public Button   saveButton;

    public PaymentProfile  profile;
    public TaxiDataManager profileRepo = TaxiDataManager.instance;


    /**
     * The default constructor for <code>BezahlenPayPalEditDialog</code> instances.
     */
    public BezahlenPayPalEditDialog()
    {
        super();
        String trace = "BezahlenPayPalEditDlg() -> " + this;

        // Both constructors set the same two flags, so a change to one constructor must be
        // repeated in the other.
        slideAnimation = false;
        keepExisting   = true;
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s)
    {
        View v = i.inflate(R.layout.dialog_bezahlen_paypal_edit, c, false);
        bindBackButton(v);

        String trace = "activity: " + activity;
        RelativeLayout lyRoot = v.findViewById(R.id.rootLayout);
        ScrollView     scroll = v.findViewById(R.id.scrollView);

        TextView txtTitel = v.findViewById(R.id.txtTitel);
        nameField =         v.findViewById(R.id.editName);
        emailField =        v.findViewById(R.id.editEmail);
        saveButton =      v.findViewById(R.id.btnSave);

        // With state saving off, earlier typed text is not put back on re-creation, so the fields
        // show the profile values set below.
        nameField.setSaveEnabled(false);
        emailField.setSaveEnabled(false);

        if (profile == null)
            profile = profileRepo.findActivePayment();
        nameField.setText(profile.profileName);
        emailField.setText(profile.email);

        saveButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Only the name is trimmed and checked, so a blank name gives the no-name
                    // message. A result from updatePayment above zero gives the not-unique
                    // message.
                    final String profileName = nameField.getText().toString().trim();

                    int messageId = 0;
                    if (profileName.length() == 0)
                        messageId = R.string.du_hast_keinen_profilnamen_eingegeben;
                    else if (profileRepo.updatePayment(1L, profileName, profile.id) <= 0)
                    {
                        // The keyboard is hidden and the loading overlay shown before the request
                        // is built.
                        hideKeyboardFrom(emailField);
                        MainActivity mainActivity = (MainActivity) activity;

                        mainActivity.progressDialog.showLoading(getString(R.string.dein_paypal_konto_wird_geaendert));
                        // The profile changes before the server answers. Both values are stored
                        // untrimmed, so the stored name can differ from the trimmed name that was
                        // checked.
                        profile.email   = emailField.getText().toString();
                        profile.profileName = nameField.getText().toString();

                        // The request object is shared on the activity and is handed the edited
                        // profile before it is sent.
                        PaypalBillingAgreementRequest billingRequest = mainActivity.billingAgreementRequest;
                        billingRequest.billingHelper = profile;

                        // The profile's key, not its database id, is sent as "id". The email is
                        // read from the field a third time, so the stored value and the sent value
                        // are the same text.
                        final String id    = profile.key;
                        final String email = emailField.getText().toString();

                        // The params are cleared before the id and email are put.
                        billingRequest.clearSensitiveParams();
                        billingRequest.pendingEmail = email;
                        billingRequest.request.params.put("id", id);
                        billingRequest.request.params.put("email", email);
                        // The return skips the message call, which only the failure paths reach.
                        billingRequest.requestAgreement("edit");
                        return;
                    }
                    else messageId = R.string.profilname_nicht_eindeutig;

                    showMessageFlag(getString(messageId), true);
                }
            });

        return v;
    }


    /**
     * Creates a <code>BezahlenPayPalEditDialog</code> bound to the given activity.
     *
     * @param activity The <code>MainActivity</code>
     *     object that this <code>BezahlenPayPalEditDialog</code> used within.
     */
    @SuppressLint("ValidFragment")
    public BezahlenPayPalEditDialog(Activity activity)
    {
        super(activity);
        String trace = "BezahlenPayPalEditDlg(activity) -> " + this;

        slideAnimation = false;
        keepExisting   = true;
    }
}
