/*
 * CountDownTimer whose ticks drive controller.nextTimer; nothing happens on finish.
 */
package map;

import android.os.CountDownTimer;

public class BlinkTimer extends CountDownTimer {
    public final MapController controller;

    @Override
    public void onTick(long millisUntilFinished) {
        // nextTimer is started again on every tick, so the number of starts depends on
        // millisInFuture and countDownInterval.
        this.controller.nextTimer.start();
    }

    @Override
    public void onFinish() {
    }

    public BlinkTimer(MapController controller, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
    }
}
