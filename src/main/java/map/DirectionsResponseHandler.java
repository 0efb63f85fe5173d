/*
 * Turns a directions response into the route labels on the main screen. It checks the response,
 * scans every leg of every route and keeps the distance and duration of the shortest-duration leg.
 * It then shows the distance in km and the time in minutes. An empty route array, a zero result,
 * or a JSONException each show a different toast.
 */
package map;

import android.view.Gravity;

import com.android.volley.Response;

import app.request.GoogleDirectionsRequest;

import java.text.NumberFormat;

import net.gefos.deintaxideutschland.R;

import org.json.JSONException;

import response.GoogleDirectionsResponse;
import response.data.google.model.DirectionsLeg;
import response.data.google.model.DirectionsRoute;

/**
 * Callback for Google Directions API requests.
 */
public class DirectionsResponseHandler implements Response.Listener {
    public final MapController controller;

    @Override
    public void onResponse(Object result) {
        GoogleDirectionsResponse response = (GoogleDirectionsResponse)result;
        GoogleDirectionsRequest request = controller.directionsRequest;
        try {
            // A JSONException from anywhere in this block goes to the catch below, which shows the
            // route-calculation-failed toast.
            response.check();
            DirectionsRoute[] routen = response.routes;
            // A null routes array ends silently, unlike an empty array, which shows a toast.
            if (routen == null) {
                return;
            }
            long distance = 0l;
            long time = 0l;
            long minTime = 0l;
            int length = routen.length;

            if (length == 0) {
                String text = MapController.mainActivity.getString(R.string.keine_route_gefunden);
                MapController.mainActivity.showToast(text, true, Gravity.CENTER_VERTICAL);
                return;
            }

            // keeps the distance and duration of the fastest leg
            for (int i = 0; i < length; i++) {
                DirectionsLeg[] legs = routen[i].legs;
                for (DirectionsLeg leg : legs) {
                    // minTime 0 means no leg has been taken yet. For leg durations 600, 420 and
                    // 900, minTime goes to 600, then 420, and stays 420, so distance is that of
                    // the 420-second leg. A leg lasting 0 seconds leaves minTime at 0, so the next
                    // leg replaces it.
                    if (minTime == 0l) {
                        distance = leg.distance.value;
                        time = leg.duration.value;
                        minTime = time;
                    } else if (minTime > leg.duration.value) {
                        distance = leg.distance.value;
                        time = leg.duration.value;
                        minTime = time;
                    }
                    long legDistance = leg.distance.value;
                    long legTime = leg.duration.value;
                }
            }
            // The error toast appears only when both the time and the distance are 0.
            if (minTime != 0 || distance != 0) {
                // Dividing the distance value by 1000 gives 12340 → 12.34, which NumberFormat
                // shows with exactly two locale-specific decimals, such as "12,34 km" or "12.34
                // km".
                double distFloat = distance / 1000.0d;
                int seconds = (int) time;
                int minutes = seconds / 60;
                // Integer division truncates, so 125 s gives 2 min. Anything under 60 s gives 0
                // and is raised to 1, so "0 min" is never shown.
                if (minutes < 1) {
                    minutes = 1;
                }
                String zeit = minutes + " min";
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMinimumFractionDigits(2);
                nf.setMaximumFractionDigits(2);
                String kmString = nf.format(distFloat) + " km";
                String preis = "...";
                MapController.mainActivity.setLabels(kmString, zeit, preis);
                // updateRoute gets the unrounded km value and the duration in seconds, not the
                // formatted strings.
                MapController.mainActivity.updateRoute(distFloat, time);
            } else {
                String fehler = MapController.mainActivity.getString(R.string.error_route);
                MapController.mainActivity.showToast(fehler, true, Gravity.CENTER_VERTICAL);
            }
        }
        catch (JSONException ex) {
            String text = MapController.mainActivity.getString(R.string.routenberechnung_fehlgeschlagen);
            MapController.mainActivity.showToast(text, true, Gravity.CENTER_VERTICAL);
            ex.getMessage();
            String status = response.status;
        }
    }

    public DirectionsResponseHandler(MapController controller) {
        this.controller = controller;
    }
}
