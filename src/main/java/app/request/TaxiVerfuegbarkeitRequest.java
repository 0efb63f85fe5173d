/*
 * Asks for taxi availability with cmd=taxi_verfuegbarkeit on the auft path, with response logging
 * off. Callers add vb_zeit and merkmale through setters. Every error from a MainActivity context
 * also tells the map controller that the availability request failed.
 */
package app.request;

import activity.MainActivity;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import response.TaxiVerfuegbarkeitResponse;

public class TaxiVerfuegbarkeitRequest extends BaseRequest<TaxiVerfuegbarkeitResponse> {

	public double latitude, longitude;

  public TaxiVerfuegbarkeitRequest(Context c, Response.Listener<TaxiVerfuegbarkeitResponse> callback) {
    super(c, callback, TaxiVerfuegbarkeitResponse.class);
  }

  @Override
  public void initRequest() {
    super.initRequest();
    request.requestName = "TaxiVerfuegbarkeitReq";
    request.logResponses = false;
    path = "auft";
    request.params.put("cmd", "taxi_verfuegbarkeit");
  }

  @Override
  public boolean handleError(VolleyError error) {
    boolean b = super.handleError(error);
    // Runs regardless of b, so the map controller learns of every failure, including those the
    // base class handled.
    if (context instanceof MainActivity) {
      MainActivity activity = (MainActivity) context;
      activity.mapController.onAvailabilityRequestFailed();
    }
    return b;
  }

  public void setVbZeit(String vbZeit) {
    if (vbZeit == null) {
      vbZeit = "";
    }
    // A null or empty time removes any earlier vb_zeit instead of sending an empty value.
    if (vbZeit.length() > 0) {
      request.params.put("vb_zeit", vbZeit);
    } else {
      if (request.params.containsKey("vb_zeit")) {
        request.params.remove("vb_zeit");
      }
    }
  }

  public void setMerkmale(String merkmale) {
    request.params.put("merkmale", merkmale);
  }
}
