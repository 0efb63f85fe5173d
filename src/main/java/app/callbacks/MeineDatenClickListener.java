/*
 * Dialog button listener that opens the activity's personal-data dialog; neither the button nor
 * the dialog is inspected.
 */
package app.callbacks;

import activity.MainActivity;

import android.content.DialogInterface;

public class MeineDatenClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MeineDatenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.meineDatenDialog.showFragment();
    }
}
