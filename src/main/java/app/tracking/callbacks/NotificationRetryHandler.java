/*
 * Completion listener that cancels notification 2, then either stops polling once approachFinished
 * is set or, with no error and fewer than 10 retries, starts a RetryCountDownTimer that re-sends
 * the monitor request after 10000 ms.
 */
package app.tracking.callbacks;

import app.request.GsonStreamRequest;

import services.TrackingService;

public class NotificationRetryHandler implements GsonStreamRequest.CompletionListener {
    public final TrackingService trackingService;

    public NotificationRetryHandler(TrackingService trackingService) {
        this.trackingService = trackingService;
    }

    @Override
    public void onFinished() {
        trackingService.notificationManager.cancel(2);
        if (trackingService.approachFinished)
            trackingService.stopPolling();
        else if (!trackingService.hasError && trackingService.retries < 10)
            new RetryCountDownTimer(trackingService,10000,10000).start();
    }
}
