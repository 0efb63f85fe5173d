package app.request;

import api.ApiClient;
import api.NetworkError;

/**
 * Forwards network errors to the owning request's handleError. The boolean it returns is dropped.
 */
public class RequestCallbackAdapter implements ApiClient.ErrorCallback {

    public final BaseRequest owner;

    public RequestCallbackAdapter(BaseRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onError(NetworkError error) {
        owner.handleError(error);
    }
}
