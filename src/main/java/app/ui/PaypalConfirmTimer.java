/*
 * When the delay ends, it counts one more attempt on the PayPal confirm dialog and sends the
 * activity's payment-retrieve request for the taxi number typed into the dialog. Ticks do nothing.
 */
package app.ui;

import activity.MainActivity;

import android.os.CountDownTimer;

import dialog.PaypalConfirmDialog;

public class PaypalConfirmTimer extends CountDownTimer {
    public final PaypalConfirmDialog dialog;

    public PaypalConfirmTimer(PaypalConfirmDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        PaypalConfirmDialog act = this.dialog;
        ++act.attempts;

        MainActivity mainActivity = (MainActivity) act.activity;
        String text = act.taxiNumberField.getText().toString().trim();
        // parseInt throws NumberFormatException when the trimmed text is empty or is not an
        // integer.
        mainActivity.paymentRetrieveRequest.setTaxiId(Integer.parseInt(text));
        mainActivity.paymentRetrieveRequest.sendRequest(true);
    }
}
