package app.callbacks;

import activity.MainActivity;

import android.view.View;

public final class HolderNullClickListener implements View.OnClickListener {
    private final MainActivity.TrackingPanel holder;

    public HolderNullClickListener(MainActivity.TrackingPanel holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Klick wird ignoriert
    }
}
