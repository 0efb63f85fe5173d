package app.callbacks;

import activity.MainActivity;

import android.app.Activity;

import dialog.AgreementDialog;

public class AgreementCallback implements AgreementDialog.AgreementCallback {
    public final Activity activity;

    /**
     * Only activity is stored; the MainActivity argument is not kept.
     */
    public AgreementCallback(MainActivity mainActivity, Activity activity) {
        this.activity = activity;
    }
}
