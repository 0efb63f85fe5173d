/*
 * Sends each click to the static BewertungDialog.onClickSterneFahrzeug with the held dialog. The
 * clicked view must be an ImageView.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import dialog.BewertungDialog;

public class BewertungVehicleStarsClickListener implements View.OnClickListener {

    public final BewertungDialog dialog;

    public BewertungVehicleStarsClickListener(final BewertungDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        BewertungDialog.onClickSterneFahrzeug(dialog, (ImageView)view);
    }
}
