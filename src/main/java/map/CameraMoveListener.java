package map;

import com.google.android.gms.maps.GoogleMap;

/**
 * Keeps the DensityUtil passed at construction for shared map state.
 */
public class CameraMoveListener implements GoogleMap.OnCameraMoveListener {
   public final DensityUtil helper;
   
   public CameraMoveListener(DensityUtil density) {
      helper = density;
   }

   @Override
   public void onCameraMove() {
   }
}
