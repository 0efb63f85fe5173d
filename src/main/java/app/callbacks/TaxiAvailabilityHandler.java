/*
 * Handles the taxi availability reply before an order is sent. When the check passes, the reply's
 * dispatcher becomes the session's assigned central, the default central is selected and the send
 * delay starts. When it fails, a non-empty error text is shown and the pending order ends. With no
 * text the order goes on the same way, but no central is assigned.
 */
package app.callbacks;

import activity.MainActivity;

import com.android.volley.Response;

import org.json.JSONException;

import response.TaxiVerfuegbarkeitResponse;

public class TaxiAvailabilityHandler implements Response.Listener {
	public final MainActivity activity;

	public TaxiAvailabilityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		TaxiVerfuegbarkeitResponse verfuegbarkeitResponse = (TaxiVerfuegbarkeitResponse) response;

		int defaultZentrale = 0;
		// Defaults stay 0 and empty when the reply or its data is null, which sends that case down
		// the no-text path.
		String errorText = "";
		if (verfuegbarkeitResponse != null && verfuegbarkeitResponse.getData() != null) {
			defaultZentrale = verfuegbarkeitResponse.getData().getDispatcher();
			errorText = verfuegbarkeitResponse.getData().getErrmsg();
		}

		try {
			// A null reply goes the way of a reply without data.
			if (verfuegbarkeitResponse == null) throw new JSONException("");
			verfuegbarkeitResponse.check();
			activity.session.assignedCentralNr = defaultZentrale;
			activity.selectDefaultZentrale();
			activity.startSendDelay();
		} catch (JSONException e) {
			e.printStackTrace();
			if (errorText != null && errorText.length() > 0) {
				activity.progressDialog.showInfo(errorText);
				// the refused order no longer holds back the nearest-taxi display
				activity.orderPending = false;
			}
			else {
				activity.selectDefaultZentrale();
				activity.startSendDelay();
			}
		}
	}
}
