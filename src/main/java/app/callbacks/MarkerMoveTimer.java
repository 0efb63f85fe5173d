package app.callbacks;

import activity.MainActivity;

import android.os.CountDownTimer;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * One-shot timer, since onTick does nothing. When it finishes it clears markerMoveTimer and,
 * unless moving is disabled, moves the camera to kdMarker's adjusted position.
 */
public class MarkerMoveTimer extends CountDownTimer {
    public final MainActivity activity;

    public MarkerMoveTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // The timer is cleared first, even when no move follows.
        activity.markerMoveTimer = null;
        if (!activity.mapController.moveDisabled) {
            // The move is skipped while kdMarker or map is null.
            if (activity.mapController.kdMarker != null && activity.mapController.map != null) {
                LatLng movePos = activity.mapController.adjustForOverlay(activity.mapController.kdMarker.getPosition());
                activity.mapController.map.moveCamera(CameraUpdateFactory.newLatLng(movePos));
            }
        }
    }

}
