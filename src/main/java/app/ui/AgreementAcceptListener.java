/*
 * On a dialog button click, reads the agreement dialog's callback as it stands at that moment.
 * When one is set, it must be an AgreementCallback, whose activity is cast to MainActivity and
 * passed to showSendingAnswer.
 */
package app.ui;

import activity.MainActivity;

import android.content.DialogInterface;

import app.callbacks.AgreementCallback;

import dialog.AgreementDialog;

public class AgreementAcceptListener implements DialogInterface.OnClickListener {
    public final AgreementDialog dialog;

    public AgreementAcceptListener(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AgreementDialog.AgreementCallback callback = dialog.callback;
        if (callback != null) {
            MainActivity.showSendingAnswer((MainActivity) ((AgreementCallback) callback).activity);
        }
    }
}
