/*
 * Wraps a DataTaxisImUmkreis payload, exposed only through getData; check rejects an absent
 * payload or a non-zero status.
 */
package response;

import org.json.JSONException;

import response.data.DataTaxisImUmkreis;

public class TaxisImUmkreisResponse  extends BaseResponse
{
	public DataTaxisImUmkreis data;
	public TaxisImUmkreisResponse()
	{
		mMainError = "";
	}

	public void check() throws JSONException
	{
		super.check(data);
	}

	public DataTaxisImUmkreis getData() {
		return data;
	}
}
