/*
 * Handles the payment retrieval reply: it logs the reply's status, taxi and message, hides the
 * progress dialog and runs the response's check. A passing reply goes to the payment info dialog,
 * which becomes the PIN dialog's callback before the PIN dialog opens. A failing one is logged as
 * a request error and shows the PayPal confirm dialog in state 0, unless that dialog is already
 * visible.
 */
package app.callbacks;

import activity.MainActivity;

import android.os.Bundle;

import com.android.volley.Response;

import org.json.JSONException;

import app.request.PaymentRetrieveRequest;

import response.PaymentRetrieveResponse;

public class PaymentRetrieveHandler implements Response.Listener {
	public final MainActivity activity;

	public PaymentRetrieveHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		PaymentRetrieveResponse retrieveResponse = (PaymentRetrieveResponse) response;
		PaymentRetrieveRequest retrieveRequest = activity.paymentRetrieveRequest;

		Bundle params = new Bundle();
		params.putInt("status", retrieveResponse.getStatus());
		params.putInt("taxi", retrieveResponse.getTaxi());
		params.putString("message", retrieveResponse.getMessage());

		activity.session.logEvent("onPaymentRetrieve", params);
		activity.progressDialog.hideFragment(false);

		try {
			retrieveResponse.check();

			activity.paymentInfoDialog.paymentResponse = retrieveResponse;

			activity.pinDialog.callback = activity.paymentInfoDialog;
			activity.pinDialog.showFragment();
		} catch (JSONException e) {
			activity.session.logRequestError(retrieveRequest, e);

			if (!activity.paypalConfirmDialog.isVisible()) {
				activity.paypalConfirmDialog.setState(0, false);
				activity.paypalConfirmDialog.showFragment();
			}
		}
	}
}
