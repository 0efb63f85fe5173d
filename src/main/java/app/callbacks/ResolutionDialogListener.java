package app.callbacks;

import activity.MainActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.util.Log;
import android.view.Gravity;

import net.gefos.deintaxideutschland.R;

/**
 * Hides the connection dialog and asks connectionResult to start its resolution. Nothing happens when
 * connectionResult is null.
 */
public class ResolutionDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final MainActivity mainActivity;

    public ResolutionDialogListener(MainActivity mainActivity,Activity activity) {
        this.mainActivity = mainActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mainActivity.connectionResult != null) {
            mainActivity.connectionDialog.hide();
            try {
                // Try to start the intent to receive a result.
                mainActivity.connectionResult.startResolutionForResult(activity, 3);
            } catch (IntentSender.SendIntentException e) {
                // Log the error
                Log.e("MainActivity", "Exception while starting resolution activity", e);
                // Show error message
                String errMsg = mainActivity.getString(R.string.api_client_not_available);
                // On failure a toast is shown, and the connection dialog stays hidden.
                mainActivity.showToast(errMsg, true, Gravity.CENTER_VERTICAL);
            }
        }
    }
}
