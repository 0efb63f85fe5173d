/*
 * Onboarding step for push notifications: activate and skip both open the success screen without
 * requesting anything, and back is passed on only while a dialog is on dialogStack.
 */
package activity;

import app.callbacks.BaseActivity;

import android.os.Bundle;
import android.view.View;

import net.gefos.deintaxideutschland.R;

public class SetupEnablePushActivity extends BaseActivity {

    @Override
    public void onBackPressed() {

        if (dialogStack.size() > 0) {
            super.onBackPressed();
        }

    }

    public void onClickActivate(View v) {
        openActivity(SetupSuccessActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_enable_push);

    }

    public void onClickSkip(View v) {
        openActivity(SetupSuccessActivity.class);
    }

}
