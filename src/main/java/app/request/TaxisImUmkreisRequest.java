/*
 * Requests nearby taxis with cmd=taxis_im_umkreis on the auft path, sending genauigkeit 100 and
 * max_entfernung 1000 with response logging off. Every error from a MainActivity context is passed
 * to the map's taxi layer, whatever the base class returned.
 */
package app.request;

import activity.MainActivity;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import response.TaxisImUmkreisResponse;

public class TaxisImUmkreisRequest extends BaseRequest<TaxisImUmkreisResponse> {

  @Override
  public void initRequest() {
    super.initRequest();
    request.requestName = "TaxisImUmkreisRequest";
    request.logResponses = false;
    path = "auft";
    request.params.put("cmd", "taxis_im_umkreis");

    request.params.put("genauigkeit", "100");

    double maxDistance=1000d;
    // Double.toString gives "1000.0", so the parameter is sent with a decimal part.
    request.params.put("max_entfernung", Double.toString(maxDistance));
  }

  @Override
  public boolean handleError(VolleyError error) {
    boolean b = super.handleError(error);
    // Notifies the taxi layer even when the base class already handled the error.
    if (context instanceof MainActivity) {
      MainActivity activity = (MainActivity) context;
      activity.mapController.taxiLayer.onRequestFailed();
    }
    return b;
  }

  public TaxisImUmkreisRequest(Context c, Response.Listener<TaxisImUmkreisResponse> callback) {
    super(c, callback, TaxisImUmkreisResponse.class);
  }

}
