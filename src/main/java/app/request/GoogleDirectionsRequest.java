/*
 * Asks the Google Directions web API for routes, alternatives included, and passes
 * appConfig.googleApiKey as key. The base is the public maps API unless appConfig.googleApiUrl is
 * set and non-empty.
 */
package app.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import response.GoogleDirectionsResponse;

public class GoogleDirectionsRequest extends BaseRequest<GoogleDirectionsResponse> {


    @Override
    public void initRequest() {
        // Cleared before super.initRequest(), so no app or device fields and no devel value are
        // added to this external call.
        addDevelParam = false;
        super.initRequest();
        request.requestName = "GoogleDirectionsRequest";
        baseUrl = "https://maps.googleapis.com/maps/api";
        // The app's settings may point the Google web APIs elsewhere (runs here: the stand-in).
        if (appConfig.googleApiUrl != null && appConfig.googleApiUrl.length() > 0)
            baseUrl = appConfig.googleApiUrl;
        path = "directions/json";

        String googleKey = appConfig.googleApiKey;
        request.params.put("key", googleKey);
        request.params.put("alternatives", "true");
    }

    public GoogleDirectionsRequest(Context context, Response.Listener<GoogleDirectionsResponse> listener) {
        super(context, listener, GoogleDirectionsResponse.class);
    }

    @Override
    public boolean handleError(VolleyError error) {
        // Only ServiceException is handled; every other error returns false and shows nothing.
        boolean errorHandled = super.handleError(error);
        return errorHandled;
    }
}
