/*
 * A click on the attached view slides open the activity's navigation drawer.
 */
package app.callbacks;

import activity.MainActivity;

import android.view.View;

public class OpenDrawerClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenDrawerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // drawerContent must be a drawer child of drawerLayout, or openDrawer throws.
        activity.drawerLayout.openDrawer(activity.drawerContent);
    }
}
