/*
 * A Volley listener for the storno request sent from the tracking dialog. On success, it switches
 * the dialog into its cancelled state and stops tracking. On failure, it shows the error message.
 */
package app.ui;

import android.view.View;

import com.android.volley.Response;

import dialog.TrackingDialog;

import net.gefos.deintaxideutschland.R;

import org.json.JSONException;

import app.request.AuftragStornoRequest;

import response.AuftragStornoResponse;

public class TrackingStornoResponseHandler implements Response.Listener {

    public final TrackingDialog dialog;

    public TrackingStornoResponseHandler(final TrackingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {

        AuftragStornoResponse response2 = (AuftragStornoResponse)response;
        TrackingDialog fragment = dialog;
        AuftragStornoRequest request = fragment.stornoRequester;
        // Re-enabled before the check, so a failed storno can be retried.
        fragment.stornoButton.setEnabled(true);
        try {
            response2.check();

            fragment.okButton.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the button keeps its place in the layout.
            fragment.stornoButton.setVisibility(View.INVISIBLE);
            // Status 17 is stored for state.lastInsertAuftId, not for an id taken from the
            // request.
            fragment.state.updateOrderStatus(fragment.state.lastInsertAuftId, 17);

            fragment.clearStatusAnimation();
            fragment.statusImage.setImageResource(R.drawable.taxi_cancelled);
            fragment.setMessage(dialog.getString(R.string.taxifahrt_storniert));
            fragment.hideDetails();

            // Tracking stops only after the views show the cancelled state.
            fragment.stopTracking();

        } catch (JSONException ex) {
            fragment.showError(ex.getMessage());
        }

    }

}
