package app.callbacks;

import activity.MainActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.CountDownTimer;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

/**
 * One-shot countdown: only onFinish acts, showing the rating prompt when time runs out and the
 * screen is idle.
 */
public class AppRateTimer extends CountDownTimer {
    public final Activity activity;
    public final MainActivity mainActivity;

    public AppRateTimer(MainActivity mainActivity, long duration, long interval, Activity activity) {
        super(duration, interval);
        this.mainActivity = mainActivity;
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        boolean windowFocused = activity.hasWindowFocus();
        // The prompt is skipped while any app dialog is on the stack or the window lacks focus.
        if (mainActivity.dialogStack.size() > 0 ? false : windowFocused) {
            mainActivity.session.logEvent("app_rate_monitor");
            // Show Dialog
            // The launch count is compared with setLaunchTimes, so with 10 the tenth counted pass
            // is the first that can qualify; install days and remind interval are checked against
            // the stored install date and remind date.
            OnClickButtonListener rateListener = new OnClickButtonListener() {
                @Override
                public void onClickButton(int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            mainActivity.session.logEvent("app_rate_yes");
                            break;
                        case DialogInterface.BUTTON_NEUTRAL:
                            mainActivity.session.logEvent("app_rate_later");
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            mainActivity.session.logEvent("app_rate_no");
                            break;
                    }
                }
            };
            // Held only weakly; the local variable keeps it reachable until the buttons below are
            // built.
            // With debug false the count and date checks decide; true would show the dialog
            // regardless.
            // monitor(): Installationsdatum beim ersten Mal merken; Anzahl der Starts hochzählen.
            // Counted on every pass through this method, not on each app start.
            AppRate.with(activity)
                    .setInstallDays(3)
                    .setLaunchTimes(10)
                    .setRemindInterval(2)
                    .setShowLaterButton(true)
                    .setDebug(false)
                    .setOnClickButtonListener(rateListener)
                    .monitor();
            // Shown when debug is set, or when the agree flag (default true), the launch count and
            // both date checks all hold. No dialog is built for an activity that is already
            // finishing.
            AppRate.showRateDialogIfMeetsConditions(activity);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
