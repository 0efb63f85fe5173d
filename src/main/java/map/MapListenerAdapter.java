package map;

import com.google.android.gms.maps.GoogleMap;

/**
 * Registered by MapReadyCallback with the owning MapController.
 */
public class MapListenerAdapter implements GoogleMap.OnCameraMoveStartedListener {
    public final MapController activity;

    public MapListenerAdapter(MapController activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
    }
}
