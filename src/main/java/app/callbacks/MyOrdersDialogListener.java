/*
 * Ties the my-orders dialog's refresh timer to its visibility: the timer starts when the dialog is
 * shown and stops when it is hidden.
 */
package app.callbacks;

import activity.MainActivity;

import app.ui.BaseDialog;

public class MyOrdersDialogListener implements BaseDialog.BaseDialogListener {
    public final MainActivity activity;
    public MyOrdersDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        activity.myOrdersDialog.startRefreshTimer();
    }

    @Override
    public void onHide() {
        activity.myOrdersDialog.stopRefreshTimer();
    }
}
