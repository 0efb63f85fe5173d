/*
 * Holds a DataAuftragMonitor payload and adds no check of its own, so only
 * BaseResponse.check(data) can validate it.
 */
package response;

import response.data.DataAuftragMonitor;

public class AuftragMonitorResponse  extends BaseResponse
{
    public DataAuftragMonitor data;

    public AuftragMonitorResponse()
    {
        mMainError = "";
    }

    public DataAuftragMonitor getData() {
        return data;
    }

    public void setData(DataAuftragMonitor data) {
        this.data = data;
    }
}
