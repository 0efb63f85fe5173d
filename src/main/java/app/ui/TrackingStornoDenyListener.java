/*
 * The declining button of the storno confirmation. It logs TrackingStornoConfNO and re-enables
 * stornoButton without sending anything.
 */
package app.ui;

import android.content.DialogInterface;

import dialog.TrackingDialog;

public class TrackingStornoDenyListener implements DialogInterface.OnClickListener {

    public final TrackingDialog dialog;

    public TrackingStornoDenyListener(final TrackingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.state.logEvent("TrackingStornoConfNO");
        this.dialog.stornoButton.setEnabled(true);
    }

}
