package map;

import android.os.CountDownTimer;

/**
 * Each tick starts the controller's nextTimer; finishing does nothing.
 */
public class BlinkTimer extends CountDownTimer {
    public final MapController activity;

    @Override
    public void onTick(long millisUntilFinished) {
        this.activity.nextTimer.start();
    }

    @Override
    public void onFinish() {
    }

    public BlinkTimer(MapController activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }
}
