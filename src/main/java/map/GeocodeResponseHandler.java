/*
 * Checks a geocode response and hands it, with the controller's current geocode request, to the
 * main activity. On a JSONException it logs the error, records a "geocode_webapi_fail" event and
 * shows an error toast.
 */
package map;

import activity.MainActivity;

import android.util.Log;
import android.view.Gravity;

import com.android.volley.Response;

import app.request.GoogleGeocodeRequest;

import net.gefos.deintaxideutschland.R;

import org.json.JSONException;

import response.GoogleGeocodeResponse;

public class GeocodeResponseHandler implements Response.Listener {
    public final MapController controller;

    @Override
    public void onResponse(Object result) {
        GoogleGeocodeResponse response = (GoogleGeocodeResponse) result;
        // The request is read from the controller when the response arrives. It is whichever
        // request the controller holds at that moment.
        GoogleGeocodeRequest request = controller.geocodeRequest;

        try {
            response.check();
            MapController.mainActivity.handleGeocodeResult(request, response);
        }
        catch (JSONException ex) {
            String msg = MapController.mainActivity.getString(R.string.geocode_fail);
            MainActivity mainActivity = MapController.mainActivity;
            Log.e("MainActivity", "onGeocodeFailure: " + msg, ex);
            mainActivity.session.logEvent("geocode_webapi_fail");
            // The toast text is the generic error string, a space, then the geocode failure
            // string.
            mainActivity.showToast(mainActivity.getString(R.string.fehler) + " " + msg, true, Gravity.CENTER_VERTICAL);
            ex.getMessage();
            String status = response.status;
        }
    }

    public GeocodeResponseHandler(MapController controller) {
        this.controller = controller;
    }
}
