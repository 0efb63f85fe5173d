/*
 * A one-shot delay for the rating comment dialog. Ticks do nothing, and when the countdown ends it
 * moves focus into the dialog's comment input and then opens the soft keyboard for that same
 * input.
 */
package app.ui;

import android.os.CountDownTimer;

import dialog.BewertungKommentarDialog;

public class BewertungCommentTimer extends CountDownTimer {
    public final BewertungKommentarDialog dialog;

    public BewertungCommentTimer(BewertungKommentarDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.dialog = dialog;
    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void onFinish() {
        // focus the comment input
        dialog.commentInput.requestFocus();
        // Focus is requested first so that the keyboard opens for the field that now holds focus.
        dialog.showKeyboard(dialog.commentInput);
    }
}
