/*
 * Click listener for a tracking panel view; each click runs an empty handler, so it changes
 * nothing.
 */
package app.callbacks;

import activity.MainActivity;

import android.view.View;

public final class NoOpPanelClickListener implements View.OnClickListener {
    private final MainActivity.TrackingPanel holder;

    public NoOpPanelClickListener(MainActivity.TrackingPanel holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Klick wird ignoriert
    }
}
