/*
 * A Volley listener for the dialog's feedbackRequest. When the check passes, it shows okDialog.
 * When it fails, it logs and shows the error.
 */
package app.ui;

import com.android.volley.Response;

import dialog.FeedbackDialog;

import org.json.JSONException;

import app.request.BaseRequest;

import response.FeedbackResponse;

public class FeedbackResponseHandler implements Response.Listener {

    public final FeedbackDialog dialog;

    public FeedbackResponseHandler(final FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {

        FeedbackResponse response2 = (FeedbackResponse)response;
        FeedbackDialog fragment = dialog;
        BaseRequest request = fragment.feedbackRequest;
        try {
            response2.check();
            fragment.okDialog.show();
        } catch (JSONException ex) {
            // Logs the error through userPrefs together with the request, then shows the message
            // through the request's showError.
            fragment.userPrefs.logRequestError(request, ex);
            request.showError(ex.getMessage());
        }

    }

}
