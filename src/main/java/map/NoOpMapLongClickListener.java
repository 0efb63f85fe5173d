package map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Keeps the MapController passed at construction for shared map state.
 */
public class NoOpMapLongClickListener implements GoogleMap.OnMapLongClickListener  {
   public final MapController helper;
   
   public NoOpMapLongClickListener(MapController controller) {
      helper = controller;
   }

   @Override
   public void onMapLongClick(LatLng point) {
   }
}
