/*
 * Show and hide callback for the PayPal pay-now dialog. Showing does nothing, and hiding refreshes
 * the dialog's payment information through its static helper.
 */
package app.ui;

import dialog.PaypalPayNowDialog;

public class PaypalPayNowCallback implements BaseDialog.BaseDialogListener {
    public final PaypalPayNowDialog dialog;

    public PaypalPayNowCallback(PaypalPayNowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        PaypalPayNowDialog.refreshPaymentInfo(this.dialog);
    }
}
