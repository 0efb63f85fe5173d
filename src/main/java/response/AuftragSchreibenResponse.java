/*
 * Wraps a DataAuftragSchreiben payload; check throws JSONException when the payload is absent or
 * its status is non-zero.
 */
package response;

import org.json.JSONException;

import response.data.DataAuftragSchreiben;

public class AuftragSchreibenResponse extends BaseResponse
{
	public DataAuftragSchreiben data;

	public AuftragSchreibenResponse()
	{
		mMainError = "";
	}

	public void check() throws JSONException
	{
		super.check(data);
	}

	public DataAuftragSchreiben getData() {
		return data;
	}

	public void setData(DataAuftragSchreiben data) {
		this.data = data;
	}
}
