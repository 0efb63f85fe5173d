/*
 * The map's camera-move listener, registered by MapReadyCallback, which does nothing on each move.
 */
package map;

import com.google.android.gms.maps.GoogleMap;

public class MapCameraListener implements GoogleMap.OnCameraMoveListener {
  public final MapController controller;

  public MapCameraListener(MapController controller) {
    this.controller = controller;
  }

  @Override
  public void onCameraMove() {
  }
}
