/*
 * A long press on the attached view opens the APK download for the activity it was built with.
 */
package app.callbacks;

import activity.MainActivity;

import android.view.View;

public class ApkDownloadLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public ApkDownloadLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        MainActivity.openApkDownload(activity);
        // False leaves the long click unconsumed, so the view may still handle it.
        return false;
    }
}
