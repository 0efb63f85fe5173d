package app.callbacks;

import activity.MainActivity;

import app.ui.BaseDialog;

public class MainActivityCallback implements BaseDialog.BaseDialogListener {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Dialog visibility brackets tracking: stopped on show, resumeTracking runs on hide.
     */
    @Override
    public void onShow() {
        MainActivity.pauseTracking(activity);
    }

    @Override
    public void onHide() {
        MainActivity.resumeTracking(activity);
    }
}
