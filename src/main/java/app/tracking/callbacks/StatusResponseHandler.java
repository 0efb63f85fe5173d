/*
 * Turns a status response into the same DataAuftragMonitor shape that monitor responses carry and
 * feeds it to onMonitorUpdate, so both sources share one update path. Responses arriving within
 * 1000 ms of the last update are dropped. Only the first status item is used; a failed check, null
 * data or an empty list leaves the service untouched.
 */
package app.tracking.callbacks;

import org.json.JSONException;

import com.android.volley.Response;

import data.Constants;

import response.AuftragStatusResponse;
import response.data.AuftragStatusItem;
import response.data.DataAuftragMonitor;
import response.data.DataAuftragStatus;

import services.TrackingService;

public class StatusResponseHandler implements Response.Listener<AuftragStatusResponse> {
    public final TrackingService trackingService;

    public StatusResponseHandler(TrackingService trackingService) {
        this.trackingService = trackingService;
    }

    @Override
    public void onResponse(AuftragStatusResponse response) {
        // A lastUpdateTime of zero or less means no update has been recorded yet; otherwise an
        // update 600 ms ago skips this response, while one 1500 ms ago lets it through.
        if (trackingService.lastUpdateTime<=0 || System.currentTimeMillis() - trackingService.lastUpdateTime >= 1000) {
            try {
                // Throws JSONException when data is null or its status is non-zero; the catch
                // below only prints the exception, so such a response changes nothing.
                response.check();

                DataAuftragStatus data = response.getData();
                if (data != null) {
                    AuftragStatusItem[] stati = data.getStati();
                    if (stati != null && stati.length > 0) {
                        AuftragStatusItem item = stati[0];
                        DataAuftragMonitor m = new DataAuftragMonitor();
                        // The event stays "approach" unless the status matches one of the three
                        // constants tested next.
                        m.setEvent("approach");
                        int s = item.getTask_status();
                        // task states 6, 7 and 8 end the approach
                        boolean finished = (s == Constants.auftEventStatusErledigt) || (s == Constants.auftEventStatusFehler) || (s == Constants.auftEventStatusStorniert);
                        if (finished) m.setEvent("approachFinished");
                        m.setTasknr(item.getTask_number());
                        m.setTask_status((long) item.getTask_status());
                        m.setTask_vs_status((long) item.getTask_vs_status());
                        m.setAuft_status_time(item.getAuft_status_time());
                        // Task position prefers task_latitude and task_longitude and falls back to
                        // nord_breite and ost_laenge only when those are null.
                        m.setTask_latitude(item.getTask_latitude()!=null ? item.getTask_latitude() : item.getNord_breite());
                        m.setTask_longitude(item.getTask_longitude()!=null ? item.getTask_longitude() : item.getOst_laenge());
                        m.setFahrerbild_url(item.getFahrerbild_url());
                        m.setFahrer_name(item.getFahrer_name());
                        m.setCancel_text(item.getCancel_text());
                        m.setStatus_text(item.getStatus_text());
                        m.setTaxi_status_time(item.getTaxi_status_time());
                        m.setTaxi((long) item.getTaxi());
                        // Order matters: the taxi_nord_breite and taxi_ost_laenge pair is written
                        // first, and taxi_latitude and taxi_longitude overwrite it when present;
                        // if all four are null, neither taxi coordinate setter is called.
                        if (item.getTaxi_nord_breite() != null) m.setTaxi_latitude(item.getTaxi_nord_breite());
                        if (item.getTaxi_ost_laenge() != null) m.setTaxi_longitude(item.getTaxi_ost_laenge());
                        if (item.getTaxi_latitude() != null) m.setTaxi_latitude(item.getTaxi_latitude());
                        if (item.getTaxi_longitude() != null) m.setTaxi_longitude(item.getTaxi_longitude());
                        m.setTaxi_info(item.getTaxi_info());
                        m.setAmtl_kennzeichen(item.getAmtl_kennzeichen());
                        m.setLicense_plate(item.getLicense_plate());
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
