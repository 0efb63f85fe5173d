package map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.google.android.gms.maps.model.Marker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import response.data.Taxi;

/**
 * Container for the markers of the current taxis.
 */
public class TaxiMarkerLayer {
   /**
    * The map to modify
    */
   public GoogleMap map;
   
   /**
    * Currently shown taxis and their markers.
    */
   public SparseArray<Taxi> taxis;
   public SparseArray<Marker> taxiMarkers;
   public Drawable availableDrawable;
   public Drawable occupiedDrawable;

   /**
    * Loaded bitmaps
    */
   public BitmapDescriptor availableIcon;
   public BitmapDescriptor occupiedIcon;
   
   /**
    * The icons are built from the given drawables right away, or stay null when map_obj is null.
    */
   public TaxiMarkerLayer(GoogleMap map_obj, Drawable available, Drawable occupied) {
      map = map_obj;
      availableDrawable = available;
      occupiedDrawable = occupied;
      createIcons(available, occupied);
   }
   
   /**
    * Removes all taxi markers from the map.
    */
   public void clear() {
      // Both arrays become null after clearing, so they have to be recreated before new taxis are
      // added.
      if (taxis != null) {
         taxis.clear();
         taxis = null;
      }
      if (taxiMarkers != null) {
         for (int i = 0; i < taxiMarkers.size(); i++) {
            int id = taxiMarkers.keyAt(i);
            taxiMarkers.get(id).remove();
         }
         taxiMarkers.clear();
         taxiMarkers = null;
      }
   }
   
   /**
    * Called when the taxi radar request failed: the shown taxis are removed, so no outdated
    * positions stay on the map.
    */
   public void onRequestFailed() {
      clear();
   }
   
   public final void createIcons(Drawable available, Drawable occupied) {
      // Each icon is built only once, and later calls never replace an existing one. It is scaled
      // to 43%, so 120 px becomes 51 px.
      if (map != null && availableIcon == null) {
         Bitmap bitmap = MapController.drawableToBitmap(available);
         Bitmap scaledBitmap = MapController.scaleBitmap(bitmap, 0.43f);
         availableIcon = BitmapDescriptorFactory.fromBitmap(scaledBitmap);
      }
      if (map != null && occupiedIcon == null) {
         Bitmap bitmap = MapController.drawableToBitmap(occupied);
         Bitmap scaledBitmap = MapController.scaleBitmap(bitmap, 0.43f);
         occupiedIcon = BitmapDescriptorFactory.fromBitmap(scaledBitmap);
      }
   }
}
