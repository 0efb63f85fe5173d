/*
 * Base for the server replies: holds the header and an error prefix, mMainError, and check rejects
 * a payload that is missing or carries a non-zero status by throwing a JSONException.
 */
package response;

import org.json.JSONException;

import response.data.DataBaseResponse;
import response.data.Header;

public class BaseResponse {
	public Header header;
	public String mMainError = "";

	public void check(DataBaseResponse data) throws JSONException
	{
		if (data == null)
			throw new JSONException(mMainError + "");

		if (data.getStatus() != 0) {
			int status = data.getStatus();
			String errMsg = data.getErrmsg();
			if (errMsg == null)
				errMsg = "(ungültige Antwort, Status: " + status + ")";
			// With mMainError empty, as every shown constructor leaves it, only an empty errMsg
			// gets blanked; for status 5 without errmsg, the message is a space followed by the
			// fallback text naming 5.
			if (mMainError.compareTo(errMsg) == 0)
				errMsg = "";
			throw new JSONException(mMainError + " " + errMsg);
		}
	}

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}
}
