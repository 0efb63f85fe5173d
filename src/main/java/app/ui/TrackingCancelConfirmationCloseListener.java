/*
 * Closes the tracking cancel-confirmation dialog on a tap: onClick calls the dialog's hideFragment
 * with true, nothing else.
 */
package app.ui;

import android.view.View;

public final class TrackingCancelConfirmationCloseListener implements View.OnClickListener {
    private final TrackingCancelConfirmationDialog dialog;

    @Override
    public final void onClick(View v) {
      dialog.hideFragment(true);
    }

    public TrackingCancelConfirmationCloseListener(TrackingCancelConfirmationDialog dialog) {
        this.dialog = dialog;
    }
}
