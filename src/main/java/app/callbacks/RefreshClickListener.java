package app.callbacks;

import activity.MainActivity;

import android.content.DialogInterface;

/**
 * Any button resends the order; which button is ignored.
 */
public class RefreshClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
        activity.sendOrder();
	}
}
