/*
 * Onboarding step that asks for fine location permission. Activate requests it only when it is not
 * yet granted, and a granted result moves on to the success screen; skip moves there directly.
 * When the session has no preferences editor at creation, MainActivity is started with NAV_MODE 0
 * instead.
 */
package activity;

import app.callbacks.BaseActivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import net.gefos.deintaxideutschland.R;

public class SetupEnableGpsActivity extends BaseActivity {

    public void onClickActivate(View v) {

        // When permission is already granted this does nothing, and the user stays here until skip
        // is tapped.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {

            // Request code 1 is not checked in onRequestPermissionsResult, so any result whose
            // first entry is granted continues.
            androidx.core.app.ActivityCompat.requestPermissions(
                    this,
                    new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                    1);
        }

    }

    @Override
    public void onBackPressed() {

        if (dialogStack.size() > 0) {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_enable_gps);

        // without a preferences editor, return to the main screen
        if(session.prefsEditor == null) {
            Intent onboardingIntent = new Intent(this, MainActivity.class);
            onboardingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            onboardingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            onboardingIntent.putExtra("net.gefos.taxi_deutschland_android.NAV_MODE", 0);
            // This activity is not finished here; its layout was already set before the redirect.
            startActivity(onboardingIntent);
        }

    }

    public void onClickSkip(View v) {
        openActivity(SetupSuccessActivity.class);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {

        // A denial or an empty result, as from a cancelled request, leaves the user on this
        // screen.
        if(grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openActivity(SetupSuccessActivity.class);
        }

    }

}
