package app.callbacks;

import activity.MainActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import data.Constants;

import response.data.DataAuftragMonitor;

/**
 * Receives the TrackingService's updates for the tracking panel: the tracking text shows in the
 * panel, and when the taxi is there (status 24) the driver-arrived dialog shows the driver's name
 * and photo, the plate, the taxi number and the vehicle.
 */
public class TrackingUpdateReceiver extends BroadcastReceiver {
    public final MainActivity.TrackingPanel holder;

    public TrackingUpdateReceiver(MainActivity.TrackingPanel holder) {
        this.holder = holder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DataAuftragMonitor data = intent.getParcelableExtra("net.gefos.taxi_deutschland_android.services.DATA");
        String text = data.getTracking_text();
        if (text != null && text.length() > 0) {
            holder.showTrackingTexts(text, holder.infoView.getText().toString());
        }
        Long vsStatus = data.getTask_vs_status();
        if (vsStatus != null && vsStatus == Constants.AUFTSTATUS_VS_KUNDENANKUNFT) {
            holder.driverArrivedDialog.driverName = data.getFahrer_name();
            holder.driverArrivedDialog.licensePlate = data.getAmtl_kennzeichen() != null ? data.getAmtl_kennzeichen() : data.getLicense_plate();
            holder.driverArrivedDialog.vehicleInfo = data.getTaxi_info();
            holder.driverArrivedDialog.taxiNumber = data.getTaxi() != null ? data.getTaxi().intValue() : 0;
            holder.driverArrivedDialog.driverImageUrl = data.getFahrerbild_url();
            holder.driverArrivedDialog.showFragment();
        }
    }
}
