package app.callbacks;

import activity.MainActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system wireless settings with request code 4 on activity. The first argument is not
 * kept.
 */
public class WirelessSettingsListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public WirelessSettingsListener(MainActivity mainActivity, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivityForResult(intent, 4);
    }
}
