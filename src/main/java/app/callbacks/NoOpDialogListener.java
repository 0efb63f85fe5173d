/*
 * Dialog button listener whose click does nothing; the activity argument is not kept.
 */
package app.callbacks;

import activity.MainActivity;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(MainActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
