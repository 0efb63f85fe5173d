package map;

import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

/**
 * Registered by MapReadyCallback. When the camera comes to rest after the user moved the map, it
 * places the stop marker at the map point under the tracker image and reports that point to
 * MainActivity as the new location.
 */
public class MapIdleListener implements GoogleMap.OnCameraIdleListener {
    public final MapController activity;

    public MapIdleListener(MapController activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraIdle() {
        // Idle events are ignored while cameraBusy is set. Only a move started by a user gesture
        // moves the marker; camera moves made by the app leave it where it is.
        if (activity.cameraBusy || activity.cameraMoveReason != GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            return;
        }
        ImageView view = MapController.mainActivity.moveTrackerImage;
        view.setVisibility(View.INVISIBLE);
        // The bottom center of the tracker image plus the map layout offset, the same anchor
        // adjustForOverlay uses.
        Point ankerPos = new Point(view.getLeft() + (view.getWidth() / 2),
                                   view.getTop() + view.getHeight() + MapController.mainActivity.mapViewLayout.getTop());
        Projection projection = activity.map.getProjection();
        LatLng mapPos = projection.fromScreenLocation(ankerPos);

        activity.setKdMarker(mapPos);
        MapController.mainActivity.onNewLocation(mapPos, null);
    }
}
