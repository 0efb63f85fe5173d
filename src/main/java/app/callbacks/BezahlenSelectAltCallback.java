/*
 * Dialog listener that does nothing on show. On hide, it reloads the payment profiles in the
 * activity's payment-select dialog, then closes that dialog's PayPal and credit-card edit dialogs.
 */
package app.callbacks;

import activity.MainActivity;

import app.ui.BaseDialog;

public class BezahlenSelectAltCallback implements BaseDialog.BaseDialogListener {
    public final MainActivity activity;

    public BezahlenSelectAltCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        activity.paymentSelectDialog.loadProfiles();
        activity.paymentSelectDialog.payPalEditDialog.hideFragment(false);
        activity.paymentSelectDialog.creditEditDialog.hideFragment(false);
    }
}
