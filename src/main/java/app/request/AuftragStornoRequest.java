/*
 * Cancels an order with cmd=storno on the auft path. Callers set the key and order number through
 * the setters, and setAuftragNr also keeps the number in the field. Failures the base class does
 * not handle are shown via showInfo with the status and the server message.
 */
package app.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.gefos.deintaxideutschland.R;

import response.AuftragStornoResponse;
import response.HttpError;

public class AuftragStornoRequest extends BaseRequest<AuftragStornoResponse>  {

	public int auftragNr, stornoCode;
  public long timestamp;

	public AuftragStornoRequest(Context c, Response.Listener<AuftragStornoResponse> callback) {
    super(c, callback, AuftragStornoResponse.class);
  }

  @Override
  public void initRequest() {
    super.initRequest();
    request.requestName = "AuftragStornoRequest";
    path = "auft";
    request.params.put("cmd", "storno");
  }

  public void setKey(String key) {
    request.params.put("key", key);
  }

  /**
   * The field and the auftnr parameter are set together, so both hold the same number.
   */
  public void setAuftragNr(int auftragNr) {
    this.auftragNr = auftragNr;
    String param = Integer.toString(auftragNr);
    request.params.put("auftnr", param);
  }

  @Override
  public boolean handleError(VolleyError error) {
    boolean b = super.handleError(error);
    if (!b) {
      HttpError e = new HttpError(error);
      String errmsg = e.getErrmsg();
      // An empty server message is replaced by the localized service-unavailable text.
      if (errmsg.length() == 0) {
        errmsg = getString(R.string.service_nicht_verfuegbar_nochmal);
      }
      String message = "'Auftrag-Storno' " + getString(R.string.fehlgeschlagen) + " \n\nStatus: " + e.getStatus() + "\n" + "Errmsg: " + errmsg;
      showInfo(message);
      b = true;
    }
    return b;
  }
}
