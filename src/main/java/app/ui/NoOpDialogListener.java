package app.ui;

import android.content.DialogInterface;

import dialog.MeineBestellungenDialog;

/**
 * Does nothing on click; the dialog passed to the constructor is ignored.
 */
public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(MeineBestellungenDialog dialog) {
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog the dialog that received the click
     * @param which  the button that was clicked (ex.
     *               {@link DialogInterface#BUTTON1}) or the position
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
