/*
 * Close-button handler for the cancel-order tracking dialog; any click hides that dialog by
 * calling its hideFragment with true.
 */
package app.ui;

import android.view.View;

public final class TrackingCancelOrderCloseListener implements View.OnClickListener {
    private final TrackingCancelOrderDialog dialog;

    public TrackingCancelOrderCloseListener(TrackingCancelOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.hideFragment(true);
    }
}
