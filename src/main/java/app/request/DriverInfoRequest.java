/*
 * Fetches driver information with command fahrerinfo on the "auft" path and parses it as a
 * FahrerInfoResponse. It uses appConfig.centralUrl unless baseUrl is set. Any failure that the
 * base does not handle becomes an OK-only info dialog.
 */
package app.request;

import android.content.Context;

import net.gefos.deintaxideutschland.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import response.FahrerInfoResponse;
import response.HttpError;

public class DriverInfoRequest extends BaseRequest<FahrerInfoResponse> {
    @Override
    public void initRequest() {
        super.initRequest();
        request.requestName = "FahrerInfoRequest";

        path = "auft";
        request.params.put("cmd", "fahrerinfo");
    }

    public DriverInfoRequest(Context context, Response.Listener<FahrerInfoResponse> listener) {
        super(context, listener, FahrerInfoResponse.class);
    }

    @Override
    public boolean handleError(VolleyError error) {
        // Returns true in every case. The message is "'Fahrer-Info' ", the fehlgeschlagen text, a
        // blank line, then Status and Errmsg lines. An empty errmsg is replaced by
        // service_nicht_verfuegbar_nochmal.
        boolean errorHandled = super.handleError(error);
        if(!errorHandled)
        {
            HttpError httpError = new HttpError(error);
            String errmsg = httpError.getErrmsg();
            if (errmsg.length() == 0)
                errmsg = getString(R.string.service_nicht_verfuegbar_nochmal);

            String errmsg2 = new StringBuilder("'Fahrer-Info' ")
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
