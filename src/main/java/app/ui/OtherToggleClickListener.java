package app.ui;

import android.view.View;

/**
 * Any click hides the tracking message dialog, whichever view was clicked.
 */
public final class OtherToggleClickListener implements View.OnClickListener {
    private final TrackingMessageDialog toggle;

    @Override
    public final void onClick(View v) {
      toggle.hideFragment(true);
    }

    public OtherToggleClickListener(TrackingMessageDialog toggle) {
        this.toggle = toggle;
    }
}
