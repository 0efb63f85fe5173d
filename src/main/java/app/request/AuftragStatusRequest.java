/*
 * Queries an order's status with cmd=auftrag_status on the auft path. Callers add key and auftnr
 * through the setters before sending, and errors are left to the base class.
 */
package app.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import response.AuftragStatusResponse;

public class AuftragStatusRequest  extends BaseRequest<AuftragStatusResponse> {

	public long auftragNr;

	public AuftragStatusRequest(Context c, Response.Listener<AuftragStatusResponse> callback) {
    super(c, callback, AuftragStatusResponse.class);
  }

  @Override
  public void initRequest() {
    super.initRequest();
    request.requestName = "AuftragStatusRequest";
    path = "auft";
    request.params.put("cmd", "auftrag_status");
  }

  public void setKey(String key) {
    request.params.put("key", key);
  }

  /**
   * Sends the number as its decimal string, e.g. 4711 becomes "4711". Only the parameter is set
   * here, not the auftragNr field.
   */
  public void setAuftragNr(int auftragNr) {
    String param = Integer.toString(auftragNr);
    request.params.put("auftnr", param);
  }

  @Override
  public boolean handleError(VolleyError error) {
    boolean b = super.handleError(error);
    return b;
  }
}
