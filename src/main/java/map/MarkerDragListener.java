/*
 * Reacts only to drags of the controller's customer marker: the drag start reloads state and the
 * drag end reports the final position.
 */
package map;

import com.google.android.gms.maps.model.Marker;

import com.google.android.gms.maps.GoogleMap;

public class MarkerDragListener implements GoogleMap.OnMarkerDragListener {
  public final MapController controller;

  @Override
    public void onMarkerDragStart(Marker marker) {
      // Only drags of the controller's kdMarker are handled; other markers are ignored.
      if (marker.equals(controller.kdMarker)) {
          MapController.mainActivity.reloadState();
      }
    }

  /**
   * Intermediate positions are ignored; the location is reported only when the drag ends.
   */
  @Override
    public void onMarkerDrag(Marker marker) {
    }

  @Override
    public void onMarkerDragEnd(Marker marker) {
      if (marker.equals(controller.kdMarker)) {
          // The title passed is null, unlike a stop tap, which passes "Taxistand".
          MapController.mainActivity.onNewLocation(controller.kdMarker.getPosition(), null);
      }
    }

    public MarkerDragListener(MapController controller) {
        this.controller = controller;
    }
}
