/*
 * Dialog button listener with an empty click handler; the activity passed to the constructor is
 * not kept.
 */
package app.callbacks;

import activity.MainActivity;

import android.content.DialogInterface;

public class NoOpDismissClickListener implements DialogInterface.OnClickListener {
	public NoOpDismissClickListener(MainActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
