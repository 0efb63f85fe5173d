package app.callbacks;

import activity.MainActivity;

import android.content.DialogInterface;

/**
 * Ignores the click. The activity argument is not kept.
 */
public class NoOpDialogListenerFive implements DialogInterface.OnClickListener {
    public NoOpDialogListenerFive(MainActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
