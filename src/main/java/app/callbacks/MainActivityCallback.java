package app.callbacks;

import activity.MainActivity;

import app.ui.BaseDialog;

public class MainActivityCallback implements BaseDialog.BaseDialogListener {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Dialog visibility brackets tracking: stopped on show, checkActivity runs on hide.
     */
    @Override
    public void onShow() {
        MainActivity.triggerStopTracking(activity);
    }

    @Override
    public void onHide() {
        MainActivity.checkActivity(activity);
    }
}
