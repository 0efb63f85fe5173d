/*
 * Volley listener that passes the monitor payload of each response straight to the tracking
 * service's onMonitorUpdate, without calling any check on it first.
 */
package app.tracking.callbacks;

import com.android.volley.Response;

import response.AuftragMonitorResponse;

import services.TrackingService;

public class MonitorResponseHandler implements Response.Listener<AuftragMonitorResponse> {
    public final TrackingService trackingService;

    public MonitorResponseHandler(TrackingService trackingService) {
        this.trackingService = trackingService;
    }

    @Override
    public void onResponse(AuftragMonitorResponse response) {
        trackingService.onMonitorUpdate(response.getData());

    }
}
