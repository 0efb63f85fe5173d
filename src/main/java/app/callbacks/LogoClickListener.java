/*
 * Click listener on the logo that toggles the activity's debug mode after a run of quick taps,
 * then rebuilds the menu and applies the server URL.
 */
package app.callbacks;

import activity.MainActivity;

import android.view.View;

public class LogoClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public LogoClickListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        mainActivity.session.logEvent("onClickLogo");

        // Clicks im Logo
        if (mainActivity.firstClickTime == 0L || System.currentTimeMillis() - mainActivity.firstClickTime < 1000L) {
            mainActivity.clickCount++;
        } else {
            mainActivity.clickCount = 0L;
        }
        if (mainActivity.clickCount >= 5L) {
            mainActivity.debugEnabled = !mainActivity.debugEnabled;
            mainActivity.clickCount = 0L;
            mainActivity.populateMenu();
            mainActivity.applyServerUrl();
        }
        mainActivity.firstClickTime = System.currentTimeMillis();
    }
}
