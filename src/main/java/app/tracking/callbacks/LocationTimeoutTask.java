/*
 * Timer job that asks for a fresh status through statusRequest when lastUpdateTime is unset (zero
 * or less) or at least 10000 ms old: an update 12 s ago sends a request, one 4 s ago does not.
 */
package app.tracking.callbacks;

import java.util.TimerTask;

import services.TrackingService;

public class LocationTimeoutTask extends TimerTask {
    public final TrackingService trackingService;

    public LocationTimeoutTask(TrackingService trackingService) {
        this.trackingService = trackingService;
    }

    @Override
    public void run() {
        if (trackingService.lastUpdateTime<=0 || System.currentTimeMillis() - trackingService.lastUpdateTime >= 10000) {
            trackingService.statusRequest.sendRequest(true);
        }
    }
}
