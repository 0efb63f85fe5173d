/*
 * Wraps a DataAuftragList payload and validates it through BaseResponse.check, which rejects a
 * null payload or a non-zero status.
 */
package response;

import org.json.JSONException;

import response.data.DataAuftragList;

public class AuftragListResponse extends BaseResponse
{
    public DataAuftragList data;
    public AuftragListResponse()
    {
        mMainError = "";
    }
    public void check() throws JSONException
    {
        super.check(data);
    }

    public DataAuftragList getData() {
        return data;
    }

    public void setData(DataAuftragList data) {
        this.data = data;
    }
}
