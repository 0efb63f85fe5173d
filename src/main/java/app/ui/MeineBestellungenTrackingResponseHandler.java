/*
 * Handles the status reply for the order selected from the list, through reloadRequest. If the
 * first status item's task_status is in range, it closes the list and resumes that order in
 * MainActivity; if not, it says the order is not yet ready to track. Any other outcome shows a
 * generic tracking error.
 */
package app.ui;

import activity.MainActivity;

import com.android.volley.Response;

import dialog.MeineBestellungenDialog;

import net.gefos.deintaxideutschland.R;

import org.json.JSONException;

import app.request.AuftragStatusRequest;

import data.Constants;

import response.AuftragStatusResponse;
import response.data.AuftragStatusItem;
import response.data.DataAuftragStatus;

public class MeineBestellungenTrackingResponseHandler implements Response.Listener {

    public final MeineBestellungenDialog dialog;

    public MeineBestellungenTrackingResponseHandler(final MeineBestellungenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {

        AuftragStatusResponse response2 = (AuftragStatusResponse)response;
        MeineBestellungenDialog sd = dialog;
        AuftragStatusRequest request = sd.reloadRequest;
        // Cleared only once a status item has been read. A failed check, missing data or an empty
        // stati array all leave it true.
        boolean error = true;

        try {

            response2.check();

            DataAuftragStatus data = null;
            if ((data = response2.getData()) != null) {
                AuftragStatusItem[] info = data.getStati();

                if ((info != null) && (info.length > 0)) {
                    AuftragStatusItem status = info[0];
                    // A half-open range: auftEventStatusAngeboten is included and
                    // auftEventStatusErledigt is excluded.
                    if ((status.getTask_status() >= Constants.auftEventStatusAngeboten) && (status.getTask_status() < Constants.auftEventStatusErledigt)) {
                        // The list closes before resumeOrder. The cast below needs the host to be
                        // a MainActivity.
                        sd.hideFragment(true);
                        ((MainActivity)sd.activity).resumeOrder(sd.selectedOrder);
                    } else {
                        request.showInfo(sd.getResources().getString(R.string.track_status_noch_nicht_vermittelt));
                    }
                    error = false;
                }

            }

        } catch (JSONException ex) {
            // handled below as an error
        }

        if (error) {
            request.showInfo(sd.getResources().getString(R.string.track_status_error));
        }

    }

}
