package app.callbacks;

import activity.MainActivity;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.EditText;

import app.data.entity.OrderRecord;

import net.gefos.deintaxideutschland.R;

/**
 * Sends the typed message for the tracked order (or the one chosen in "My orders"), or reopens
 * the input dialog when it is empty.
 */
public class MessageSendClickListener implements DialogInterface.OnClickListener {
	public final MainActivity.TrackingPanel panel;
	public final EditText input;

	public MessageSendClickListener(MainActivity.TrackingPanel panel, EditText input) {
		this.panel = panel;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		String message = input.getText().toString();
		if (message == null) {
			message = "";
		}

		// Whitespace-only input counts as empty. The untrimmed text is what gets sent.
		if (message.trim().length() > 0) {
			// The request goes to the session's central URL with the tracking order number and
			// key, or to the central, number and key of the order chosen in "My orders".
			OrderRecord order = panel.messageOrder;
			panel.fahrerInfoRequest.baseUrl = order != null ? order.centralUrl : panel.activity.session.centralUrl;
			panel.fahrerInfoRequest.request.params.put("auftnr", order != null ? Long.toString(order.orderNumber) : Integer.toString(panel.activity.session.trackingOrderNr));
			panel.fahrerInfoRequest.request.params.put("key", order != null ? order.key : panel.activity.session.trackingOrderKey);
			panel.fahrerInfoRequest.request.params.put("nachricht", message);

			panel.fahrerInfoRequest.sendRequest(true);
			panel.activity.progressDialog.showLoading(panel.activity.getResources().getString(R.string.deine_nachricht_wird_gesendet));
			panel.activity.hideSoftInput(input);
		}
		else {
			panel.activity.showToast(panel.activity.getString(R.string.nachricht_leer_fehler), true, Gravity.CENTER_VERTICAL);

			// Reopens the message dialog after a 100 ms delay instead of within this click
			// handler.
			CountDownTimer timer = new CountDownTimer(100, 100) {
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					panel.messageDialog.show();
				}
			};
			timer.start();
		}
	}
}
