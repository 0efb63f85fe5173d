/*
 * Rebuilds the activity's options menu each time the navigation drawer finishes opening or
 * closing. Slide and state-change events are ignored.
 */
package app.callbacks;

import activity.MainActivity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerOptionsMenuListener implements DrawerLayout.DrawerListener {

    public final MainActivity activity;

    public DrawerOptionsMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // invalidateOptionsMenu makes Android prepare the menu again before it is next shown.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
