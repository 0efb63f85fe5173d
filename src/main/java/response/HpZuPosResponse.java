/*
 * Holds a DataHalteplaetze payload and defines no check, leaving validation to
 * BaseResponse.check(data).
 */
package response;

import response.data.DataHalteplaetze;

public class HpZuPosResponse extends BaseResponse
{
	public DataHalteplaetze data;
	public HpZuPosResponse()
	{
		mMainError = "";
	}

	public DataHalteplaetze getData() {
		return data;
	}

	public void setData(DataHalteplaetze data) {
		this.data = data;
	}
}
