/*
 * Handles the reply to the future-payments request held in the activity's futurePaymentsRequest.
 * Any non-null reply first hides the progress and PayPal dialogs. For a "new" action a profile of
 * type 1 is built from the reply id and the name and e-mail typed into the PayPal dialog, then
 * saved through the session, followed by a success or an error message.
 */
package app.callbacks;

import activity.MainActivity;

import com.android.volley.Response;

import app.data.entity.PaymentProfile;
import app.ui.BaseDialog;

import net.gefos.deintaxideutschland.R;

import app.request.FuturePaymentsRequest;

import response.FuturePaymentsResponse;

public class FuturePaymentsHandler implements Response.Listener {
	public final MainActivity activity;

	public FuturePaymentsHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		FuturePaymentsResponse futureResponse = (FuturePaymentsResponse) response;
		FuturePaymentsRequest futureRequest = activity.futurePaymentsRequest;

		if (futureResponse != null) {
			activity.progressDialog.hideFragment(false);
			activity.paypalDialog.hideFragment(false);

			// action is "new", "delete" or "edit". The latter two do nothing here.
			if (futureRequest.action.compareTo("new") == 0) {
				PaymentProfile profile = new PaymentProfile();
				profile.type = 1L;

				// id is key for new payments
				profile.key = String.valueOf(futureResponse.getId());

				profile.profileName = activity.paypalDialog.getName();
				profile.email = activity.paypalDialog.getEmail();

				boolean isSuccess = activity.session.savePayment(profile);

				if (isSuccess) {
					activity.updatePaymentButton();
					BaseDialog nextDialog = null;
					// 0 reloads the payment selection and returns there; 1 sets the confirm dialog
					// to state 2 and returns to it only while agreementStatus is 0; any other
					// value leaves nextDialog null.
					switch(activity.paypalDialog.openedFrom) {
						case 0:
							nextDialog = activity.paymentSelectDialog;
							activity.paymentSelectDialog.loadProfiles();
							break;
						case 1:
							activity.paypalConfirmDialog.setState(2, false);
							activity.paypalConfirmDialog.hideFragment(false);

							if (activity.session.agreementStatus == 0) {
								nextDialog = activity.paypalConfirmDialog;
							}
							break;
					}
					// Assigned before showSuccess; it stays null when no dialog was chosen.
					activity.progressDialog.parentFragment = nextDialog;
					activity.progressDialog.showSuccess(activity.getString(R.string.paypal_angelegt));
				} else {
					activity.progressDialog.showInfo(activity.getString(R.string.paypal_anlegen_fehler));
				}
			} else if (futureRequest.action.compareTo("delete") == 0) {
			} else if (futureRequest.action.compareTo("edit") == 0) {
			}
		}
	}
}
