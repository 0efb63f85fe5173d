/*
 * Keeps taxi stops and their map markers in int-keyed SparseArrays, with one shared stop icon
 * built once as a bitmap descriptor. clear() takes the markers off the map and nulls both arrays,
 * so callers must create new arrays before adding again.
 */
package map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.google.android.gms.maps.model.Marker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import response.data.Halteplatz;

/** The StopMarker manager of the Google map.
 */
public class StopMarkerManager {
  public SparseArray<Halteplatz> stops;
  public SparseArray<Marker> markers;
  public BitmapDescriptor overlay;
  public GoogleMap map;
  public Drawable icon;

  public StopMarkerManager(GoogleMap googleMap, Drawable stopAreaIcon) {
    map = googleMap;
    icon = stopAreaIcon;
    updateOverlay(stopAreaIcon);
  }

  public void clear() {
    if (stops != null) {
      stops.clear();
      stops = null;
    }
    if (markers != null) {
      // Each key's marker is removed from the map before the array is cleared; keyAt then get
      // reads the value stored at index i.
      for (int i = 0; i < markers.size(); i++) {
        int key = markers.keyAt(i);
        Marker marker = markers.get(key);
        marker.remove();
      }
      markers.clear();
      markers = null;
    }
  }

  public final void updateOverlay(Drawable icon) {
    // The overlay is built only when a map is set and no overlay exists yet. Later calls with
    // another icon change nothing.
    if (map != null && overlay == null) {
      Bitmap largeIcon = MapController.drawableToBitmap(icon);
      // The bitmap is scaled to 0.6 of the drawable's size.
      largeIcon = MapController.scaleBitmap(largeIcon, 0.6f);
      overlay = BitmapDescriptorFactory.fromBitmap(
        largeIcon
      );
    }
  }
}
