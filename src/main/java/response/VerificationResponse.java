/*
 * Wraps a DataVerification payload; check throws JSONException when the payload is missing or
 * reports a non-zero status.
 */
package response;

import org.json.JSONException;

import response.data.DataVerification;

public class VerificationResponse  extends BaseResponse
{
	public DataVerification data;
	public VerificationResponse()
	{
		mMainError = "";
	}

	public void check() throws JSONException
	{
		super.check(data);
	}



	public DataVerification getData() {
		return data;
	}

	public void setData(DataVerification data) {
		this.data = data;
	}

}
