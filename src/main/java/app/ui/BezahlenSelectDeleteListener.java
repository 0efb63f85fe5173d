/*
 * Deletes each payment profile selected in the payment-selection dialog's adapter. Every row is
 * removed from the local "bezahlen" table. When the dialog's activity is non-null, a server-side
 * delete is also sent: type 1 profiles go through the billing-agreement request and type 3 through
 * the card profile request. Afterwards the profile list is reloaded and the main activity's
 * payment button is refreshed.
 */
package app.ui;

import activity.MainActivity;

import android.content.DialogInterface;

import adapter.PaymentMethodAdapter;

import app.data.entity.PaymentProfile;

import dialog.BezahlenSelectDialog;

import java.util.ArrayList;

import app.resources2.TaxiDataManager;

import app.request.ComputopProfileRequest;
import app.request.PaypalBillingAgreementRequest;

public class BezahlenSelectDeleteListener implements DialogInterface.OnClickListener {
    public final BezahlenSelectDialog dialog;

    public BezahlenSelectDeleteListener(BezahlenSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        BezahlenSelectDialog act = this.dialog;
        ArrayList<PaymentMethodAdapter.PaymentMethodItem> selected = act.adapter.selectedItems;
        int selectedSize = selected.size();
        MainActivity mainActivity = (MainActivity) act.activity;

        // Profiles of any type other than 1 or 3 are removed only locally.
        for (PaymentMethodAdapter.PaymentMethodItem item : selected) {
            PaymentProfile profile = item.data;
            TaxiDataManager dataManager = act.dataManager;
            dataManager.dbHelper.getReadableDatabase().delete("bezahlen", "_id = ?", new String[]{String.valueOf(profile.id)});
            if (mainActivity != null) {
                if (profile.type == 1L) {
                    PaypalBillingAgreementRequest agreementRequest = mainActivity.billingAgreementRequest;
                    String profileId = profile.key;
                    // The request object is a field of the activity and is reused, so its
                    // parameters are cleared before the id is added to keep values from an earlier
                    // call from being resent.
                    agreementRequest.clearSensitiveParams();
                    agreementRequest.request.params.put("id", profileId);
                    agreementRequest.requestAgreement("delete");
                } else if (profile.type == 3L) {
                    ComputopProfileRequest profileRequest = mainActivity.creditCardRequest;
                    String profileId = profile.key;
                    profileRequest.clearSensitiveParams();
                    profileRequest.request.params.put("id", profileId);
                    profileRequest.requestProfile("delete");
                }
            }
        }

        // With an empty selection, nothing is deleted and the list is not reloaded.
        if (selectedSize > 0) {
            act.loadProfiles();
        }

        if (mainActivity != null) {
            mainActivity.updatePaymentButton();
        }
    }
}
