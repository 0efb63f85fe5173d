package map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Registered by MapReadyCallback. A long press on the map makes the pressed point the pickup
 * point: the stop marker moves there, the camera follows, and MainActivity gets the position
 * without a title.
 */
public class MapLongClickListener implements GoogleMap.OnMapLongClickListener {
    public final MapController controller;

    public MapLongClickListener(MapController controller) {
        this.controller = controller;
    }

    @Override
    public void onMapLongClick(LatLng point) {
        // Long presses are ignored while input is locked.
        if (controller.inputLocked) {
            return;
        }
        controller.setKdMarker(point);
        controller.animateCamera(point);
        MapController.mainActivity.onNewLocation(point, null);
    }
}
