package app.tracking.callbacks;

import com.android.volley.Response;

import app.request.AuftragMonitorRequest;

import response.AuftragMonitorResponse;

import services.TrackingService;

/**
 * Hands the response data straight to onMonitorUpdate without calling check(), so null data
 * reaches the service as is.
 */
public class MonitorResponseHandler implements Response.Listener<AuftragMonitorResponse> {
    public final TrackingService trackingService;

    public MonitorResponseHandler(TrackingService trackingService) {
        this.trackingService = trackingService;
    }

    @Override
    public void onResponse(AuftragMonitorResponse response) {
        AuftragMonitorRequest as = trackingService.monitorRequest;

        trackingService.onMonitorUpdate(response.getData());

    }
}
