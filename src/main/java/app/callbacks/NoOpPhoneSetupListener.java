/*
 * Listener for the phone setup screen whose show and hide callbacks do nothing; the activity
 * argument is not stored.
 */
package app.callbacks;

import activity.SetupInputPhoneActivity;

import app.ui.BaseDialog;

public class NoOpPhoneSetupListener implements BaseDialog.BaseDialogListener {

	public NoOpPhoneSetupListener(SetupInputPhoneActivity activity) {
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}
}
