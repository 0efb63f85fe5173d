/*
 * Handles the reply to a cancel request from the order list. request.stornoCode is used as the
 * adapter position of the affected item. On success, status 17 is stored by request.timestamp and
 * set on the item. On failure, the server's status is applied if it sent one, and a message is
 * shown. Visible items are refreshed in every case.
 */
package app.ui;

import adapter.OrderListAdapter;

import android.view.Gravity;

import com.android.volley.Response;

import dialog.MeineBestellungenDialog;

import org.json.JSONException;

import app.request.AuftragStornoRequest;

import data.Constants;

import response.AuftragStornoResponse;

public class MeineBestellungenStornoResponseHandler implements Response.Listener {

    public final MeineBestellungenDialog dialog;

    public MeineBestellungenStornoResponseHandler(final MeineBestellungenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {

        AuftragStornoResponse response2 = (AuftragStornoResponse)response;
        MeineBestellungenDialog dlg = dialog;
        AuftragStornoRequest request = dlg.stornoRequest;
        OrderListAdapter oladapter = dlg.adapter;
        int position = request.stornoCode;
        // The lookup may return null; item updates are then skipped, but the status in mode is
        // still stored.
        OrderListAdapter.OrderItem item = oladapter.positionItemMap.get(position);

        try {
            // A null reply goes the way of a reply without data.
            if (response2 == null) throw new JSONException("");
            response2.check();
            dlg.mode.updateOrderStatus(request.timestamp, 17);
            if (item != null) {
                item.setStatus(17);
            }

        } catch (JSONException je) {
            // Stays 0 without a response or its data. Otherwise the server's current status is
            // stored and shown on the item.
            int status = 0;
            if (response2 != null && response2.getData() != null) {
                status = response2.getData().getStatus();
                dlg.mode.updateOrderStatus(request.timestamp, status);
                if (item != null) {
                    item.setStatus(status);
                }

            }
            // For these three statuses, the message gets a prefix with the order number and
            // status, for example "#123, Status 5" followed by the error text, and appears at the
            // top. Any other status gets only a plain info toast.
            if ((status == Constants.AUFTSTATUS_VS_STORNO_TAXINR) ||
                    (status == Constants.AUFTSTATUS_VS_STORNIERT) ||
                    (status == Constants.AUFTSTATUS_VS_ABGESCHLOSSEN)) {
                String msg = "#" + request.auftragNr + ", Status " + status + "\n" + je.getMessage();
                dlg.showMessageCode(msg, true, Gravity.TOP);
            } else {
                dlg.showInfo(je.getMessage());
            }
        }
        dlg.adapter.refreshVisibleItems();

    }

}
