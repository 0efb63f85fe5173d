/*
 * Wraps a DataNews payload; check throws JSONException when the payload is missing or its status
 * is non-zero.
 */
package response;

import org.json.JSONException;

import response.data.DataNews;

public class NewsResponse  extends BaseResponse
{
	public DataNews data;
	public NewsResponse()
	{
		mMainError = "";
	}

	public void check() throws JSONException
	{
		super.check(data);
	}

	public DataNews getData() {
		return data;
	}

	public void setData(DataNews data) {
		this.data = data;
	}



}
