package map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Registered by MapReadyCallback. A long press on the map makes the pressed point the pickup
 * point: the stop marker moves there, the camera follows, and MainActivity gets the position
 * without a title.
 */
public class MapLongClickListener implements GoogleMap.OnMapLongClickListener {
    public final MapController activity;

    public MapLongClickListener(MapController activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLongClick(LatLng point) {
        // Long presses are ignored while input is locked.
        if (activity.inputLocked) {
            return;
        }
        activity.setKdMarker(point);
        activity.animateCamera(point);
        MapController.mainActivity.onNewLocation(point, null);
    }
}
