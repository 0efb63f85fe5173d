/*
 * Takes a central's price reply and writes the app price, as a string, into the parameters of the
 * order write request. It then shows the price as a range. A failed check shows nothing and leaves
 * the parameter unchanged.
 */
package app.callbacks;

import activity.MainActivity;

import com.android.volley.Response;

import org.json.JSONException;

import response.ZentralePreisResponse;

/**
 * Preisanfragen der Zentrale
 */
public class ZentralePriceCallback implements Response.Listener {
    public final MainActivity activity;

    public ZentralePriceCallback(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Object data) {
        ZentralePreisResponse response = (ZentralePreisResponse) data;
        try {
            response.check();
            double preis_app = response.getData().getPreis_app();
            // Tracking Parameter aktualisieren
            activity.auftragSchreibenRequest.request.params.put("fahrpreis_rechner.preis", String.valueOf(preis_app));
            // Preis Anzeigen
            activity.showPriceRange(preis_app);
        } catch (JSONException e) {
            // Fehler wird ignoriert, kein Preis angezeigt
        }
    }
}
