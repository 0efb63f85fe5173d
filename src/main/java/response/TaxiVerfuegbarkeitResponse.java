/*
 * Wraps a DataTaxiVerfuegbarkeit payload, readable only through getData; check rejects a missing
 * payload or a non-zero status.
 */
package response;

import org.json.JSONException;

import response.data.DataTaxiVerfuegbarkeit;

public class TaxiVerfuegbarkeitResponse extends BaseResponse
{
	public DataTaxiVerfuegbarkeit data;

	public TaxiVerfuegbarkeitResponse()
	{
		mMainError = "";
	}

	public void check() throws JSONException
	{
		super.check(data);
	}

	public DataTaxiVerfuegbarkeit getData() {
		return data;
	}
}
