/*
 * Closes the tracking message dialog on any tap by calling its hideFragment with true.
 */
package app.ui;

import android.view.View;

public final class TrackingMessageCloseListener implements View.OnClickListener {
    private final TrackingMessageDialog dialog;

    @Override
    public final void onClick(View v) {
      dialog.hideFragment(true);
    }

    public TrackingMessageCloseListener(TrackingMessageDialog dialog) {
        this.dialog = dialog;
    }
}
