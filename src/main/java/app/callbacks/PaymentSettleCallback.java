/*
 * Handles the payment settlement answer by closing the payment info dialog and then letting
 * response.check() decide between success and failure. On success it shows the server's message
 * and clears the stored PayPal taxi number and its date. On a JSONException it logs the request
 * error and shows the exception message instead.
 */
package app.callbacks;

import activity.MainActivity;

import com.android.volley.Response;

import app.ui.BaseDialog;

import dialog.ProgressDialog;

import org.json.JSONException;

import app.request.PaymentSettleRequest;

import response.PaymentSettleResponse;

public class PaymentSettleCallback implements Response.Listener {
    public final MainActivity activity;

    public PaymentSettleCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object responseData) {
        PaymentSettleResponse response = (PaymentSettleResponse) responseData;
        PaymentSettleRequest request = activity.paymentSettleRequest;
        activity.session.logEvent("onPaymentSettle");
        activity.paymentInfoDialog.hideFragment(false);
        // Both outcomes attach this same do-nothing listener to the progress dialog before showing
        // it.
        BaseDialog.BaseDialogListener callback = new NoOpProgressCallback(activity);
        try {
            response.check();
            ProgressDialog progressDialog = activity.progressDialog;
            String message = response.getMessage();
            progressDialog.listener = callback;
            progressDialog.showSuccess(message);
            activity.session.logEvent("payment_settle_ok");
            // The PayPal entry is cleared only when check() passes, so a failed settlement keeps
            // it.
            activity.session.setPaypalTaxinr(0);
            activity.session.setPaypalTaxinrDate(null);
        } catch(JSONException e) {
            activity.session.logEvent("payment_settle_error");
            activity.session.logRequestError(request, e);
            ProgressDialog progressDialog = activity.progressDialog;
            String message = e.getMessage();
            progressDialog.listener = callback;
            progressDialog.showInfo(message);
        }
    }
}
