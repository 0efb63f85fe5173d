/*
 * Handles a successful order cancellation from the tracking panel. Once check passes, it closes
 * the progress dialog and stops the status animation. It then marks the last inserted order as
 * cancelled in the session and switches the panel to its cancel picture and text. Finally it shows
 * the cancel sheet and hides tracking. A failed check skips all of this and only shows the error
 * message as info.
 */
package app.callbacks;

import activity.MainActivity;

import com.android.volley.Response;

import net.gefos.deintaxideutschland.R;

import org.json.JSONException;

import data.Constants;

import response.AuftragStornoResponse;

public class OrderCancelCallback implements Response.Listener {
    public final MainActivity.TrackingPanel holder;

    public OrderCancelCallback(MainActivity.TrackingPanel holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(Object data) {
        AuftragStornoResponse response = (AuftragStornoResponse) data;
        try {
            response.check();
            // ProgressDialog schließen
            holder.activity.progressDialog.hideFragment(false);
            // Animation schließen
            holder.trackingDialog.clearStatusAnimation();
            // Auftrag als storniert speichern
            holder.activity.session.updateOrderStatus(holder.activity.session.lastInsertAuftId, Constants.AUFTSTATUS_VS_STORNIERT);
            // Storno-Bild zeigen
            holder.showCancelAnimation();
            // Texte ein, Zeit und Name verstecken, Animation anzeigen
            holder.showTrackingTexts(holder.activity.getString(R.string.taxifahrt_storniert), "");
            // Storno-Text sofort anzeigen
            holder.cancelSheet.message = "";
            // The message is cleared just before showFragment so the sheet opens without text from
            // an earlier use.
            holder.cancelSheet.showFragment();
            // Tracking verschwinden lassen
            holder.hideTracking();
        } catch (JSONException e) {
            holder.activity.progressDialog.showInfo(e.getMessage());
        }
    }
}
