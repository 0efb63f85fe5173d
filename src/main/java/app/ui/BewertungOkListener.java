/*
 * A dialog button listener that closes the held BewertungDialog through the static dismissDialog,
 * whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

import dialog.BewertungDialog;

public class BewertungOkListener implements DialogInterface.OnClickListener {

    public final BewertungDialog dialog;

    public BewertungOkListener(final BewertungDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The DialogInterface parameter shadows the field, so this.dialog is needed to reach the
        // BewertungDialog.
        BewertungDialog.dismissDialog(this.dialog);
    }
}
