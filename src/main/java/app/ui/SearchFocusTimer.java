/*
 * One-shot delay that gives the address input focus and opens the keyboard once it runs out.
 */
package app.ui;

import android.os.CountDownTimer;

import dialog.SearchAddressDialog;

public class SearchFocusTimer extends CountDownTimer {
    public final SearchAddressDialog dialog;

    /**
     * onTick does nothing, so countDownInterval has no visible effect; only millisInFuture
     * matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.dialog.addressInput.requestFocus();
        this.dialog.showKeyboard(this.dialog.addressInput);
    }

    public SearchFocusTimer(SearchAddressDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }
}
