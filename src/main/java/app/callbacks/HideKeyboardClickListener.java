/*
 * Dialog button listener that hides the soft keyboard for the given input field through the
 * tracking panel's activity; a null input is skipped there.
 */
package app.callbacks;

import activity.MainActivity;

import android.content.DialogInterface;
import android.widget.EditText;

public class HideKeyboardClickListener implements DialogInterface.OnClickListener {
	public final MainActivity.TrackingPanel panel;
	public final EditText input;

	public HideKeyboardClickListener(MainActivity.TrackingPanel panel, EditText input) {
		this.panel = panel;
		this.input = input;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		panel.activity.hideSoftInput(input);
	}
}
