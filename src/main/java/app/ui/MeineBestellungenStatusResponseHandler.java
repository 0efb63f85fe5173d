/*
 * Handles one reply in a sequential status sweep over the dialog's orders. It applies the first
 * status item to the queried order, advances currentIndex, and then either refreshes the adapter
 * or asks showCurrentOrder to query the next order.
 */
package app.ui;

import com.android.volley.Response;

import dialog.MeineBestellungenDialog;

import org.json.JSONException;

import app.request.AuftragStatusRequest;

import response.AuftragStatusResponse;
import response.data.AuftragStatusItem;
import response.data.DataAuftragStatus;

public class MeineBestellungenStatusResponseHandler implements Response.Listener {

    public final MeineBestellungenDialog dialog;

    public MeineBestellungenStatusResponseHandler(final MeineBestellungenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {

        AuftragStatusResponse response2 = (AuftragStatusResponse)response;
        MeineBestellungenDialog sd = dialog;
        AuftragStatusRequest request = sd.statusRequest;

        try {

            response2.check();

            DataAuftragStatus data = null;
            if ((data = response2.getData()) != null) {
                AuftragStatusItem[] info = data.getStati();

                if ((info != null) && (info.length > 0)) {
                    AuftragStatusItem status = info[0];
                    // Only the first entry of stati is used; its task_vs_status is stored for
                    // request.auftragNr.
                    sd.updateOrderStatus(request.auftragNr, status.getTask_vs_status());
                }
            }

        } catch (JSONException ex) {
            // a failed status query is skipped, the next order is queried below
        }

        // The index advances even after a failed check, so one bad order does not stop the sweep.
        sd.currentIndex++;
        // For example, with orderCount 3, the third reply moves currentIndex from 2 to 3, which
        // matches, so visible items are refreshed. The == test relies on the index stepping by
        // one.
        if (sd.orderCount == sd.currentIndex) {
            if (sd.adapter != null) {
                sd.adapter.refreshVisibleItems();
            }
        } else {
            sd.showCurrentOrder();
        }

    }

}
