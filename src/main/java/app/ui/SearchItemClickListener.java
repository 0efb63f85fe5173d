/*
 * Handles a tap on a stored address by closing the search dialog and reporting the tapped row.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import dialog.SearchAddressDialog;

public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchAddressDialog dialog;

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The dialog is closed before the host is notified.
        this.dialog.closeFragment();
        // hostListener is optional; with none set, the click only closes the dialog.
        if(this.dialog.hostListener != null) {
            // The list position is passed on as the stored-address index, together with the
            // dialog's useAlternate flag.
            this.dialog.hostListener.onStoredAddressSelected(position, this.dialog.useAlternate);
        }
    }

    public SearchItemClickListener(SearchAddressDialog dialog) {
        this.dialog = dialog;
    }
}
