/*
 * Countdown that shows a reconnecting message with animated dots on each tick and calls
 * startTracking on the dialog when time runs out.
 */
package app.ui;

import android.os.CountDownTimer;

import dialog.TrackingDialog;

import net.gefos.deintaxideutschland.R;

public class ReconnectCountdownTimer extends CountDownTimer {
	private final TrackingDialog dialog;

	@Override
	public void onTick(long millisUntilFinished) {
		StringBuilder builder = new StringBuilder().append(this.dialog.getString(R.string.verbindung_wurde_getrennt)).append("\n\n").append(this.dialog.getString(R.string.verbinde_neu_bitte_warten)).append("\n");
		String sb = builder.toString();
		// retryCount lives on the dialog and sets the number of dots. When it goes from 4 to 5,
		// five dots show and then it resets to 0.
		this.dialog.retryCount++;

		int i = 0;
		int j = this.dialog.retryCount;
		while (i < j) {
			sb = sb + ".";
			i++;
		}

		if (dialog.retryCount > 4) {
			dialog.retryCount = 0;
		}

		dialog.showError(sb);
	}

	public ReconnectCountdownTimer(TrackingDialog dialog, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.dialog = dialog;
	}

	@Override
	public void onFinish() {
		this.dialog.startTracking();
	}
}
