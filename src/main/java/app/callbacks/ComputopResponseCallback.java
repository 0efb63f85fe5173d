/*
 * Handles the answer to a payment profile request sent through activity.creditCardRequest. For
 * "create" it keeps the returned id as pendingComputopId and opens the URI from the response in
 * the web view dialog. For "edit" it writes the new name and e-mail into the session's payment
 * data and shows a success message.
 */
package app.callbacks;

import activity.MainActivity;

import com.android.volley.Response;

import app.data.entity.PaymentProfile;

import dialog.ProgressDialog;
import dialog.WebViewDialog;

import net.gefos.deintaxideutschland.R;

import app.request.ComputopProfileRequest;

import response.ComputopResponse;

/**
 * Branches on request.action, which must not be null: "create", "delete" or "edit". Other
 * values and a null response do nothing beyond logging.
 */
public class ComputopResponseCallback implements Response.Listener {
    public final MainActivity activity;

    public ComputopResponseCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object responseData) {
        ComputopResponse response = (ComputopResponse) responseData;
        ComputopProfileRequest request = activity.creditCardRequest;
        activity.session.logEvent("onComputop");
        if (response != null) {
            // The action is logged before branching, so every non-null response leaves a log entry
            // tagged with its action.
            activity.session.logEvent("computop_action_ok_" + request.action);
            if (request.action.compareTo("create") == 0) {
                activity.pendingComputopId = response.getPcnr_id();
                activity.progressDialog.hideFragment(false);
                WebViewDialog webViewDialog = activity.webViewDialog;
                String title = activity.getString(R.string.credit_title);
                String uri = response.getUri();
                String loadingMessage = activity.getString(R.string.zahlungsprovider_wird_geladen);
                webViewDialog.closeOnBack = false;
                webViewDialog.showUrl(title, uri);
                webViewDialog.pendingMessage = loadingMessage;
            } else if(request.action.compareTo("delete") == 0) {
                // deleting needs no further handling
            } else if(request.action.compareTo("edit") == 0) {
                // The edited values come from the request, not the response: profileHelper
                // supplies the id and name, and pendingEmail supplies the e-mail.
                PaymentProfile profile = request.profileHelper;
                long id = profile.id;
                String email = request.pendingEmail;
                String label = profile.profileName;
                activity.session.updatePayment(id, label, email);
                ProgressDialog progressDialog = activity.progressDialog;
                String message = activity.getString(R.string.computop_edit_ok);
                // The listener is set before showSuccess, so the success dialog reports its
                // callbacks to BezahlenSelectAltCallback.
                progressDialog.listener = new BezahlenSelectAltCallback(activity);
                progressDialog.showSuccess(message);
            }
        }
    }
}
