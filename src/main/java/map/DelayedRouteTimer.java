package map;

import android.os.CountDownTimer;

import com.google.android.gms.maps.CameraUpdate;

/**
 * Timer that applies the given update to the map when it finishes
 */
public class DelayedRouteTimer extends CountDownTimer {
    /**
     * Applies the stored map update once the delay ends.
     */
    public final MapController controller;
    public final CameraUpdate route;

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // map must already be set by MapReadyCallback when the timer finishes.
        this.controller.map.animateCamera(this.route);
    }

    public DelayedRouteTimer(MapController controller, long millisInFuture, long countDownInterval, CameraUpdate route) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
        this.route = route;
    }
}
