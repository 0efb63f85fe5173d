/*
 * Each click hides the driver-arrived dialog given at construction by calling its hideFragment
 * with true.
 */
package app.ui;

import android.view.View;

public final class OnDismissClickListener implements View.OnClickListener {
	private final TrackingDriverArrivedDialog dialog;

	@Override
	public final void onClick(View view) {
		this.dialog.hideFragment(true);
	}

	public OnDismissClickListener(TrackingDriverArrivedDialog driverArrivedDialog) {
		this.dialog = driverArrivedDialog;
	}
}
