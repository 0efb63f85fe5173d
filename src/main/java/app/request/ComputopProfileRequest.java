/*
 * Calls profile actions on the payment server, each sent under "ct/profile/" followed by the
 * action name. Failures are shown in MainActivity's progress dialog and logged as an event named
 * after the action. clearSensitiveParams drops email and id from params so they are not sent with
 * a later call.
 */
package app.request;

import activity.MainActivity;

import android.content.Context;

import net.gefos.deintaxideutschland.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.data.entity.PaymentProfile;
import response.ComputopResponse;
import response.HttpError;

public class ComputopProfileRequest extends BaseRequest<ComputopResponse> {

    public PaymentProfile profileHelper;
    public String action = "";
    public String pendingEmail = "";

    public ComputopProfileRequest(Context context, Response.Listener<ComputopResponse> listener) {
        super(context, listener, ComputopResponse.class);
    }

    @Override
    public void initRequest() {
        super.initRequest();
        request.requestName = "ComputopRequest";
        // Read once, at construction. Because baseUrl is non-empty, it wins in executeRequest; if
        // paymentUrl is empty, executeRequest falls back to appConfig.centralUrl.
        baseUrl = appConfig.paymentUrl;
    }

    /**
     * Removes the email and id params and clears pendingEmail. action is kept for later failure
     * events.
     */
    public final void clearSensitiveParams()
    {
        pendingEmail = "";
        if (request.params.containsKey("email"))
            request.params.remove("email");

        if (request.params.containsKey("id"))
            request.params.remove("id");
    }

    /**
     * The argument becomes the last path segment and is remembered in action. Every call sends
     * a fresh reqid.
     */
    public final void requestProfile(String action)
    {
        // Example: "edit" sends to paymentUrl + "/ct/profile/edit" with whatever params the caller
        // put in before.
        this.action = action;
        path = "ct/profile/" + action;
        sendRequest(true);
    }

    @Override
    public boolean handleError(VolleyError error) {
        // Every failure except ServiceException gets a message here, and the method returns true.
        // The context must be a MainActivity, or the cast below throws.
        boolean errorHandled = super.handleError(error);
        if(!errorHandled)
        {
            String message;
            HttpError httpError = new HttpError(error);
            // When there is a server response, its parsed errmsg replaces the generic "failed.
            // <path>" text, for example "failed. ct/profile/edit". Without a response, the text is
            // built from HttpError, with a fallback when errmsg is empty.
            if (error.networkResponse != null)
            {
                message = getString(R.string.aktion_fehlgeschlagen) + ". " + path;
                String errMsg2 = parseErrorMessage(error);
                if (errMsg2 != null)
                    message = errMsg2;
            }
            else
            {
                String errmsg = httpError.getErrmsg();
                if (errmsg.length() == 0)
                    errmsg = getString(R.string.service_nicht_verfuegbar_nochmal);

                message = new StringBuilder().append(getString(R.string.abfrage)).append(" '").append(path).append("' ")
                    .append(getString(R.string.fehlgeschlagen))
                    .append(" \n\n")
                    .append("Status: ").append(httpError.getStatus()).append("\n")
                    .append("Errmsg: ").append(errmsg).append("").toString();
            }

            ((MainActivity)this.context).progressDialog.showInfo(message);
            // For example, action "edit" logs "computop_action_fail_edit".
            appConfig.logEvent(new StringBuilder("computop_action_fail_").append(action).toString());
            errorHandled = true;
        }

        return errorHandled;
    }
}
