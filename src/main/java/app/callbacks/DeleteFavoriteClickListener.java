/*
 * Dialog button listener that deletes a favourite through the activity's static deleteFavorite,
 * whichever button was clicked.
 */
package app.callbacks;

import activity.MainActivity;

import android.content.DialogInterface;

public class DeleteFavoriteClickListener implements DialogInterface.OnClickListener {
	public final MainActivity activity;

	public DeleteFavoriteClickListener(MainActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainActivity.deleteFavorite(activity);
	}
}
