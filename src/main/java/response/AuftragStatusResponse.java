/*
 * Wraps a DataAuftragStatus payload; its check, as used by StatusResponseHandler, rejects a null
 * payload or a non-zero status.
 */
package response;

import org.json.JSONException;

import response.data.DataAuftragStatus;

public class AuftragStatusResponse  extends BaseResponse
{
	public DataAuftragStatus data;

	public AuftragStatusResponse()
	{
		mMainError = "";
	}

	public void check() throws JSONException
	{
		super.check(data);
	}

	public DataAuftragStatus getData() {
		return data;
	}

	public void setData(DataAuftragStatus data) {
		this.data = data;
	}
}
