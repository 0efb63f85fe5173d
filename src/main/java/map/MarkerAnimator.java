package map;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Runnable for animating the markers movement.
 */
public final class MarkerAnimator implements Runnable {
    /**
     * Marker to move
     */
    public final Marker marker;
    /**
     * Object to interpolate the markers speed.
     */
    public final Interpolator interpolator;
    public final Handler handler;
    public final MapEventListener moveListener;
    /**
     * Start and end position for the animation.
     */
    public final LatLng toPos;
    public final LatLng fromPos;
    /**
     * Start time of the animation.
     */
    public final long startTime;
    /**
     * Interpolated progress of the animation.
     */
    public float interpolated;
    public long elapsed;
    public float progress;

    public MarkerAnimator(final long startTime, final Interpolator interpolator, final Marker marker, final MapEventListener moveListener, final LatLng fromPos, final LatLng toPos, final Handler handler) {
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.marker = marker;
        this.moveListener = moveListener;
        this.fromPos = fromPos;
        this.toPos = toPos;
        this.handler = handler;
    }

    /**
     * Run callback. Animate markers moving by updating the markers position.
     */
    @Override
    public void run() {
        this.elapsed = SystemClock.uptimeMillis() - startTime;
        // The duration is fixed at 3000 ms. For example, 1500 ms elapsed gives progress 0.5; a
        // last frame after the end is held at 1.
        this.progress = Math.min(1.0f, this.elapsed / 3000.0f);
        this.interpolated = interpolator.getInterpolation(progress);
        // linear interpolation between start and end position
        double fraction = interpolated;
        // Plain linear interpolation of both coordinates. Longitude is not wrapped at 180 degrees,
        // so a path across it goes the long way round.
        marker.setPosition(new LatLng((toPos.latitude - fromPos.latitude) * fraction + fromPos.latitude,
                (toPos.longitude - fromPos.longitude) * fraction + fromPos.longitude));
        // Reposts itself about every 16 ms until progress reaches 1, so the last frame sets the
        // end position.
        if (this.progress < 1.0f) {
            // Post again 16ms later.
            handler.postDelayed(this, 16L);
        }
    }
}
