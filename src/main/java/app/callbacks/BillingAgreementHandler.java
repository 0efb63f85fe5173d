/*
 * Handles the reply to the PayPal billing agreement request held in the activity's
 * billingAgreementRequest, so that field must still describe the request this reply answers. The
 * request's action picks the step: "create" opens the returned URI in the web view dialog, "edit"
 * stores the changed name and e-mail through the session and shows a success message, and "delete"
 * only logs. A null reply logs one event and is otherwise ignored.
 */
package app.callbacks;

import activity.MainActivity;

import com.android.volley.Response;

import dialog.WebViewDialog;

import net.gefos.deintaxideutschland.R;

import app.request.PaypalBillingAgreementRequest;

import response.ComputopResponse;

public class BillingAgreementHandler implements Response.Listener {
	public final MainActivity activity;

	public BillingAgreementHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		ComputopResponse agreementResponse = (ComputopResponse) response;
		PaypalBillingAgreementRequest agreementRequest = activity.billingAgreementRequest;
		activity.session.logEvent("onBillingAgreement");

		if (agreementResponse != null) {
			activity.session.logEvent("paypal_action_ok_" + agreementRequest.action);
			if (agreementRequest.action.compareTo("create") == 0) {
				activity.pendingPaypalId = agreementResponse.getConsent_id();
				activity.progressDialog.hideFragment(false);
				WebViewDialog webViewDialog = activity.webViewDialog;
				String title = activity.getString(R.string.paypal_anmeldung);
				String uri = agreementResponse.getUri();
				String loadingMessage = activity.getString(R.string.paypal_loading);
				// Back must not close the web view during sign-in; pendingMessage is set after
				// showUrl.
				webViewDialog.closeOnBack = false;
				webViewDialog.showUrl(title, uri);
				webViewDialog.pendingMessage = loadingMessage;
			} else if (agreementRequest.action.compareTo("delete") == 0) {
			} else if (agreementRequest.action.compareTo("edit") == 0) {
				long profileId = agreementRequest.billingHelper.id;
				String newMail = agreementRequest.pendingEmail;
				String newName = agreementRequest.billingHelper.profileName;

				activity.session.updatePayment(profileId, newName, newMail);

				// The listener is attached before showSuccess is called.
				activity.progressDialog.pendingListener = new BezahlenSelectCallback(activity);
				activity.progressDialog.showSuccess(activity.getString(R.string.paypal_edit_ok));
			}
		}
	}
}
