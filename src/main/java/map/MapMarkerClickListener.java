/*
 * Handles taps on map markers by the type of the marker's tag. A PoiItem opens the POI dialog for
 * that item. A Halteplatz moves the customer marker and camera there and reports it as the new
 * location. Every tap is consumed, so the map's default marker behaviour never runs.
 */
package map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import dialog.PoiDialog;

import com.google.android.gms.maps.GoogleMap;

import response.data.Halteplatz;
import response.data.PoiItem;

public class MapMarkerClickListener implements GoogleMap.OnMarkerClickListener {

  public final MapController controller;

  @Override public boolean onMarkerClick(Marker marker) {
    // While input is locked, taps are swallowed with no action.
    if (controller.inputLocked)
      return true;

    LatLng latLng = null;
    String title = null;


    if (marker.getTag() instanceof PoiItem) {
      PoiItem poiItem = (PoiItem)marker.getTag();

      int id = poiItem.getId();
      String markerTitle = poiItem.getName();

      PoiDialog poiDialog = MapController.mainActivity.poiDialog;
      poiDialog.poiItem = poiItem;

      poiDialog.showFragment();
    } else if (marker.getTag() instanceof Halteplatz) {
      Halteplatz stop = (Halteplatz)marker.getTag();
      String markerTitle = stop.getName();
      double lat = stop.getNord_breite();
      double lng = stop.getOst_laenge();
      latLng = new LatLng(lat, lng);
      title = "Taxistand";
      // A stop named "Hbf" gives the title "Taxistand: Hbf", and a null or blank name leaves just
      // "Taxistand".
      if (markerTitle == null)
        markerTitle = "";
      if (markerTitle.trim().length() > 0)
        title = title + ": " + markerTitle;
      // The marker is set before the camera moves and before the location is reported.
      controller.setKdMarker(latLng);
      controller.animateCamera(latLng);
      MapController.mainActivity.onNewLocation(latLng, title);
    }
    return true;
  }


  public MapMarkerClickListener(MapController controller) {
    this.controller = controller;
  }
}
