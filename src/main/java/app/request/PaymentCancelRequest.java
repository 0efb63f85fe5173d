package app.request;

import response.PaymentCancelResponse;

import u.q_2;
import u.u_2;

public class PaymentCancelRequest extends BaseRequest<PaymentCancelResponse> {

    public PaymentCancelRequest(android.content.Context context, final q_2.b_2<PaymentCancelResponse> responseListener) {
        super(context, responseListener, PaymentCancelResponse.class);
    }

    @Override
    public void initRequest() {
        super.initRequest();
        request.p = "PaymentCancelRequest";
        // Set after super.initRequest, replacing the base URL it chose.
        baseUrl = AppConstants.baseUrl;
        path = "passenger/transaction/payment/cancel";
    }

    @Override
    public boolean handleError(u_2 error) {
        // The base result is returned unchanged.
        boolean consumed = super.handleError(error);

        String logmessage = "" + error.getMessage();

        StringBuilder sbLog = new StringBuilder();
        sbLog.append("error.networkResponse: ").append(error.b);

        return consumed;
    }

}
