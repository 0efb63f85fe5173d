/*
 * Extracts status and errmsg from a Volley error: -1 and an empty message when there is no network
 * response, otherwise the values from the body's data object.
 */
package response;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;

public class HttpError {

	public int status = 0;
	public String errmsg = "";

	public HttpError(VolleyError vErr) {

		if (vErr.networkResponse == null) {
			vErr.printStackTrace();
			status = -1;
			errmsg = "";
		} else {
			// The body bytes are decoded with the platform default charset; unparsable JSON is
			// swallowed, leaving status 0 and an empty errmsg.
			String jsonString = new String(vErr.networkResponse.data);

			try {

				JSONObject resp = new JSONObject(jsonString);
				if (resp.has("data")) {
					JSONObject dataResp = resp.getJSONObject("data");
					if (dataResp.has("status")) {
						status = dataResp.getInt("status");
					}

					if (dataResp.has("errmsg")) {
						errmsg = dataResp.getString("errmsg");
						if (errmsg == null) {
							errmsg = "";
						}
						// Long messages are cut: 200 characters become the first 150 plus "...",
						// 153 characters in all.
						if (errmsg.length() > 150) {
							errmsg = errmsg.substring(0, 150) + "...";
						}
					}

				}

			} catch (JSONException e) {

			}

		}
	}

	public String getErrmsg() {
		return errmsg;
	}

	public int getStatus() {
		return status;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
