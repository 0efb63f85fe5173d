/*
 * Makes the reset icon show a pressed image while touched, and clears the pickup time when the
 * touch ends.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import dialog.ExtrasDialog;

import net.gefos.deintaxideutschland.R;

public class ExtrasTouchListener implements View.OnTouchListener {
    public final ExtrasDialog dialog;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            this.dialog.resetZeitIcon.setImageResource(R.drawable.dialog_close_pressed);
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            this.dialog.resetZeitIcon.setImageResource(R.drawable.dialog_close);
            v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
            // The field is nulled before updateZeit(null), so the dialog shows no time and holds
            // none.
            this.dialog.abholzeit = null;
            this.dialog.updateZeit(null);
        }
        // Returning true consumes every event, so the view's own click handling never runs. That
        // is why the click sound is played by hand.
        return true;
    }

    public ExtrasTouchListener(ExtrasDialog dialog) {
        this.dialog = dialog;
    }
}
