/*
 * Dialog button listener that sends the order through the activity, whichever button was clicked.
 */
package app.callbacks;

import activity.MainActivity;

import android.content.DialogInterface;

public class SendOrderClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public SendOrderClickListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
        activity.sendOrder();
	}
}
