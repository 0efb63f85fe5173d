/*
 * Turns a nearby-taxis reply into markers on the map controller's taxi layer. It does nothing
 * while the tracking panel is disabled, with no current centrale or reply data, when the
 * centrale's taxi_radar permission value is 0 or less, or when the status is not 0. After the
 * layer is cleared, and only if its taxis are then null, the taxis are indexed by number and
 * markers are added for those that count as free.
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

import response.TaxisImUmkreisResponse;
import response.data.Taxi;
import response.data.Zentrale;

public class TaxiRadarHandler implements Response.Listener {
	public final MainActivity activity;

	public TaxiRadarHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		TaxisImUmkreisResponse radarResponse = (TaxisImUmkreisResponse) response;

		if (activity.trackingPanel.disabled || activity.currentZentrale == null) return;

		if (radarResponse == null || radarResponse.getData() == null) {
			return;
		}

		if (activity.currentZentrale.getBerechtigungWert(Zentrale.taxi_radar) <= 0) {
			return;
		}


		if (radarResponse.getData().getStatus() == 0) {
			// besser implementieren
			final Taxi[] taxis = radarResponse.getData().getTaxis();
			if (activity.mapController != null && activity.mapController.taxiLayer != null) {
				activity.mapController.taxiLayer.clear();

				if (activity.mapController.taxiLayer.taxis == null) {
					SparseArray<Taxi> taxiArray = new SparseArray<>();
					for (int i = 0; i < taxis.length; i++) {
						// Keyed by taxi number, so a repeated number keeps only the last taxi.
						taxiArray.put(taxis[i].getTaxinr(), taxis[i]);
					}

					activity.mapController.taxiLayer.taxis = taxiArray;
					activity.mapController.taxiLayer.taxiMarkers = new SparseArray<>();
					for (int i = 0; i < activity.mapController.taxiLayer.taxis.size(); i++) {
						int taxiNr = activity.mapController.taxiLayer.taxis.keyAt(i);
						Taxi taxi = activity.mapController.taxiLayer.taxis.get(taxiNr);

						int status = taxi.getTxstatus();
						int statusOffline = 0;

						// Icon anpassen
						if (status <= 20) {
							// Status 20 or below counts as free except 14 and 15, and anything
							// above 20 does not. For example 3 gets a marker while 14 and 25 do
							// not. Skipped taxis stay in the taxis map without a marker.
							statusOffline = (status == 14 || status == 15) ? 1 : 0;
						} else {
							statusOffline = 1;
						}

						if (statusOffline == 0) {
							BitmapDescriptor korrigierteIcon = activity.mapController.taxiLayer.availableIcon;
							if (statusOffline != 0) {
								korrigierteIcon = activity.mapController.taxiLayer.occupiedIcon;
							}
							LatLng targetLocation = new LatLng(taxi.getLatitude(), taxi.getLongitude());
							// Markers are added only when MapController.mode is 1; otherwise the
							// taxi map is stored without markers.
							if (MapController.mode == 1) {
								MarkerOptions options = new MarkerOptions();
								options.draggable(false);
								// Z-index 2 keeps taxis below POI (3) and stop (10) markers.
								options.zIndex(2.0F);
								options.alpha(1.0F);
								options.anchor(0.5F, 0.5F);
								options.icon(korrigierteIcon);
								options.position(targetLocation);

								Marker marker = activity.mapController.taxiLayer.map.addMarker(options);
								activity.mapController.taxiLayer.taxiMarkers.put(taxiNr, marker);
							}
						}
					}
				}
			}
		}
	}
}
