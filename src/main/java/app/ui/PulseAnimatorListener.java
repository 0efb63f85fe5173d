package app.ui;

import android.animation.Animator;

import dialog.ConfirmDialog;

/**
 * Completes one pulse of the payment row in the confirm dialog: when the fade-out ends, the
 * fade-in starts. A cancelled fade-out (onPause) does not start the fade-in.
 */
public class PulseAnimatorListener implements Animator.AnimatorListener {
    public final ConfirmDialog dialog;
    public boolean cancelled;

    public PulseAnimatorListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled && dialog.fadeInAnimator != null) {
            dialog.fadeInAnimator.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
