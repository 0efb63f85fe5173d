/*
 * Holds a DataBaseResponse payload that setData fills from a DataZentralen; check is empty, so
 * this reply never fails validation.
 */
package response;

import org.json.JSONException;

import response.data.DataBaseResponse;
import response.data.DataZentralen;

public class FeedbackResponse extends BaseResponse
{
    public DataBaseResponse data;
    public FeedbackResponse()
    {
        mMainError = "";
    }
    public void check() throws JSONException
    {
    }

    public DataBaseResponse getData() {
        return data;
    }

    public void setData(DataZentralen data) {
        this.data = data;
    }
}
