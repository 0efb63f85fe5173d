/*
 * News calls against the secondary base. retrieve asks for news since appConfig.lastSyncTime, and
 * markRead sends resp_id and button to the mark action. Each call sets path to basePath plus its
 * action, and clears the transient parameters of the previous call before adding its own, because
 * the same parameter map is reused between calls.
 */
package app.request;

import response.NewsResponse;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class NewsRequest extends BaseRequest<NewsResponse> {

    public String action = "";
    public String basePath = "mobileBooking/news/";

    public NewsRequest(android.content.Context context, final Response.Listener<NewsResponse> responseListener) {
        super(context, responseListener, NewsResponse.class);
    }

    public void markRead(String responseId, long button) {
        this.action = "mark";
        this.path = basePath + this.action;
        // Clearing before the puts keeps a stale last_request from an earlier retrieve out of the
        // mark call.
        clearTransientParams();

        request.params.put("resp_id", responseId);
        // The button value is sent as decimal text; for example, 3 becomes "3".
        request.params.put("button", String.valueOf(button));

        sendRequest(true);
    }

    /**
     * Asks for news since the last shown one (last_request: seconds since the epoch, 0 = all).
     */
    public void retrieve() {
        this.action = "retrieve";
        this.path = basePath + this.action;
        clearTransientParams();

        request.params.put("last_request", String.valueOf(appConfig.lastSyncTime));

        sendRequest(true);
    }

    public final void clearTransientParams() {

        // Only these three keys are removed, and every other entry in params is kept.
        String[] params = {"last_request", "resp_id", "button"};
        for (String param : params) {
            if (request.params.containsKey(param)) {
                request.params.remove(param);
            }
        }
    }

    @Override
    public void initRequest() {
        super.initRequest();

        // only major.minor of the version name is sent
        String[] versions = "7.17.66".split("\\.");
        // For example, "7.17.66" splits into 7, 17 and 66 and gives "7.17". The value goes into
        // urlParams, so clearTransientParams never removes it.
        String version = versions[0] + "." + versions[1];
        request.urlParams.put("version", version);

        request.requestName = "NewsRequest";
        useSecondaryBase = true;
    }

    @Override
    public boolean handleError(VolleyError error) {
        boolean consumed = super.handleError(error);

        return consumed;
    }

}
