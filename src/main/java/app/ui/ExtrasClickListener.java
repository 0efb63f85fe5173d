/*
 * Passes each clicked view, together with the held ExtrasDialog, to the static
 * ExtrasDialog.selectMerkmal.
 */
package app.ui;

import android.view.View;

import dialog.ExtrasDialog;

public class ExtrasClickListener implements View.OnClickListener {

    public final ExtrasDialog dialog;

    public ExtrasClickListener(final ExtrasDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ExtrasDialog.selectMerkmal(dialog, view);
    }
}
