/*
 * Wraps a DataAuftragStorno payload; check throws JSONException if the payload is missing or
 * carries a non-zero status.
 */
package response;

import org.json.JSONException;

import response.data.DataAuftragStorno;

public class AuftragStornoResponse extends BaseResponse
{
	public DataAuftragStorno data;

	public AuftragStornoResponse()
	{
		mMainError = "";
	}

	public void check() throws JSONException
	{
		super.check(data);
	}

	public DataAuftragStorno getData() {
		return data;
	}

	public void setData(DataAuftragStorno data) {
		this.data = data;
	}
}
