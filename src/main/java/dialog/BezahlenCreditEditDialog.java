/*
 * Shows the name and email of one stored credit card profile and sends changes to it through the
 * activity's shared Computop request. onCreateView fills both fields from profile and wires the
 * save button. Save runs three checks in order: a name, an email, then the repository's
 * updatePayment result. Only when all three pass does it change the profile object in memory, load
 * the activity's creditCardRequest with the profile key and email, and send it as an "edit"
 * request. Any other outcome shows one message and keeps the dialog open.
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
import app.request.ComputopProfileRequest;
import app.ui.BaseDialog;

import net.gefos.deintaxideutschland.R;

/**
 * Edit screen for a stored credit card profile (type 3). The caller must set profile before the
 * view is created, because onCreateView reads its name and email; a fragment that the system
 * re-creates takes the selected profile, the one that was being edited.
 */
public class BezahlenCreditEditDialog extends BaseDialog
{
    /**
     * The views are bound in onCreateView and are null before it has run.
     */
    public EditText nameField;
    public EditText emailField;
    public Button   saveButton;

    public PaymentProfile  profile;
    /**
     * This is the shared TaxiDataManager instance, read when the field is initialised.
     */
    public TaxiDataManager profileRepo = TaxiDataManager.instance;


    /**
     * The default constructor for <code>BezahlenCreditEditDialog</code> instances.
     */
    public BezahlenCreditEditDialog()
    {
        super();
        String trace = "BezahlenCreditEditDialog() -> " + this;

        // Both constructors set the same two flags, so a change to one constructor must be
        // repeated in the other.
        slideAnimation = false;
        keepExisting   = true;
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s)
    {
        View v = i.inflate(R.layout.dialog_bezahlen_credit_edit, c, false);
        bindBackButton(v);

        String trace = "activity: " + activity;
        RelativeLayout lyRoot = v.findViewById(R.id.rootLayout);
        ScrollView     scroll = v.findViewById(R.id.scrollView);

        TextView txtTitel = v.findViewById(R.id.txtTitel);
        nameField =   v.findViewById(R.id.editName);
        emailField =  v.findViewById(R.id.editEmail);
        saveButton =  v.findViewById(R.id.btnSave);

        // With state saving off, the platform does not put back earlier typed text on re-creation,
        // so the fields show the profile values set just below.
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
                    // Both inputs are trimmed before the checks, so a name of "   " has length 0
                    // and gives the no-name message.
                    final String profileName = nameField.getText().toString().trim();
                    final String profileMail = emailField.getText().toString().trim();

                    // The first check that fails picks the message, so a missing name wins over a
                    // missing email. Only a result from updatePayment above zero gives the
                    // not-unique message.
                    int messageId = 0;
                    if (profileName.length() == 0)
                        messageId = R.string.du_hast_keinen_profilnamen_eingegeben;
                    else if (profileMail.length() == 0)
                        messageId = R.string.du_hast_keine_email_adresse_eingegeben;
                    else if (profileRepo.updatePayment(3L, profileName, profile.id) <= 0)
                    {
                        // The keyboard is hidden and the loading overlay shown before the request
                        // goes out.
                        hideKeyboardFrom(emailField);
                        MainActivity mainActivity = (MainActivity) activity;

                        mainActivity.progressDialog.showLoading(getString(R.string.dein_cc_konto_wird_geaendert));
                        // The in-memory profile changes before the server answers. The email is
                        // stored trimmed but the name is read again untrimmed, so " Work " passes
                        // the check as "Work" and is stored as " Work ".
                        profile.email   = profileMail;
                        profile.profileName = nameField.getText().toString();

                        // The request object lives on the activity and is reused for each edit. It
                        // is handed the edited profile here.
                        ComputopProfileRequest profileRequest = mainActivity.creditCardRequest;
                        profileRequest.profileHelper = profile;

                        final String id    = profile.key;

                        // The params are cleared first, then filled. The "id" sent is the
                        // profile's key, not the database id that updatePayment used.
                        profileRequest.clearSensitiveParams();
                        profileRequest.pendingEmail = profileMail;
                        profileRequest.request.params.put("id", id);
                        profileRequest.request.params.put("email", profileMail);
                        // The return skips the message call below, which is reached only in the
                        // three failure cases.
                        profileRequest.requestProfile("edit");
                        return;
                    }
                    else messageId = R.string.profilname_nicht_eindeutig;

                    showMessageFlag(getString(messageId), true);
                }
            });

        return v;
    }


    /**
     * Creates a <code>BezahlenCreditEditDialog</code> bound to the given activity.
     *
     * @param activity The <code>MainActivity</code>
     *     object that this <code>BezahlenCreditEditDialog</code> used within.
     */
    @SuppressLint("ValidFragment")
    public BezahlenCreditEditDialog(Activity activity)
    {
        super(activity);
        String trace = "BezahlenCreditEditDialog(activity) -> " + this;

        slideAnimation = false;
        keepExisting   = true;
    }
}
