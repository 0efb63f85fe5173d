/*
 * Wraps a DataPreis payload; check delegates to BaseResponse, rejecting a null payload or a
 * non-zero status.
 */
package response;

import org.json.JSONException;

import response.data.DataPreis;

public class ZentralePreisResponse  extends BaseResponse
{
	public DataPreis data;

	public ZentralePreisResponse()
	{
		mMainError = "";
	}

	public void check() throws JSONException
	{
		super.check(data);
	}

	public DataPreis getData() {
		return data;
	}

	public void setData(DataPreis data) {
		this.data = data;
	}
}
