/*
 * Requests central price data with command zentrale_preis and land DE on the "tarif" path and
 * parses it as a ZentralePreisResponse. It goes to appConfig.homeUrl unless baseUrl is non-empty.
 * Failures that the base does not handle are not shown by this class.
 */
package app.request;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import response.ZentralePreisResponse;

public class CentralPriceRequest extends BaseRequest<ZentralePreisResponse> {

    public CentralPriceRequest(Context context, Response.Listener<ZentralePreisResponse> listener) {
        super(context, listener, ZentralePreisResponse.class);
    }

    /**
     * Runs from the BaseRequest constructor, so super.initRequest() must come first to create
     * request. useSecondaryBase makes executeRequest use appConfig.homeUrl as the base, unless
     * baseUrl is non-empty.
     */
    @Override
    public void initRequest() {
        super.initRequest();
        request.requestName = "ZentralePreisRequest";
        useSecondaryBase = true;

        path = "tarif";
        request.params.put("cmd", "zentrale_preis");
        request.params.put("land", "DE");
    }

    /**
     * Shows only the message. Unlike the base version, it neither hides a progress dialog nor sets
     * button labels or visibility, so the buttons keep whatever an earlier showDialog left.
     */
    @Override
    public void showError(String message) {
        if (!(this.context instanceof Activity) || !((Activity)this.context).isFinishing())
        {
            errorDialog.setMessage(message);
            errorDialog.show();
        }
    }

    /**
     * Adds nothing to the base: only ServiceException counts as handled, and any other error
     * returns false with no dialog.
     */
    @Override
    public boolean handleError(VolleyError error) {
        boolean errorHandled = super.handleError(error);
        return errorHandled;
    }
}
