/*
 * Queries the order monitor on the auft path through the asynchronous request object rather than
 * the plain one. The constructor passes the completion listener, true and 0 to the base, and
 * initRequest fills asyncRequest.params with cmd=monitor and type=approach. Unhandled errors go
 * through showError rather than showInfo.
 */
package app.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.gefos.deintaxideutschland.R;

import response.AuftragMonitorResponse;
import response.HttpError;

public class AuftragMonitorRequest extends BaseRequest<AuftragMonitorResponse> {

	public AuftragMonitorRequest(Context c, Response.Listener<AuftragMonitorResponse> callback, GsonStreamRequest.CompletionListener asyncCallback) {
		super(c, callback, asyncCallback, AuftragMonitorResponse.class, true, 0);
	}

  @Override
  public void initRequest() {
    super.initRequest();
    path = "auft";
    asyncRequest.params.put("cmd", "monitor");
		asyncRequest.params.put("type", "approach");
  }

  @Override
  public boolean handleError(VolleyError error) {
    boolean b = super.handleError(error);
    if (!b) {
      HttpError e = new HttpError(error);
      String errmsg = e.getErrmsg();
      // An empty server message falls back to the localized service-unavailable text.
      if (errmsg.length() == 0) {
        errmsg = getString(R.string.service_nicht_verfuegbar_nochmal);
      }
      String message = "'auftrag_monitor' " + getString(R.string.fehlgeschlagen) + "\n\nStatus: " + e.getStatus() + "\n" + "Errmsg: " + errmsg;
      showError(message);
      b = true;
    }
    return b;
  }
}
