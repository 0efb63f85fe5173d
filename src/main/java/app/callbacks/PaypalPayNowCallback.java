/*
 * When the pay-now dialog closes before the payment was started, this submits a payment cancel
 * using the payment response held by the payment info dialog.
 */
package app.callbacks;

import activity.MainActivity;

import app.ui.BaseDialog;

public class PaypalPayNowCallback implements BaseDialog.BaseDialogListener {
    public final MainActivity activity;

    public PaypalPayNowCallback(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onShow() {
    }
    @Override
    public void onHide() {
        if (!activity.paymentInfoDialog.paymentStarted) {
            activity.submitPaymentCancel(activity.paymentInfoDialog.paymentResponse);
        }
    }
}
