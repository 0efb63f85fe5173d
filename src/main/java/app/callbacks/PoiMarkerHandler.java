/*
 * Turns a POI reply into markers on the map controller's POI layer. Nothing happens without a
 * current centrale or reply data, or unless the status is 0. The layer is cleared; only if its
 * poiItems are then null are the items indexed by id. Each POI with a position then gets a marker
 * whose icon comes from the layer's cache by availability and rating, with the POI as the marker's
 * tag.
 */
package app.callbacks;

import activity.MainActivity;

import android.util.SparseArray;

import com.android.volley.Response;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import com.google.android.gms.maps.model.MarkerOptions;

import map.MapController;

import response.PoiRetrieveResponse;
import response.data.Bewertung;
import response.data.PoiItem;
import response.data.Position;

public class PoiMarkerHandler implements Response.Listener {
	public final MainActivity activity;

	public PoiMarkerHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		PoiRetrieveResponse poiResponse = (PoiRetrieveResponse) response;

		if (activity.currentZentrale == null) return;

		if (poiResponse == null || poiResponse.getData() == null) {
			return;
		}

		if (poiResponse.getData().getStatus() == 0) {
			PoiItem[] pois = poiResponse.getData().getPois();
			if (activity.mapController != null && activity.mapController.poiLayer != null) {
				activity.mapController.poiLayer.clear();

				if (activity.mapController.poiLayer.poiItems == null) {
					SparseArray<PoiItem> poiArray = new SparseArray<>();
					// Ids are keys, so a POI with a repeated id replaces the earlier one, and the
					// loop below runs in ascending id order.
					for (int i = 0; i < pois.length; i++) {
						int key = pois[i].getId();
						poiArray.put(key, pois[i]);
					}

					activity.mapController.poiLayer.poiItems = poiArray;
					activity.mapController.poiLayer.poiMarkers = new SparseArray<>();
					for (int i = 0; i < activity.mapController.poiLayer.poiItems.size(); i++) {
						int poiId = activity.mapController.poiLayer.poiItems.keyAt(i);
						PoiItem poi = activity.mapController.poiLayer.poiItems.get(poiId);
						Position poiPosition = poi.getPosition();
						if (poiPosition != null) {
							LatLng targetLocation = new LatLng(poiPosition.getBreite(), poiPosition.getLaenge());
							// Markers are added only when MapController.mode is 1.
							if (MapController.mode == 1) {
								MarkerOptions options = new MarkerOptions();
								options.draggable(false);
								options.zIndex(3.0F);
								options.alpha(1.0F);
								options.anchor(0.5F, 0.5F);

								// The rating value becomes the digit only from 3 to 5, otherwise
								// "0" stays; a "+" extra is kept only when the value is not 0.
								Bewertung bewertung = poi.getBewertung();
								String stars = "0";
								String star = "";
								if (bewertung != null) {
									star = bewertung.getZusatz();
									if (star != null && star.compareTo("+") == 0) {
										star = "+";
									} else {
										star = "";
									}
									int bewertungswert = bewertung.getWert();
									if (bewertungswert != 0) {
									} else {
										star = "";
									}

									if (bewertungswert >= 3 && bewertungswert <= 5) {
										stars = String.valueOf(bewertungswert);
									}
								}

								String prefix = "frei";
								String value = poi.getPropertyWert(PoiItem.PROP_AVAILABLE);
								if (value != null && value.compareTo("false") == 0) {
									prefix = "besetzt";
								}
								// An available POI rated 4 with "+" gives "frei_4+", one rated 2
								// with "+" gives "frei_0+", and an unrated POI whose available
								// property is "false" gives "besetzt_0".
								String iconKey = prefix + "_" + stars + star;
								options.icon(activity.mapController.poiLayer.iconCache.get(iconKey));
								options.position(targetLocation);

								Marker marker = activity.mapController.poiLayer.map.addMarker(options);
								marker.setTag(poi);
								activity.mapController.poiLayer.poiMarkers.put(poiId, marker);
							}
						}
					}
				}
			}
		}
	}
}
