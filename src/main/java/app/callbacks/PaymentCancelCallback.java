/*
 * Listener for the payment cancel answer that only logs the event. The response is cast but never
 * read, so an object of another type throws ClassCastException.
 */
package app.callbacks;

import activity.MainActivity;

import com.android.volley.Response;

import response.PaymentCancelResponse;

public class PaymentCancelCallback implements Response.Listener {
    public final MainActivity activity;

    public PaymentCancelCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object responseData) {
        PaymentCancelResponse response = (PaymentCancelResponse) responseData;
        activity.session.logEvent("onPaymentCancel");
    }
}
