/*
 * After a delay, sizes a spacer in the PayPal payment dialog to fill the gap between the bottom of
 * the description view and the top of the login button, less a 100-pixel margin. Ticks do nothing.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.ViewGroup;

import dialog.BezahlenPayPalDialog;

public class BezahlenPayPalLayoutTimer extends CountDownTimer {
    public final BezahlenPayPalDialog dialog;

    public BezahlenPayPalLayoutTimer(BezahlenPayPalDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        float loginButtonY = dialog.loginButton.getY();
        float descriptionTitleY = dialog.descriptionView.getY();
        float descriptionHeight = dialog.descriptionView.getHeight();

        // Example: button at 900, description at 200 with height 300 gives 900 - 200 - 300 - 100 =
        // 300. A negative result is clamped to 0, so the spacer never gets a negative height.
        float spaceAvailable = loginButtonY - descriptionTitleY - descriptionHeight - 100.00f;
        if (spaceAvailable < 0.0f) {
            spaceAvailable = 0.0f;
        }

        // set spacer height to 'spaceAvailable'
        ViewGroup.LayoutParams params = dialog.spacer.getLayoutParams();
        params.height = (int)spaceAvailable;
        dialog.spacer.setLayoutParams(params);
    }
}
