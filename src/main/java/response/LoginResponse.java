/*
 * Login reply that, beyond the base checks, requires a session id in the header.
 */
package response;

import org.json.JSONException;

import response.data.DataLogin;

public class LoginResponse  extends BaseResponse
{
	public DataLogin data;
	public LoginResponse()
	{
		mMainError = "";
	}

	public void check() throws JSONException
	{
		super.check(data);

		// header must be non-null here; a whitespace-only sid such as "  " trims to length 0 and
		// is rejected.
		if (header.getSid() == null || header.getSid().trim().length() == 0)
			throw new JSONException(mMainError + " " + "Die Session ist ungültig.");
	}

	public DataLogin getData() {
		return data;
	}

	public void setData(DataLogin data) {
		this.data = data;
	}
}
