package app.request;

import activity.MainActivity;

import android.content.Context;

import api.ApiClient;
import api.NetworkError;

import response.TaxisImUmkreisResponse;

public class TaxisImUmkreisRequest extends BaseRequest<TaxisImUmkreisResponse> {

  @Override
  public void initRequest() {
    super.initRequest();
    request.requestName = "TaxisImUmkreisRequest";
    // Responses to this frequent map request are not logged.
    request.logResponses = false;
    path = "auft";
    request.params.put("cmd", "taxis_im_umkreis");

    request.params.put("genauigkeit", "100");

    // Double.toString(1000d) gives "1000.0", not "1000".
    double maxDistance=1000d;
    request.params.put("max_entfernung", Double.toString(maxDistance));
  }

  @Override
  public boolean handleError(NetworkError error) {
    boolean b = super.handleError(error);
    String logMessage;
    logMessage = error.getMessage();
    // Only a MainActivity context is told that the nearby-taxi lookup failed.
    if (context instanceof MainActivity) {
      MainActivity activity = (MainActivity) context;
      activity.mapController2.nearbyTaxis.onRequestFailed();
    }
    return b;
  }

  public TaxisImUmkreisRequest(Context c, ApiClient.ResponseCallback<TaxisImUmkreisResponse> callback) {
    super(c, callback, TaxisImUmkreisResponse.class);
  }

}
