/*
 * Dialog button listener that dismisses its dialog; the activity argument is not kept.
 */
package app.callbacks;

import activity.MainActivity;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(MainActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
