/*
 * Handles the payment-URI response for the PayPal pay-now dialog. The response status is always
 * logged as an event first. Then, if the response passes its check, the returned URI is loaded
 * into the dialog's web view.
 */
package app.ui;

import android.os.Bundle;

import com.android.volley.Response;

import dialog.PaypalPayNowDialog;

import org.json.JSONException;

import app.request.PaymentUriRequest;

import response.PaymentUriResponse;

public class PaypalPaymentUriCallback implements Response.Listener {
    public final PaypalPayNowDialog dialog;

    public PaypalPaymentUriCallback(PaypalPayNowDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * @param object object or null
     */
    @Override
    public void onResponse(Object object) {
        PaymentUriResponse paymentUriResponse = (PaymentUriResponse) object;
        PaypalPayNowDialog act = this.dialog;
        PaymentUriRequest uriRequest = act.paymentUriRequest;

        Bundle bundle = new Bundle();
        bundle.putInt("status", paymentUriResponse.getStatus());
        act.dataManager.logEvent("onPaymentUri", bundle);

        // If check or getUri throws JSONException, the error is logged against the request, the
        // progress dialog shows an empty info message, and the web view keeps its current page.
        try {
            paymentUriResponse.check();

            String paymentUri = paymentUriResponse.getUri();

            act.webView.loadUrl(paymentUri);
        } catch (JSONException ex) {
            act.dataManager.logRequestError(uriRequest, ex);
            act.mainActivity.progressDialog.showInfo("");
        }
    }
}
