/*
 * The confirming button of the storno dialog. It logs, re-enables stornoButton, sends the storno
 * request and shows the taxifahrt_storno message.
 */
package app.ui;

import android.content.DialogInterface;

import dialog.TrackingDialog;

import net.gefos.deintaxideutschland.R;

public class TrackingStornoConfirmListener implements DialogInterface.OnClickListener {

    public final TrackingDialog dialog;

    public TrackingStornoConfirmListener(final TrackingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.state.logEvent("TrackingStornoConfYES");
        this.dialog.stornoButton.setEnabled(true);
        this.dialog.state.logEvent("requestStornoTracking");
        // TrackingStornoResponseHandler reads the reply through this same stornoRequester field
        // and enables the button again there.
        this.dialog.stornoRequester.sendRequest(true);
        this.dialog.setMessage(this.dialog.getString(R.string.taxifahrt_storno));
    }

}
