/*
 * Reply carrying a payment uri and status; check throws on a non-zero status with errmsg, or with
 * a fallback naming the status, which it also stores in errmsg.
 */
package response;

import org.json.JSONException;

public class PaymentUriResponse extends BaseResponse {
	public int status;
	public String uri;
	public String errmsg;

	public PaymentUriResponse() {
	}

	public void check() throws JSONException {
		if (status != 0) {
			if (errmsg == null)
				errmsg = "(ungültige Antwort, Status: " + status + ")";
			if (mMainError.compareTo(errmsg) == 0)
				errmsg = "";
			throw new JSONException(mMainError + " " + errmsg);
		}
	}

	public int getStatus() {
		return status;
	}

	public String getUri() {
		return uri;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
