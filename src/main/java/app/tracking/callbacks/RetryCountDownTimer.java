/*
 * One-shot countdown that, on expiry, increments the service's retry counter and re-sends the
 * monitor request; ticks do nothing, so only the total delay matters.
 */
package app.tracking.callbacks;

import android.os.CountDownTimer;

import services.TrackingService;

public class RetryCountDownTimer extends CountDownTimer {
    public final TrackingService trackingService;

    public RetryCountDownTimer(TrackingService trackingService, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.trackingService = trackingService;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Counted before sending, so the retries < 10 test in NotificationRetryHandler already
        // includes this attempt.
        trackingService.retries++;
        trackingService.monitorRequest.sendRequest(true);
    }
}
