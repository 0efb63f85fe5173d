/*
 * Sends the feedback command on the "iPhoneAuftrag" path and parses the reply as a
 * FeedbackResponse. Any failure that the base does not handle becomes an OK-only info dialog.
 */
package app.request;

import android.content.Context;

import net.gefos.deintaxideutschland.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import response.FeedbackResponse;
import response.HttpError;

public class FeedbackRequest extends BaseRequest<FeedbackResponse> {
    @Override
    public void initRequest() {
        super.initRequest();
        request.requestName = "FeedbackRequest";
        // Uses appConfig.homeUrl as the base, the same base CentralSearchRequest uses with the
        // same "iPhoneAuftrag" path.
        useSecondaryBase = true;

        path = "iPhoneAuftrag";
        request.params.put("cmd", "feedback");
    }

    public FeedbackRequest(Context context, Response.Listener<FeedbackResponse> listener) {
        super(context, listener, FeedbackResponse.class);
    }

    @Override
    public boolean handleError(VolleyError error) {
        // Returns true in every case. The message is "'feedback' ", the fehlgeschlagen text, a
        // blank line, then Status and Errmsg lines. An empty errmsg falls back to
        // service_nicht_verfuegbar_nochmal.
        boolean errorHandled = super.handleError(error);
        if(!errorHandled)
        {
            HttpError httpError = new HttpError(error);
            String errmsg = httpError.getErrmsg();
            if (errmsg.length() == 0)
                errmsg = getString(R.string.service_nicht_verfuegbar_nochmal);

            String errmsg2 = new StringBuilder("'feedback' ")
                    .append(getString(R.string.fehlgeschlagen))
                    .append(" \n\n")
                    .append("Status: ").append(httpError.getStatus()).append("\n")
                    .append("Errmsg: ").append(errmsg).append("").toString();

            showInfo(errmsg2);
            errorHandled = true;
        }

        return errorHandled;
    }
}
