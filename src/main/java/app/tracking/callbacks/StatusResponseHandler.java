package app.tracking.callbacks;

import org.json.JSONException;

import com.android.volley.Response;

import response.AuftragStatusResponse;
import response.data.AuftragStatusItem;
import response.data.DataAuftragMonitor;
import response.data.DataAuftragStatus;

import services.TrackingService;

/**
 * Turns the first status item of a status response into a monitor event and passes it to the
 * tracking service.
 */
public class StatusResponseHandler implements Response.Listener<AuftragStatusResponse> {
    public final TrackingService trackingService;

    public StatusResponseHandler(TrackingService trackingService) {
        this.trackingService = trackingService;
    }

    @Override
    public void onResponse(AuftragStatusResponse response) {
        // A response arriving within 1000 ms of the last update is dropped. Zero or less means no
        // update yet, so it passes. Example: last update at 5000, now 5800 gives 800, which is
        // skipped.
        if (trackingService.lastUpdateTime<=0 || System.currentTimeMillis() - trackingService.lastUpdateTime >= 1000) {
            try {
                // check() throws on null data or a nonzero status. The exception is only printed,
                // so a failed response produces no event.
                response.check();

                DataAuftragStatus data = response.getData();
                if (data != null) {
                    AuftragStatusItem[] stati = data.getStati();
                    // Only stati[0] is used. An empty or null array returns without any update.
                    if (stati != null && stati.length > 0) {
                        AuftragStatusItem as2 = stati[0];
                        DataAuftragMonitor m = new DataAuftragMonitor();
                        m.setEvent("approach");
                        int s = as2.getTask_status();
                        // task states 6, 7 and 8 end the approach
                        boolean finished = (s == 6) || (s == 8) || (s == 7);
                        if (finished) m.setEvent("approachFinished");
                        m.setTasknr(as2.getTask_number());
                        m.setTask_status((long) as2.getTask_status());
                        m.setTask_vs_status((long) as2.getTask_vs_status());
                        m.setAuft_status_time(as2.getAuft_status_time());
                        // Task coordinates are used when present, otherwise nord_breite and
                        // ost_laenge. Each axis is chosen separately.
                        m.setTask_latitude(as2.getTask_latitude()!=null ? as2.getTask_latitude() : as2.getNord_breite());
                        m.setTask_longitude(as2.getTask_longitude()!=null ? as2.getTask_longitude() : as2.getOst_laenge());
                        m.setFahrerbild_url(as2.getFahrerbild_url());
                        m.setFahrer_name(as2.getFahrer_name());
                        m.setCancel_text(as2.getCancel_text());
                        m.setStatus_text(as2.getStatus_text());
                        m.setTaxi_status_time(as2.getTaxi_status_time());
                        m.setTaxi((long) as2.getTaxi());
                        // The taxi_latitude and taxi_longitude setters run after these, so where
                        // both pairs are present the later pair wins.
                        if (as2.getTaxi_nord_breite() != null) m.setTaxi_latitude(as2.getTaxi_nord_breite());
                        if (as2.getTaxi_ost_laenge() != null) m.setTaxi_longitude(as2.getTaxi_ost_laenge());
                        if (as2.getTaxi_latitude() != null) m.setTaxi_latitude(as2.getTaxi_latitude());
                        if (as2.getTaxi_longitude() != null) m.setTaxi_longitude(as2.getTaxi_longitude());
                        m.setTaxi_info(as2.getTaxi_info());
                        m.setAmtl_kennzeichen(as2.getAmtl_kennzeichen());
                        m.setLicense_plate(as2.getLicense_plate());
                        trackingService.onMonitorUpdate(m);
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
