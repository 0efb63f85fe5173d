package app.ui;

import android.content.DialogInterface;

import app.data.entity.OrderRecord;

import dialog.MeineBestellungenDialog;

import app.resources2.TaxiDataManager;

/**
 * Deletes the dialog's selected order from the local database when the button is clicked, then
 * rebuilds the list.
 */
public class MeineBestellungenDeleteListener implements DialogInterface.OnClickListener {
    public final MeineBestellungenDialog dialog;

    public MeineBestellungenDeleteListener(MeineBestellungenDialog dialog) {
        this.dialog = dialog;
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
        MeineBestellungenDialog act = this.dialog;
        TaxiDataManager dataManager = act.mode;
        OrderRecord delOrder = act.selectedItem.order;
        // res is true only when at least one "auft" row with this id was removed.
        boolean res = dataManager.dbHelper.getReadableDatabase().delete("auft", "_id = ?", new String[]{String.valueOf(delOrder.id)}) > 0;

        // Rating rows are removed only after their order row was actually deleted.
        if (res)
            dataManager.dbHelper.getReadableDatabase().delete("bewertung", "auft_id = ?", new String[]{String.valueOf(delOrder.id)});

        // The adapter is rebuilt even when nothing was deleted.
        act.setupAdapter();
    }
}
