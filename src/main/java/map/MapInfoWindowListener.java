package map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Registered by MapReadyCallback. A tap on a marker's info window is handled like a tap on the
 * marker itself: a POI opens the POI dialog, a taxi stand becomes the pickup point.
 */
public class MapInfoWindowListener implements GoogleMap.OnInfoWindowClickListener {
    public final MapController controller;
    public final MapMarkerClickListener markerClickListener;

    public MapInfoWindowListener(MapController controller) {
        this.controller = controller;
        this.markerClickListener = new MapMarkerClickListener(controller);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The marker click listener also ignores the tap while input is locked.
        markerClickListener.onMarkerClick(marker);
    }
}
