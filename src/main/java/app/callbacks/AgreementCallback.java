package app.callbacks;

import activity.MainActivity;

import android.app.Activity;

import dialog.AgreementDialog;

public class AgreementCallback implements AgreementDialog.AgreementCallback {
    public final Activity activity;

    /**
     * Only activity1 is stored; the MainActivity argument is not kept.
     */
    public AgreementCallback(MainActivity activity, Activity activity1) {
        this.activity = activity1;
    }
}
