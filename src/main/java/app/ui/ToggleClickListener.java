package app.ui;

import android.view.View;

/**
 * Any click hides the tracking cancel confirmation dialog, whichever view was clicked.
 */
public final class ToggleClickListener implements View.OnClickListener {
    private final TrackingCancelConfirmationDialog toggle;

    @Override
    public final void onClick(View v) {
      toggle.hideFragment(true);
    }

    public ToggleClickListener(TrackingCancelConfirmationDialog toggle) {
        this.toggle = toggle;
    }
}
