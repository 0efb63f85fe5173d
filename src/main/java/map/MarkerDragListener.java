package map;

import com.google.android.gms.maps.model.Marker;

import e.e.a.b.i.b_2;

public class MarkerDragListener implements b_2.j_2 {
  public final MapController activity;

  @Override
    public void onMarkerDragStart(Marker marker) {
      // Only drags of the controller's dragMarker are handled; other markers are ignored.
      if (marker.equals(activity.dragMarker)) {
          MapController.mainActivity.reloadState();
      }
    }

  @Override
    public void onMarkerDrag(Marker marker) {
    }

  @Override
    public void onMarkerDragEnd(Marker marker) {
      if (marker.equals(activity.dragMarker)) {
          // The dropped position is reported without a title.
          MapController.mainActivity.onNewLocation(activity.dragMarker.getPosition(), null);
      }
    }

    public MarkerDragListener(MapController activity) {
        this.activity = activity;
    }
}
