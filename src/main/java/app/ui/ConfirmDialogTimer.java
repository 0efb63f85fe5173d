package app.ui;

import android.os.CountDownTimer;

import dialog.ConfirmDialog;

/**
 * Blinks the confirm dialog on the first three ticks only.
 */
public class ConfirmDialogTimer extends CountDownTimer {
    public final ConfirmDialog dialog;

    public ConfirmDialogTimer(ConfirmDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param l The amount of time until finished.
     */
    @Override
    public void onTick(long l) {
        ConfirmDialog act = this.dialog;
        // blinkCount 0, 1 and 2 start the fade-out. The counter keeps rising afterwards, so later
        // ticks do nothing.
        if (act.blinkCount < 3) {
            act.fadeOutAnimator.start();
        }
        ++this.dialog.blinkCount;
    }

    /**
     * Callback fired when the time is up.
     */
    @Override
    public void onFinish() {

    }
}
