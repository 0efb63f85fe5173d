package app.ui;

import android.os.CountDownTimer;
import android.view.ViewGroup;

import dialog.BezahlenCreditDialog;

/**
 * When the countdown ends, sizes the spacer to fill the gap between the bottom of the description
 * text and the login button.
 */
public class BezahlenCreditLayoutTimer extends CountDownTimer {
    public final BezahlenCreditDialog dialog;

    public BezahlenCreditLayoutTimer(BezahlenCreditDialog dialog, long millisInFuture, long countDownInterval) {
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

    }

    /**
     * Callback fired when the time is up.
     */
    @Override
    public void onFinish() {
        // Positions and heights are read only when the timer finishes; views that are not laid out
        // yet report 0.
        float loginButtonY = dialog.loginButton.getY();
        float descriptionTitleY = dialog.descriptionText.getY();
        float descriptionHeight = dialog.descriptionText.getHeight();

        // Example: button at 900, description at 300 with height 200 leaves 900 - 300 - 200 - 100
        // = 300 px. A negative result is clamped to 0.
        float spaceAvailable = loginButtonY - descriptionTitleY - descriptionHeight - 100.00f;
        if (spaceAvailable < 0.0f) {
            spaceAvailable = 0.0f;
        }

        // set spacer height to 'spaceAvailable'
        ViewGroup.LayoutParams params = dialog.spacer.getLayoutParams();
        // The fractional pixel is truncated.
        params.height = (int)spaceAvailable;
        dialog.spacer.setLayoutParams(params);
    }
}
