/*
 * Dialog listener that hides the tracking panel's driver-arrived dialog each time the dialog it is
 * attached to is shown; hiding does nothing.
 */
package app.callbacks;

import activity.MainActivity;

import app.ui.BaseDialog;

public  class ProgressCancelListener implements BaseDialog.BaseDialogListener {
		public final MainActivity.TrackingPanel panel;

		public ProgressCancelListener(MainActivity.TrackingPanel panel) {
			this.panel = panel;
		}

		@Override
		public void onShow() {
			MainActivity.TrackingPanel.hideDriverArrivedDialog(this.panel);
		}

		@Override
		public void onHide() {

		}
	}
