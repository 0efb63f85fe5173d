/*
 * Uses a taxi availability reply to draw an approaching taxi on the map, but only while no order
 * is pending and tracking is not shown. Status 0 with positive coordinates and a known central
 * shows both the user and the taxi. A non-zero status or a zero coordinate refreshes the customer
 * marker instead.
 */
package app.callbacks;

import activity.MainActivity;

import com.android.volley.Response;

import com.google.android.gms.maps.model.LatLng;

import app.request.TaxiVerfuegbarkeitRequest;

import response.TaxiVerfuegbarkeitResponse;

/**
 * Verfügbarkeit der Taxen prüfen + Anfahrt auf Karte anzeigen
 */
public class TaxiAvailabilityCallback implements Response.Listener {

    public final MainActivity activity;

    public TaxiAvailabilityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        TaxiVerfuegbarkeitResponse response = (TaxiVerfuegbarkeitResponse) data;
        TaxiVerfuegbarkeitRequest verfueg = activity.taxiVerfuegbarkeitRequest;
        // Nur wenn kein Auftrag vorgemerkt ist und kein Taxi-Tracking läuft
        if (!activity.hasPendingOrder() && !activity.trackingPanel.isTrackingShown) {
            int availStatus = 0;
            double y = 0.0;
            double x = 0.0;
            // A null response or null data leaves status 0 and both coordinates at 0.0. That skips
            // the taxi display and triggers the marker refresh below.
            if (response != null && response.getData() != null) {
                availStatus = response.getData().getStatus();
                y = response.getData().getLatitude();
                x = response.getData().getLongitude();
            }
            if (activity.currentZentrale != null && availStatus == 0) {
                // Zeige nur Taxen & Benutzer wenn vorhanden
                if (x > 0.0 && y > 0.0) {
                    // The user's position comes from the availability request held on the
                    // activity, not from the reply.
                    LatLng position = new LatLng(verfueg.latitude, verfueg.longitude); // Benutzer
                    LatLng taxi = new LatLng(y, x); // Taxi
                    if (activity.mapController != null) {
                        activity.mapController.showTaxi(position, taxi);
                    }
                }
            }
            if (activity.currentZentrale != null) {
                if (availStatus != 0 || x == 0.0 || y == 0.0) {
                    activity.refreshKdMarker(true);
                }
            }
        }
    }
}
