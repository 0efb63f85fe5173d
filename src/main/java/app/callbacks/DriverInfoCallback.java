/*
 * Handles the reply to a message sent to the driver from the tracking panel. A reply that passes
 * check shows a success text in the activity's progress dialog. A failed check instead shows the
 * exception message there as info.
 */
package app.callbacks;

import activity.MainActivity;

import com.android.volley.Response;

import net.gefos.deintaxideutschland.R;

import org.json.JSONException;

import response.FahrerInfoResponse;

public class DriverInfoCallback implements Response.Listener {
    public final MainActivity.TrackingPanel holder;

    public DriverInfoCallback(MainActivity.TrackingPanel holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(Object data) {
        FahrerInfoResponse response = (FahrerInfoResponse) data;
        try {
            response.check();
            holder.activity.progressDialog.showSuccess(holder.activity.getString(R.string.deine_nachricht_ist_angekommen));
        } catch (JSONException e) {
            holder.activity.progressDialog.showInfo(e.getMessage());
        }
    }
}
