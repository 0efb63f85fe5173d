/*
 * Opens the tracking panel's message dialog on click. messageOrder is reset first so that an order
 * chosen earlier does not carry over.
 */
package app.callbacks;

import activity.MainActivity;

import android.view.View;

public final class ShowDialogClickListener implements View.OnClickListener {
    private final MainActivity.TrackingPanel holder;

    public ShowDialogClickListener(MainActivity.TrackingPanel holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.messageOrder = null;   // the panel's message goes to the tracked order
        holder.messageDialog.show();
    }
}
