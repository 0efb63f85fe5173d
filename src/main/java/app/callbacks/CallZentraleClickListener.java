/*
 * Click listener for the tracking panel.
 */
package app.callbacks;

import activity.MainActivity;

import android.view.View;

public final class CallZentraleClickListener implements View.OnClickListener {
    /**
     * The panel whose activity field is the target of each click; it is set once in the
     * constructor and never replaced.
     */
    private final MainActivity.TrackingPanel holder;

    public CallZentraleClickListener(MainActivity.TrackingPanel holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Every click calls the Zentrale through the panel's activity.
        holder.activity.callZentrale();
    }
}
