/*
 * Turns a stop-position reply into markers on the map controller's stop manager. Only replies with
 * data and status 0 are used. The manager is cleared; only if its stops are then null are the
 * stops indexed in a SparseArray. When MapController.mode is 1, each stop then gets a marker with
 * the shared overlay icon, with the stop as its tag.
 */
package app.callbacks;

import activity.MainActivity;

import android.util.SparseArray;

import com.android.volley.Response;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.MarkerOptions;

import map.MapController;

import response.HpZuPosResponse;
import response.data.Halteplatz;

public class StopPositionHandler implements Response.Listener {
	public final MainActivity activity;

	public StopPositionHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		HpZuPosResponse stopResponse = (HpZuPosResponse) response;
		if (stopResponse == null || stopResponse.getData() == null) {
			return;
		}

		if (stopResponse.getData().getStatus() == 0) {
			// besser implementieren
			final Halteplatz[] stops = stopResponse.getData().getHalteplaetze();
			if (activity.mapController != null && activity.mapController.stopManager != null) {
				activity.mapController.stopManager.clear();

				if (activity.mapController.stopManager.stops == null) {
					SparseArray<Halteplatz> stopArray = new SparseArray<>();
					for (int i = 0; i < stops.length; i++) {
						// Centrale 12 and stop 345 give 1200345. Keys stay unique only while stop
						// numbers are below 100000 and the product fits in an int, and a repeated
						// key overwrites the earlier stop.
						int key = (int) (stops[i].getZentrale() * 100000 + stops[i].getNummer());
						stopArray.put(key, stops[i]);
					}

					activity.mapController.stopManager.stops = stopArray;
					activity.mapController.stopManager.markers = new SparseArray<>();
					for (int i = 0; i < activity.mapController.stopManager.stops.size(); i++) {
						int stopId = activity.mapController.stopManager.stops.keyAt(i);
						Halteplatz stop = activity.mapController.stopManager.stops.get(stopId);

						BitmapDescriptor korrigierteIcon = activity.mapController.stopManager.overlay;
						LatLng targetLocation = new LatLng(stop.getNord_breite(), stop.getOst_laenge());
						// Markers are added only when MapController.mode is 1.
						if (MapController.mode == 1) {
							MarkerOptions options = new MarkerOptions();
							options.draggable(false);
							// Z-index 10 draws stops above POI markers (3) and taxi markers (2).
							options.zIndex(10.0F);
							options.alpha(1.0F);
							options.anchor(0.5F, 0.5F);
							options.icon(korrigierteIcon);
							options.position(targetLocation);

							Marker marker = activity.mapController.stopManager.map.addMarker(options);
							marker.setTag(stop);
							activity.mapController.stopManager.markers.put(stopId, marker);
						}
					}
				}
			}
		}
	}
}
