/*
 * Sends cmd ist-kunde-mit-stammfahrer to path auft. Any error the base handler leaves unconsumed
 * is consumed here.
 */
package app.request;

import android.content.Context;

import net.gefos.deintaxideutschland.R;

import response.HttpError;
import response.IstKundeMitStammfahrerResponse;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IstKundeMitStammfahrerRequest extends BaseRequest<IstKundeMitStammfahrerResponse> {
    public IstKundeMitStammfahrerRequest(Context context, Response.Listener<IstKundeMitStammfahrerResponse> responseListener) {
        super(context, responseListener, IstKundeMitStammfahrerResponse.class);
    }

    @Override
    public void initRequest() {

        super.initRequest();

        request.requestName = "IKM_StammfahrerReq";
        path = "auft";

        request.params.put("cmd", "ist-kunde-mit-stammfahrer");
    }

    @Override
    public boolean handleError(VolleyError error) {
        boolean consumed = super.handleError(error);

        // An error not consumed by the base class is taken here, so the method returns true in
        // every case.
        if (!consumed) {
            HttpError httpError = new HttpError(error);
            String errorText = httpError.getErrmsg();
            // An empty errmsg from HttpError is replaced by the service_nicht_verfuegbar_nochmal
            // string.
            if (errorText.length() == 0) {
                errorText = getString(R.string.service_nicht_verfuegbar_nochmal);
            }

            String defaultErrorMessage = "'Fahrer-Info' " + getString(R.string.fehlgeschlagen)
                    + " \n\n"
                    + "Status: " + httpError.getStatus() + "\n"
                    + "Errmsg: " + errorText + ""
                    + "";
            consumed = true;
        }
        return consumed;
    }
}
