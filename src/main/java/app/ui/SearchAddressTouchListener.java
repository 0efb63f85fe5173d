/*
 * Clears the address input field when a touch on the view ends, with a click sound.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import dialog.SearchAddressDialog;

public class SearchAddressTouchListener implements View.OnTouchListener {
    public final SearchAddressDialog dialog;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
          // Returning true on ACTION_DOWN is needed so that the later ACTION_UP of the same
          // gesture reaches this listener.
          return true;
      } else if(event.getAction() == MotionEvent.ACTION_UP) {
          v.playSoundEffect(android.view.SoundEffectConstants.CLICK);
          this.dialog.addressInput.setText("");
      }
      return true;
    }

    public SearchAddressTouchListener(SearchAddressDialog dialog) {
        this.dialog = dialog;
    }
}
