/*
 * Sends each click to the static BewertungDialog.onClickSterneTaxifahrer, passing the held dialog
 * along.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import dialog.BewertungDialog;

public class BewertungDriverStarsClickListener implements View.OnClickListener {

    public final BewertungDialog dialog;

    public BewertungDriverStarsClickListener(final BewertungDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The clicked view must be an ImageView, or the cast throws ClassCastException.
        BewertungDialog.onClickSterneTaxifahrer(dialog, (ImageView)view);
    }

}
