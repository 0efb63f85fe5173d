/*
 * Dialog click listener that does nothing; the dialog passed to its constructor is not stored.
 */
package app.ui;

import android.content.DialogInterface;

import dialog.AgreementDialog;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public NoOpDialogClickListener(AgreementDialog dialog) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
