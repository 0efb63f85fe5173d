package map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Keeps the MapController passed at construction for shared map state.
 */
public class MapClickListener implements GoogleMap.OnMapClickListener  {
   public final MapController helper;
   
   public MapClickListener(MapController controller) {
      helper = controller;
   }

   @Override
   public void onMapClick(LatLng point) {
   }
}
