/*
 * A dialog click listener that ignores every click; the dialog passed to its constructor is not
 * stored.
 */
package app.ui;

import android.content.DialogInterface;

import dialog.BezahlenSelectDialog;

public class BezahlenSelectNoOpListener implements DialogInterface.OnClickListener {
    public BezahlenSelectNoOpListener(BezahlenSelectDialog dialog) {
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {

    }
}
