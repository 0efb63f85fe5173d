/*
 * Runs when the storno confirmation dialog is cancelled, for example by the back key. It logs
 * TrackingStornoConfCANCEL and re-enables stornoButton so the user can try again.
 */
package app.ui;

import android.content.DialogInterface;

import dialog.TrackingDialog;

public class TrackingStornoCancelListener implements DialogInterface.OnCancelListener {

    public final TrackingDialog dialog;

    public TrackingStornoCancelListener(final TrackingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.state.logEvent("TrackingStornoConfCANCEL");
        this.dialog.stornoButton.setEnabled(true);
    }
}
