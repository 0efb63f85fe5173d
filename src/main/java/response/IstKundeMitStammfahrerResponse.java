/*
 * Wraps a DataIstKundeMitStammfahrer payload; check throws JSONException when it is missing or its
 * status is non-zero.
 */
package response;

import org.json.JSONException;

import response.data.DataIstKundeMitStammfahrer;

public class IstKundeMitStammfahrerResponse  extends BaseResponse
{
	public DataIstKundeMitStammfahrer data;

	public IstKundeMitStammfahrerResponse()
	{
		mMainError = "";
	}

	public void check() throws JSONException
	{
		super.check(data);
	}

	public DataIstKundeMitStammfahrer getData() {
		return data;
	}

	public void setData(DataIstKundeMitStammfahrer data) {
		this.data = data;
	}
}
