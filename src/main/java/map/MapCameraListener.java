package map;

import com.google.android.gms.maps.GoogleMap;

/**
 * Registered by MapReadyCallback with the owning MapController.
 */
public class MapCameraListener implements GoogleMap.OnCameraMoveListener {
  public final MapController activity;

  public MapCameraListener(MapController activity) {
    this.activity = activity;
  }

  @Override
  public void onCameraMove() {
  }
}
