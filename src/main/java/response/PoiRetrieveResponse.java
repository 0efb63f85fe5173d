/*
 * Holds a DataPois payload; its check is empty, so a missing or failed payload is never reported.
 */
package response;

import response.data.DataPois;

public class PoiRetrieveResponse extends BaseResponse
{
    public DataPois data;

    public PoiRetrieveResponse()
    {
    }

    public void check()
    {
    }

    public DataPois getData() {
        return data;
    }

    public void setData(DataPois data) {
        this.data = data;
    }



}
