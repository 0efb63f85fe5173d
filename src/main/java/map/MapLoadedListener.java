package map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Keeps the DensityUtil passed at construction for shared map state.
 */
public class MapLoadedListener implements GoogleMap.OnMapLongClickListener  {
   public final DensityUtil helper;
   
   public MapLoadedListener(DensityUtil density) {
      helper = density;
   }

   @Override
   public void onMapLongClick(LatLng point) {
   }
}
