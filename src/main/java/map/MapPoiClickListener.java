package map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PointOfInterest;

/**
 * Registered by MapReadyCallback. A tap on a point of interest of the base map makes it the pickup
 * point: the stop marker moves there, the camera follows, and MainActivity gets the position with
 * the POI's name as title.
 */
public class MapPoiClickListener implements GoogleMap.OnPoiClickListener {
    public final MapController controller;

    public MapPoiClickListener(MapController controller) {
        this.controller = controller;
    }

    @Override
    public void onPoiClick(PointOfInterest poi) {
        // Taps are ignored while input is locked.
        if (controller.inputLocked) {
            return;
        }
        LatLng latLng = poi.latLng;
        controller.setKdMarker(latLng);
        controller.animateCamera(latLng);
        MapController.mainActivity.onNewLocation(latLng, poi.name);
    }
}
