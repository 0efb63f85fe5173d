package app.ui;

import android.content.DialogInterface;

import adapter.OrderListAdapter;

import app.data.entity.OrderRecord;

import dialog.MeineBestellungenDialog;

/**
 * On click, fills the storno request from the selected order and sends it.
 */
public class MeineBestellungenStornoListener implements DialogInterface.OnClickListener {
    public final MeineBestellungenDialog dialog;

    public MeineBestellungenStornoListener(MeineBestellungenDialog dialog) {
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
        OrderListAdapter.OrderItem selectedItem = act.selectedItem;
        OrderRecord selectedOrder = selectedItem.order;
        long nr = selectedOrder.orderNumber;

        // stornoCode receives the item's list position.
        act.stornoRequest.stornoCode = selectedItem.position;

        act.stornoRequest.timestamp = selectedOrder.id;
        // prevBook and baseUrl come from the order's local id and central URL.
        act.stornoRequest.baseUrl = selectedOrder.centralUrl;

        // The long order number is narrowed to int. Values above 2147483647 wrap, e.g. 2147483648
        // becomes -2147483648.
        act.stornoRequest.setAuftragNr((int) nr);
        act.stornoRequest.setKey(selectedOrder.key);
        act.stornoRequest.sendRequest(true);
    }
}
