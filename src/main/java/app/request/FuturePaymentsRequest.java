/*
 * Sends forward=yes to appConfig.paymentUrl and parses the reply as a FuturePaymentsResponse. No
 * path is set here; path is read later by executeRequest and by the error text. Failures that the
 * base does not handle are shown in MainActivity's progress dialog.
 */
package app.request;

import activity.MainActivity;

import android.content.Context;

import net.gefos.deintaxideutschland.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import response.FuturePaymentsResponse;
import response.HttpError;

public class FuturePaymentsRequest extends BaseRequest<FuturePaymentsResponse> {

    public FuturePaymentsRequest(Context context, Response.Listener<FuturePaymentsResponse> listener) {
        super(context, listener, FuturePaymentsResponse.class);
    }

    public String action = "";

    @Override
    public void initRequest() {
        super.initRequest();
        request.requestName = "FuturePaymentsRequest";
        // Read once, at construction. If paymentUrl is empty, executeRequest falls back to
        // appConfig.centralUrl.
        baseUrl = appConfig.paymentUrl;

        request.params.put("forward", "yes");
    }

    @Override
    public boolean handleError(VolleyError error) {
        // Every failure except ServiceException gets a message, and the method returns true. The
        // context must be a MainActivity, or the cast throws.
        boolean errorHandled = super.handleError(error);
        if(!errorHandled)
        {
            String message;
            HttpError httpError = new HttpError(error);
            // With a server response, its parsed errmsg replaces the generic "failed. <path>"
            // text. Without a response, the text comes from HttpError status and errmsg, with a
            // fallback when errmsg is empty.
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

            errorHandled = true;
        }

        return errorHandled;
    }
}
