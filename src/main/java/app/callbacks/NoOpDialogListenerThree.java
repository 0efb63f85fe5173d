package app.callbacks;

import activity.MainActivity;

import android.content.DialogInterface;

/**
 * Ignores the click. The activity argument is not kept.
 */
public class NoOpDialogListenerThree implements DialogInterface.OnClickListener {
    public NoOpDialogListenerThree(MainActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
