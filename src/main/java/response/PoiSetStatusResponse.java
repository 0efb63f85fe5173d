/*
 * Carries a DataPoiSetStatus that is only validated, via BaseResponse.check; no getter exposes it.
 */
package response;

import org.json.JSONException;

import response.data.DataPoiSetStatus;

public class PoiSetStatusResponse extends BaseResponse
{
    public DataPoiSetStatus data;
    public PoiSetStatusResponse()
    {
        mMainError = "";
    }
    public void check() throws JSONException
    {
        super.check(data);
    }

}
