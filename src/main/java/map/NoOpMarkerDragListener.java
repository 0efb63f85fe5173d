/*
 * Ignores every marker drag: all three drag callbacks have empty bodies, and none of them reads
 * the stored controller, so a drag causes no change through this listener.
 */
package map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Keeps the MapController passed at construction for shared map state.
 */
public class NoOpMarkerDragListener  implements GoogleMap.OnMarkerDragListener {
   public final MapController helper;
   
   public NoOpMarkerDragListener(MapController controller) {
      helper = controller;
   }

   @Override
   public void onMarkerDragStart(Marker marker) {
   }

   @Override
   public void onMarkerDrag(Marker marker) {
   }

   @Override
   public void onMarkerDragEnd(Marker marker) {
   }
}
