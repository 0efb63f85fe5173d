/*
 * Connects a BaseDialog's visibility to the main activity. Showing the dialog stops the activity's
 * timers through a static helper, and hiding the dialog asks the activity to refresh.
 */
package app.callbacks;

import activity.MainActivity;

import app.ui.BaseDialog;

public class ActivityDialogCallback implements BaseDialog.BaseDialogListener {
    public final MainActivity activity;

    public ActivityDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        // Show runs stopTimers; hide triggers a refresh of the activity.
        MainActivity.stopTimers(activity);
    }

    @Override
    public void onHide() {
        MainActivity.triggerRefresh(activity);
    }
}
