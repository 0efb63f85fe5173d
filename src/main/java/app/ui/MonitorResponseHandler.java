/*
 * A Volley listener that casts each reply to AuftragMonitorResponse and passes getData() straight
 * to TrackingDialog.handleMonitorData; no check() call is made.
 */
package app.ui;

import com.android.volley.Response;

import dialog.TrackingDialog;

import response.AuftragMonitorResponse;

public class MonitorResponseHandler implements Response.Listener {

    public final TrackingDialog dialog;

    public MonitorResponseHandler(final TrackingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {

        AuftragMonitorResponse response2 = (AuftragMonitorResponse)response;
        dialog.handleMonitorData(response2.getData());

    }

}
