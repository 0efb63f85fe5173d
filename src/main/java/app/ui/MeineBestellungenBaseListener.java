/*
 * A BaseDialogListener that ignores onShow and rebuilds the held dialog's adapter each time onHide
 * fires. BaseDialog fires onHide at the start of each hideFragment.
 */
package app.ui;

import dialog.MeineBestellungenDialog;

public class MeineBestellungenBaseListener implements BaseDialog.BaseDialogListener {

    public final MeineBestellungenDialog dialog;

    public MeineBestellungenBaseListener(final MeineBestellungenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        dialog.setupAdapter();
    }

}
