/*
 * Holds the main activity as a FavoritDialog callback and declares no methods of its own.
 */
package app.callbacks;

import activity.MainActivity;

import dialog.FavoritDialog;

public class FavoritDialogListener implements FavoritDialog.FavoritCallback {
    public final MainActivity activity;

    public FavoritDialogListener(MainActivity activity) {
        this.activity = activity;
    }
}
