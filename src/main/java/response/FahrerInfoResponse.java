/*
 * Wraps a DataFahrerInfo payload; check rejects a missing payload or a non-zero status via
 * BaseResponse.
 */
package response;

import org.json.JSONException;

import response.data.DataFahrerInfo;

public class FahrerInfoResponse extends BaseResponse
{
	public DataFahrerInfo data;

	public FahrerInfoResponse()
	{
		mMainError = "";
	}

	public void check() throws JSONException
	{
		super.check(data);
	}

	public DataFahrerInfo getData() {
		return data;
	}

	public void setData(DataFahrerInfo data) {
		this.data = data;
	}
}
