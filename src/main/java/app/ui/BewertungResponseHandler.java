/*
 * A Volley listener for the reply to the dialog's ratingRequest. When the check passes, it stores
 * the rating, confirms it and reloads. When the check fails, it shows the error through the
 * request.
 */
package app.ui;

import com.android.volley.Response;

import dialog.BewertungDialog;

import org.json.JSONException;

import app.request.AuftragBewertungRequest;

import response.AuftragBewertungResponse;

public class BewertungResponseHandler implements Response.Listener {

    public final BewertungDialog dialog;

    public BewertungResponseHandler(final BewertungDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {

        AuftragBewertungResponse response2 = (AuftragBewertungResponse)response;
        BewertungDialog fragment = dialog;
        AuftragBewertungRequest request = fragment.ratingRequest;
        fragment.appState.logEvent("onAuftragBewertung");
        // Re-enabled before the check, so the user can submit again after either a success or a
        // failure.
        fragment.submitButton.setEnabled(true);
        try {
            response2.check();
            // Saves the dialog's order together with the request, passing the value 1.
            // confirmDialog and loadExistingRating run only after this call returns.
            fragment.appState.saveRating(fragment.order, request, 1);
            fragment.appState.logEvent("bewertung");
            fragment.confirmDialog.show();
            fragment.loadExistingRating();
        } catch (JSONException ex) {
            request.showInfo(ex.getMessage());
            fragment.appState.logEvent("bewertung_fail");
        }

    }

}
