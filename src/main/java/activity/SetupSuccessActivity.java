/*
 * Final onboarding screen. navigateToMain marks onboarding as complete in the session and in
 * preferences and starts MainActivity with a NAV_MODE: 0 for skip and automatic exit, 3 for adding
 * a payment. With an active payment already present, the labels and the payment button are hidden
 * and a timer leaves after 3.5 seconds; without a preferences editor it leaves at once. Info shows
 * a web page at the URL from session.buildUrl.
 */
package activity;

import app.callbacks.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import dialog.WebViewDialog;

import net.gefos.deintaxideutschland.R;

public class SetupSuccessActivity extends BaseActivity {

    public WebViewDialog webViewDialog;

    @Override
    public void onBackPressed() {

        if (dialogStack.size() > 0) {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_success);

        webViewDialog = new WebViewDialog(this);

        if (session.findActivePayment() != null) {

            findViewById(R.id.label_success).setVisibility(View.GONE);
            findViewById(R.id.label_skip).setVisibility(View.GONE);
            findViewById(R.id.btnAddPayment).setVisibility(View.GONE);

            // Interval equals the total, so onFinish fires once after 3500 ms and onTick does
            // nothing.
            new CountDownTimer(3500, 3500) {

                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    navigateToMain(0);
                }

            }.start();

        }

        if(session.prefsEditor == null) {
            navigateToMain(0); // go to main screen
        }

    }

    public void onClickAddPayment(View v) {
        navigateToMain(3);
    }

    public void onClickInfo(View v) {

        String path = session.buildUrl();

        webViewDialog.showUrl(
                getString(R.string.info),
                path);

    }

    public void onClickSkip(View v) {
        navigateToMain(0);
    }

    public final void navigateToMain(int mode) {

        session.onboarding = 1;

        // Without an editor only the session flag is set and nothing is persisted.
        if(session.prefsEditor != null) {
            session.prefsEditor.putInt("onboarding", 1).apply(); // onboarding completed
        }

        Intent onboardingIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task instead of
        // stacking a new one on top.
        onboardingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        onboardingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        onboardingIntent.putExtra("net.gefos.taxi_deutschland_android.NAV_MODE", mode);
        startActivity(onboardingIntent);

    }

}
