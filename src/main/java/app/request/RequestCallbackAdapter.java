/*
 * Volley error listener that passes every error to its owner's handleError, so the subclass
 * override runs; the returned flag is ignored.
 */
package app.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RequestCallbackAdapter implements Response.ErrorListener {

    public final BaseRequest owner;

    public RequestCallbackAdapter(BaseRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.handleError(error);
    }
}
