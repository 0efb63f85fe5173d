/*
 * Dialog listener whose show and hide callbacks do nothing; PaymentSettleCallback attaches it to
 * the progress dialog.
 */
package app.callbacks;

import activity.MainActivity;

import app.ui.BaseDialog;

public class NoOpProgressCallback implements BaseDialog.BaseDialogListener {
    public NoOpProgressCallback(MainActivity activity) {}

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
