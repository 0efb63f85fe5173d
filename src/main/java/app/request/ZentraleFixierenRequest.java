/*
 * Sends cmd=zentrale_fixieren on the auft path with response logging off and reads the reply as a
 * TaxiVerfuegbarkeitResponse. Callers set vb_zeit and merkmale through setters. On any error from
 * a MainActivity context, it clears the assigned central number and has the activity select its
 * default and start the send delay.
 */
package app.request;

import activity.MainActivity;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import response.TaxiVerfuegbarkeitResponse;

public class ZentraleFixierenRequest extends BaseRequest<TaxiVerfuegbarkeitResponse> {

  public ZentraleFixierenRequest(Context c, Response.Listener<TaxiVerfuegbarkeitResponse> callback) {
    super(c, callback, TaxiVerfuegbarkeitResponse.class);
  }


  @Override
  public void initRequest() {
    super.initRequest();
    request.requestName = "ZentraleFixierenReq";
    request.logResponses = false;
    path = "auft";
    request.params.put("cmd", "zentrale_fixieren");
  }

  @Override
  public boolean handleError(VolleyError error) {
    boolean b = super.handleError(error);
    if (context instanceof MainActivity) {
      MainActivity activity = (MainActivity) context;
      // Runs on every error from a MainActivity context, whatever b is. The reset comes first, so
      // selectDefaultZentrale and startSendDelay both see assignedCentralNr 0.
      appConfig.assignedCentralNr = 0;
      activity.selectDefaultZentrale();
      activity.startSendDelay();
    }
    return b;
  }

  public void setVbZeit(String vbZeit) {
    if (vbZeit == null) {
      vbZeit = "";
    }
    // A null or empty time removes any earlier vb_zeit, so a reused request does not send a stale
    // one.
    if (vbZeit.length() > 0) {
      request.params.put("vb_zeit", vbZeit);
    } else {
      if (request.params.containsKey("vb_zeit")) {
        request.params.remove("vb_zeit");
      }
    }
  }

  /**
   * Puts the value as given, including null or empty.
   */
  public void setMerkmale(String merkmale) {
    request.params.put("merkmale", merkmale);
  }
}
