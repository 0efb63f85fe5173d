package map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Registered by MapReadyCallback. A tap on a marker's info window is handled like a tap on the
 * marker itself: a POI opens the POI dialog, a taxi stand becomes the pickup point.
 */
public class MapInfoWindowListener implements GoogleMap.OnInfoWindowClickListener {
    public final MapController activity;
    public final MapMarkerClickListener markerClickListener;

    public MapInfoWindowListener(MapController activity) {
        this.activity = activity;
        this.markerClickListener = new MapMarkerClickListener(activity);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The marker click listener also ignores the tap while input is locked.
        markerClickListener.onMarkerClick(marker);
    }
}
