/*
 * Keeps the rating dialog's scroll view aimed at one target view. It smooth-scrolls to that view's
 * vertical position on every tick and once more on finish, reading getY each time, so the scroll
 * follows the view if it moves during the countdown.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.View;

import dialog.BewertungDialog;

public class BewertungScrollTimer extends CountDownTimer {
    public final BewertungDialog dialog;
    public final View view;

    public BewertungScrollTimer (BewertungDialog dialog, long millisInFuture, long countDownInterval, View view) {
        super(millisInFuture, countDownInterval);

        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // getY is the view's offset inside its parent, cut to an int for smoothScrollTo.
        dialog.scrollView.smoothScrollTo(0, (int)view.getY());
    }

    @Override
    public void onFinish() {
        dialog.scrollView.smoothScrollTo(0, (int)view.getY());
    }
}
