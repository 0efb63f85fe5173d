/*
 * Implements the order-actions listener interface with nothing beyond a stored reference to the
 * orders dialog.
 */
package app.ui;

import dialog.MeineBestellungenAktionenDialog;
import dialog.MeineBestellungenDialog;

public class MeineBestellungenActionListener implements MeineBestellungenAktionenDialog.AktionenListener {
    public final MeineBestellungenDialog dialog;

    public MeineBestellungenActionListener(MeineBestellungenDialog dialog) {
        this.dialog = dialog;
    }
}
