package map;

import com.google.android.gms.maps.GoogleMap;

/**
 * Keeps the MapController passed at construction for shared map state.
 */
public class CameraMoveListener implements GoogleMap.OnCameraMoveListener {
   public final MapController helper;
   
   public CameraMoveListener(MapController controller) {
      helper = controller;
   }

   @Override
   public void onCameraMove() {
   }
}
