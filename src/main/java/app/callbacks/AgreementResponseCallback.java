/*
 * Handles the server's answer to an agreement request, choosing its branch from the task stored on
 * activity.agreementLoader. "retrieve_text" fills the agreement dialog's WebView. "new" stores the
 * returned agreement id and goes on to the Play services check. "revoke" clears the agreement
 * state. Success means a non-null response with status 0, and each task then checks its own
 * payload. The response does not name its task, so the request's task field must still hold the
 * task being answered when this runs.
 */
package app.callbacks;

import activity.MainActivity;

import android.webkit.WebView;

import com.android.volley.Response;

import dialog.AgreementDialog;

import net.gefos.deintaxideutschland.R;

import app.resources2.TaxiDataManager;

import app.request.AgreementRequest;

import response.AgreementResponse;

public class AgreementResponseCallback implements Response.Listener {
    public final MainActivity activity;

    public AgreementResponseCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object responseData) {
        AgreementResponse response = (AgreementResponse) responseData;
        // RevokeAgreementListener sets task on this same request object before sending, which is
        // how the branches below know which answer this is.
        AgreementRequest request = activity.agreementLoader;
        activity.session.logEvent("onAgreement");
        String taskId = request.task;
        // Any status other than 0, or a null response, falls through to the failure branches at
        // the end.
        boolean success = (response != null && response.getStatus() == 0);

        if (success && taskId.compareTo("retrieve_text") == 0) {
            // Agreement-Text
            String agreement_text = response.getText();
            // A missing or empty text counts as a failure, so the else branch below shows the
            // retry error in the dialog.
            if (agreement_text == null || agreement_text.length() <= 0) {
                agreement_text = "";
                success = false;
            }
            if (success) {
                activity.progressDialog.hideFragment(false);
                AgreementDialog agreementDialog = activity.agreementDialog;
                int textId = response.getId();
                WebView webView = agreementDialog.webView;
                // nur anzeigen, wenn die WebView des Dialogs schon existiert
                if (webView != null) {
                    // agreeCount holds the text id. A positive id means a text was loaded; for
                    // example, id 0 shows the service error and gives the button the try-again
                    // label.
                    agreementDialog.agreeCount = textId;
                    if (textId > 0) {
                        webView.loadData(agreement_text, "text/html; charset=UTF-8", null);
                        agreementDialog.mode.saveAgreementText(agreement_text);
                    } else {
                        agreementDialog.showError(agreementDialog.getResources().getString(R.string.service_nicht_verfuegbar_nochmal));
                    }
                    agreementDialog.agreeButton.setText(agreementDialog.agreeCount > 0 ? R.string.btn_agree : R.string.btn_try_again);
                }
            } else {
                activity.agreementDialog.showError(activity.getResources().getString(R.string.service_nicht_verfuegbar_nochmal));
            }

        } else if (success && taskId.compareTo("new") == 0) {
            // Agreement-Eintrag
            String agreetId = response.getAgreement_id();
            // A missing or empty id is handled like a failed request and shows the retry error.
            if (agreetId == null || agreetId.length() <= 0) {
                agreetId = "";
                success = false;
            }
            if (success) {
                activity.session.setAgreementStatus(1);
                TaxiDataManager session = activity.session;
                // The id is kept in three places: the session field, the session editor under
                // "agreement_id", and centralSearchRequest's request parameters.
                String storedId = session.agreementId = response.getAgreement_id();
                session.prefsEditor.putString("agreement_id", storedId).apply();

                activity.agreementDialog.setAgreeEnabled(true);
                activity.centralSearchRequest.request.params.put("agreement_id",agreetId);

                activity.progressDialog.hideFragment(false);

                // The flow moves on to the Play services check only after the id is stored and the
                // progress dialog is hidden.
                activity.checkGooglePlayServices();

            } else {
                activity.agreementDialog.showError(activity.getResources().getString(R.string.service_nicht_verfuegbar_nochmal));
            }

        } else if (success) {
            // A successful answer to any task other than these three does nothing here.
            if (taskId.compareTo("revoke") == 0) {
                // Kunde hat Zustimmung zurückgezogen
                activity.progressDialog.hideFragment(false);

                activity.session.setAgreementStatus(0);

                // Timers are stopped before the state is reloaded and the dialog is reset for a
                // new agreement.
                activity.stopAllTimers();
                activity.reloadState();
                activity.agreementDialog.reset();
            }
        } else if (taskId.compareTo("retrieve_text") == 0) {
            activity.agreementDialog.showError(activity.getResources().getString(R.string.service_nicht_verfuegbar_nochmal));
        } else {
            activity.progressDialog.showInfo(activity.getResources().getString(R.string.deine_antwort_konnte_nicht_gesendet_werden));
        }
    }
}
