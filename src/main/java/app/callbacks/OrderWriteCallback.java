/*
 * Processes the server reply to writing a taxi order. A reply status of 10 is a refusal, shown as
 * info. Otherwise check must pass, and then any street corrected by the server is written back
 * into the request and the address views, and the order is saved and logged. An immediate order
 * then starts tracking if the central grants it, or else shows a success text; a pre-order shows
 * success, resets the options view and resumes locating. Location handling stays paused after a
 * refusal or failure.
 */
package app.callbacks;

import activity.MainActivity;

import com.android.volley.Response;

import com.google.android.gms.maps.model.LatLng;

import net.gefos.deintaxideutschland.R;

import org.json.JSONException;

import app.request.AuftragSchreibenRequest;

import response.AuftragSchreibenResponse;
import response.data.Zentrale;

public class OrderWriteCallback implements Response.Listener {
    public final MainActivity activity;

    public OrderWriteCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        AuftragSchreibenResponse response = (AuftragSchreibenResponse) data;
        AuftragSchreibenRequest request = activity.auftragSchreibenRequest;
        MainActivity.TrackingPanel panel = activity.trackingPanel;
        // The flag is cleared up front and set again on each failure path, so it ends true only
        // after a refusal or a failed check.
        activity.isLocationPaused = false;
        try {
            boolean ordered = true;
            // Status 10 is handled before check, so that reply never reaches check. ordered stays
            // false and the rest is skipped without an exception.
            if (response.getData() != null && response.getData().getStatus() == 10) {
                String errMsg = response.getData().getErrmsg();
                activity.progressDialog.showInfo(errMsg);
                activity.isLocationPaused = true;
                ordered = false;
            } else {
                response.check();
            }
            if (ordered) {
                int auftNr = response.getData().getAuftnr();
                String key = response.getData().getKey();
                String message = response.getData().getMessage();
                message = message == null ? "" : message;

                String newStreet = response.getData().getStrasse();
                if (newStreet != null) {
                    // The corrected street goes into both the request field and its parameter map,
                    // so the order saved and logged below carries it.
                    request.strasse = newStreet;
                    request.request.params.put("strasse", newStreet);
                    // If the start address has a favourite or POI name, the street is written to
                    // the pickup info view. Otherwise it replaces the start address text.
                    if (activity.startAddress.getFavName().length() > 0 || activity.startAddress.getPoiName().length() > 0) {
                        activity.pickupInfo.setText(newStreet);
                    } else {
                        activity.startAddressText.setText(newStreet);
                    }
                }
                activity.session.saveAuftrag(request, response);
                activity.session.logAuftragSent(request, response);
                // This stays 0 when there is no current central, which sends an immediate order
                // into the no-tracking branch.
                int berechtTaxiTracking = 0;
                if (activity.currentZentrale != null) {
                    berechtTaxiTracking = activity.currentZentrale.getBerechtigungWert(Zentrale.taxi_tracking);
                }
                // Wenn Sofortauftrag, hochpollen und Push-Nachrichten abfragen
                if (request.vbZeit.length() == 0) { // sofort Auftrag
                    if (berechtTaxiTracking > 0) { // mit Tracking
                        activity.progressDialog.showLoading(activity.getString(R.string.auftrag_wird_vermittelt));
                        // Dann erstmal Position speichern für spätere Trackingzwecke
                        panel.customerPosition = new LatLng(activity.startAddress.getLat(), activity.startAddress.getLng());
                        activity.session.saveTrackingLocation(panel.customerPosition);
                        // Tracking uses the session's central URL, set by the central search,
                        // together with the new order number and key.
                        activity.trackingPanel.startTracking(activity.session.centralUrl, auftNr, key);
                    } else { // ohne Tracking
                        String msgSended = activity.getString(R.string.deine_bestellung_wurde_entgegengenommen);
                        activity.progressDialog.showSuccess(msgSended);
                    }
                } else { // Vorbestellung wird nicht automatisch überwacht
                    String msgAbsch = activity.getString(R.string.vorbestellung_erstellt);
                    if (message.length() > 0) {
                        msgAbsch = message;
                    }
                    activity.progressDialog.showSuccess(msgAbsch);
                    activity.resetOptionsView();
                    activity.startLocating();
                }
            }
        } catch (JSONException e) {
            activity.session.logEvent("auftrag_schreiben_fail");
            String message = e.getMessage();
            // An empty exception message falls back to the generic failure string.
            message = message.length() == 0 ? activity.getString(R.string.aktion_fehlgeschlagen) : message;
            activity.progressDialog.showInfo(message);
            activity.isLocationPaused = true;
        }
    }
}
