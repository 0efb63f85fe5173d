/*
 * Turns hotel drawables into scaled map marker icons and removes shown POI markers. The
 * constructor stores the map and resources and calls loadIcons, which fills iconCache through
 * createIcon only while map is non-null and the cache is empty, so a layer built with a null map
 * has no icons until loadIcons runs again with a map set. clear removes every marker in poiMarkers
 * from the map and then drops both sparse arrays.
 */
package map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.google.android.gms.maps.model.Marker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.HashMap;

import net.gefos.deintaxideutschland.R;

import response.data.PoiItem;

public class PoiMarkerLayer {

   /**
    * The map to modify
    */
   public GoogleMap map;

   public Resources resources;

   /**
    * Currently shown POIs and their markers.
    */
   public SparseArray<PoiItem> poiItems;
   public SparseArray<Marker> poiMarkers;

   /**
    * Filled by loadIcons with fourteen keys: the prefixes frei_ and besetzt_, each with the
    * suffixes 0, 3, 3+, 4, 4+, 5 and 5+.
    */
   public HashMap<String, BitmapDescriptor> iconCache = new HashMap<>();

   public PoiMarkerLayer(GoogleMap map_reference, Resources res) {
      map = map_reference;
      resources = res;
      loadIcons();
   }

   public final void loadIcons() {
      if (map != null) {
         if (iconCache.size() == 0) {
            // POI icon cache
            float gScale = 0.63f;
            iconCache.put("frei_0", createIcon(R.drawable.hotel_0_avail_z1, gScale));
            iconCache.put("frei_3", createIcon(R.drawable.hotel_3_avail_z1, gScale));
            iconCache.put("frei_3+", createIcon(R.drawable.hotel_3p_avail_z1, gScale));
            iconCache.put("frei_4", createIcon(R.drawable.hotel_4_avail_z1, gScale));
            iconCache.put("frei_4+", createIcon(R.drawable.hotel_4p_avail_z1, gScale));
            iconCache.put("frei_5", createIcon(R.drawable.hotel_5_avail_z1, gScale));
            iconCache.put("frei_5+", createIcon(R.drawable.hotel_5p_avail_z1, gScale));
            iconCache.put("besetzt_0", createIcon(R.drawable.hotel_0_occ_z1, gScale));
            iconCache.put("besetzt_3", createIcon(R.drawable.hotel_3_occ_z1, gScale));
            iconCache.put("besetzt_3+", createIcon(R.drawable.hotel_3p_occ_z1, gScale));
            iconCache.put("besetzt_4", createIcon(R.drawable.hotel_4_occ_z1, gScale));
            iconCache.put("besetzt_4+", createIcon(R.drawable.hotel_4p_occ_z1, gScale));
            iconCache.put("besetzt_5", createIcon(R.drawable.hotel_5_occ_z1, gScale));
            iconCache.put("besetzt_5+", createIcon(R.drawable.hotel_5p_occ_z1, gScale));
         }
      }
   }

   public final BitmapDescriptor createIcon(int resId, float iconResolution) {
      if (map == null) {
         return null;
      }
      Drawable drawable = resources.getDrawable(resId);
      Bitmap bitmap = MapController.drawableToBitmap(drawable);
      Bitmap scaledBitmap = MapController.scaleBitmap(bitmap, iconResolution);
      return BitmapDescriptorFactory.fromBitmap(scaledBitmap);
   }

   /**
    * Removes all POI markers from the map.
    */
   public void clear() {
      if (poiItems != null) {
         poiItems.clear();
         poiItems = null;
      }
      if (poiMarkers != null) {
         // The walk by index reads each key and removes that key's marker from the map; the array
         // itself is emptied only after the loop, so the indices stay valid.
         for (int i = 0; i < poiMarkers.size(); i++) {
            int id = poiMarkers.keyAt(i);
            poiMarkers.get(id).remove();
         }
         poiMarkers.clear();
         poiMarkers = null;
      }
   }
}
