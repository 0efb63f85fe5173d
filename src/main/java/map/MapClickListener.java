package map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Keeps the DensityUtil passed at construction for shared map state.
 */
public class MapClickListener implements GoogleMap.OnMapClickListener  {
   public final DensityUtil helper;
   
   public MapClickListener(DensityUtil density) {
      helper = density;
   }

   @Override
   public void onMapClick(LatLng point) {
   }
}
