package app.callbacks;

import activity.MainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Date;

import k.a.a.b_2;
import k.a.a.c_2;
import k.a.a.d_2;
import k.a.a.h_2;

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
            k.a.a.a_2 appRate = k.a.a.a_2.a(activity);
            // d is compared with the stored launch count below, so with d = 10 the tenth counted
            // pass is the first that can qualify; c and e go to a_2.a with the install date and
            // remind interval.
            appRate.c = 3;
            appRate.d = 10;
            appRate.e = 2;
            appRate.b.a = true;
            // With f false the count and date checks below decide; true would show the dialog
            // regardless.
            appRate.f = false;
            k.a.a.f_2 rateListener = new k.a.a.f_2() {
                @Override
                public void a(int which) {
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
            appRate.b.p = new WeakReference<>(rateListener);
            // Installationsdatum beim ersten Mal merken
            if (appRate.a.getSharedPreferences("android_rate_pref_file", 0).getLong("android_rate_install_date", 0L) == 0L) {
                SharedPreferences.Editor editor = appRate.a.getSharedPreferences("android_rate_pref_file", 0).edit();
                editor.putLong("android_rate_install_date", new Date().getTime());
                editor.apply();
            }
            // Anzahl der Starts hochzählen
            Context context = appRate.a;
            // Counted on every pass through this method, not on each app start.
            int launchTimes = context.getSharedPreferences("android_rate_pref_file", 0).getInt("android_rate_launch_times", 0) + 1;
            SharedPreferences.Editor launchEditor = context.getSharedPreferences("android_rate_pref_file", 0).edit();
            launchEditor.putInt("android_rate_launch_times", launchTimes);
            launchEditor.apply();
            k.a.a.a_2 instance = k.a.a.a_2.g;
            // Either f forces the dialog, or all must hold: agree flag (default true), count >= d,
            // and both a_2.a checks.
            if (instance.f
                    || (instance.a.getSharedPreferences("android_rate_pref_file", 0)
                    .getBoolean("android_rate_is_agree_show_dialog", true)
                    && instance.a.getSharedPreferences("android_rate_pref_file", 0)
                    .getInt("android_rate_launch_times", 0) >= instance.d
                    && k.a.a.a_2.a(instance.a.getSharedPreferences("android_rate_pref_file", 0)
                    .getLong("android_rate_install_date", 0L), instance.c)
                    && k.a.a.a_2.a(instance.a.getSharedPreferences("android_rate_pref_file", 0)
                    .getLong("android_rate_remind_interval", 0L), instance.e))) {
                // No dialog is built for an activity that is already finishing.
                if (!activity.isFinishing()) {
                    k.a.a.e_2 options = instance.b;
                    int sdkInt = Build.VERSION.SDK_INT;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                            sdkInt == 21 || sdkInt == 22 ? h_2.CustomLollipopDialogStyle : 0);
                    String message = options.l;
                    // An explicit string wins; null falls back to the string resource id from the
                    // options.
                    builder.setMessage(message == null ? activity.getString(options.g) : message);
                    if (options.c) {
                        String title = options.k_3;
                        builder.setTitle(title == null ? activity.getString(options.f) : title);
                    }
                    builder.setCancelable(options.d);
                    k.a.a.f_2 clickListener = null;
                    // A collected or missing listener leaves clickListener null for all three
                    // button handlers.
                    Reference<k.a.a.f_2> listenerReference = options.p;
                    if (listenerReference != null) {
                        clickListener = listenerReference.get();
                    }
                    String positiveText = options.m;
                    builder.setPositiveButton(positiveText == null ? activity.getString(options.h) : positiveText,
                            new b_2(options, activity, clickListener));
                    if (options.a) {
                        String neutralText = options.n;
                        builder.setNeutralButton(neutralText == null ? activity.getString(options.i) : neutralText,
                                new c_2(activity, clickListener));
                    }
                    if (options.b) {
                        String negativeText = options.o;
                        builder.setNegativeButton(negativeText == null ? activity.getString(options.j) : negativeText,
                                new d_2(activity, clickListener));
                    }
                    builder.create().show();
                }
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
