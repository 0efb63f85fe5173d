package app.callbacks;

import activity.MainActivity;

import app.ui.BaseDialog;

/**
 * On show, hides the ready dialog of the given tracking panel. Hiding does nothing.
 */
public  class ProgressCancelListener implements BaseDialog.BaseDialogListener {
		public final MainActivity.TrackingPanel dialog;

		public ProgressCancelListener(MainActivity.TrackingPanel dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onShow() {
			MainActivity.TrackingPanel.hideDriverArrivedDialog(this.dialog);
		}

		@Override
		public void onHide() {

		}
	}
