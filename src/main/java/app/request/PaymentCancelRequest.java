/*
 * Cancel call sent to passenger/transaction/payment/cancel on the payment base URL. All error
 * handling is left to BaseRequest.
 */
package app.request;

import response.PaymentCancelResponse;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PaymentCancelRequest extends BaseRequest<PaymentCancelResponse> {

    public PaymentCancelRequest(android.content.Context context, final Response.Listener<PaymentCancelResponse> responseListener) {
        super(context, responseListener, PaymentCancelResponse.class);
    }

    @Override
    public void initRequest() {
        super.initRequest();
        request.requestName = "PaymentCancelRequest";
        // This is set after super.initRequest(), so the payment base and this path are the values
        // in effect.
        baseUrl = appConfig.paymentBaseUrl;
        path = "passenger/transaction/payment/cancel";
    }

    @Override
    public boolean handleError(VolleyError error) {
        boolean consumed = super.handleError(error);

        return consumed;
    }

}
