/*
 * Sends an order rating with cmd=bewertung to the auft path. When the base class does not handle a
 * failure, it shows a message naming the request, the HTTP status and the error text.
 */
package app.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.gefos.deintaxideutschland.R;

import response.AuftragBewertungResponse;
import response.HttpError;

public class AuftragBewertungRequest extends BaseRequest<AuftragBewertungResponse> {
  public int orderNumber;
  public int driverStars;
  public int vehicleStars;
  public String comment;

  @Override
  public void initRequest() {
    super.initRequest();
    request.requestName = "AuftragBewertungRequest";
    path = "auft";
    request.params.put("cmd", "bewertung");
  }

  public AuftragBewertungRequest(Context c, Response.Listener<AuftragBewertungResponse> callback) {
    super(c, callback, AuftragBewertungResponse.class);
  }

  @Override
  public boolean handleError(VolleyError error) {
    boolean b = super.handleError(error);
    if (!b) {
      HttpError e = new HttpError(error);
      String errmsg = e.getErrmsg();
      // An empty server message is replaced by the localized service-unavailable text, so the
      // Errmsg line is never blank.
      if (errmsg.length() == 0) {
        errmsg = getString(R.string.service_nicht_verfuegbar_nochmal);
      }
      String message = "'Auftrag-Bewertung' " + getString(R.string.fehlgeschlagen) + " \n\nStatus: " + e.getStatus() + "\n" + "Errmsg: " + errmsg;
      showInfo(message);
      // Marks the error as handled once the message has been shown.
      b = true;
    }
    return b;
  }

}
