/*
 * Handles the reply to a central-office search that a tracking deep link started. It checks the
 * response and stores the found central on the activity. If that central has a non-empty URL, it
 * starts order tracking with the order number and key already held in the session. Each failure
 * path ends in a toast that names either the searched station number or the central.
 */
package app.callbacks;

import activity.MainActivity;

import android.view.Gravity;

import com.android.volley.Response;

import org.json.JSONException;

import app.request.CentralSearchRequest;

import response.ZentraleSuchenResponse;

public class DeepLinkZentraleCallback implements Response.Listener {
    public final MainActivity activity;

    public DeepLinkZentraleCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        ZentraleSuchenResponse response = (ZentraleSuchenResponse) data;
        // The request is read from the activity, not passed in, so it must still be the request
        // that produced this reply. It is used only for its station number in error toasts.
        CentralSearchRequest request = activity.deepLinkSearchRequest;
        try {
            // check throws JSONException on a failed reply. That jumps to the same "keine Zentrale
            // gefunden" toast that a null central produces.
            response.check();
            activity.currentZentrale = response.getZentrale();
            if (activity.currentZentrale != null) {
                activity.showToast("Track-Deep-Link, Zentrale = " + activity.currentZentrale.getName(), false, Gravity.CENTER_VERTICAL);
                String zentraleUrl = activity.currentZentrale.getUrl();
                if (zentraleUrl != null && zentraleUrl.length() != 0) {
                    int auftNr = activity.session.trackingOrderNr;
                    String key = activity.session.trackingOrderKey;
                    activity.trackingPanel.startTracking(zentraleUrl, auftNr, key);
                } else {
                    activity.showToast("Track-Deep-Link, URL ungülig, Zentrale = " + activity.currentZentrale.getName(), true, Gravity.CENTER_VERTICAL);
                }
            } else {
                activity.showErrorToast("Track-Deep-Link, Z-Nr = " + request.stationNumber + ", keine Zentrale gefunden");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showErrorToast("Track-Deep-Link, Z-Nr = " + request.stationNumber + ", keine Zentrale gefunden");
        }
    }
}
