/*
 * Runs once the Google map is ready. It stores the map on the controller, registers all map
 * listeners and sets zoom limits. It then creates or rebinds the taxi, stop and POI marker layers.
 * Last it marks the map ready and, when placesState is 1, signals app readiness and starts the
 * Places client.
 */
package map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.google.android.libraries.places.api.Places;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import net.gefos.deintaxideutschland.R;

public class MapReadyCallback implements OnMapReadyCallback {
    public final MapController controller;

    @Override
    public void onMapReady(GoogleMap map) {
        // Stored first, because every following registration goes through controller.map.
        this.controller.map = map;
        // listeners and settings go to the map through its public setters
        map.setOnCameraMoveStartedListener(new CameraMoveStartedListener(this.controller));
        // Every listener shares this one controller, so state such as cameraMoveReason, kdMarker
        // and inputLocked is shared across them.
        this.controller.map.setOnMapClickListener(new MapClickListener(this.controller));
        this.controller.map.setOnCameraIdleListener(new CameraIdleListener(this.controller));
        this.controller.map.setOnInfoWindowClickListener(new MapInfoWindowListener(this.controller));
        this.controller.map.setOnPoiClickListener(new MapPoiClickListener(this.controller));
        this.controller.map.setOnMapLongClickListener(new MapLongClickListener(this.controller));
        this.controller.map.setOnCameraMoveListener(new MapCameraListener(this.controller));
        this.controller.map.setOnMarkerClickListener(new MapMarkerClickListener(this.controller));
        this.controller.map.setOnMarkerDragListener(new MarkerDragListener(this.controller));
        // Zoom is limited to the range 6 to 18.
        this.controller.map.setMinZoomPreference(6.0f);
        this.controller.map.setMaxZoomPreference(18.0f);
        this.controller.map.setIndoorEnabled(false);
        // On the first ready map the layer is created. On a later map the existing layer is
        // pointed at the new map and its icons are rebuilt from the stored drawables.
        if (this.controller.taxiLayer == null) {
            Resources res = MapController.mainActivity.getResources();
            Drawable taxiIcon = res.getDrawable(R.drawable.taxi_map_icon);
            Drawable busyIcon = res.getDrawable(R.drawable.taxi_map_icon_besetzt);
            this.controller.taxiLayer = new TaxiMarkerLayer(map, taxiIcon, busyIcon);
        }
        else {
            this.controller.taxiLayer.map = map;
            this.controller.taxiLayer.createIcons(this.controller.taxiLayer.availableDrawable, this.controller.taxiLayer.occupiedDrawable);
        }

        if (this.controller.stopManager == null) {
            Resources res = MapController.mainActivity.getResources();
            Drawable stopIcon = res.getDrawable(R.drawable.ic_hp_taxi_neu);
            this.controller.stopManager = new StopMarkerManager(map, stopIcon);
        }
        else {
            this.controller.stopManager.map = map;
            // updateOverlay builds a descriptor only while overlay is null, so a reused manager
            // keeps its earlier descriptor.
            this.controller.stopManager.updateOverlay(this.controller.stopManager.icon);
        }

        if (this.controller.poiLayer == null) {
            this.controller.poiLayer = new PoiMarkerLayer(map, MapController.mainActivity.getResources());
        }
        else {
            this.controller.poiLayer.map = map;
            this.controller.poiLayer.loadIcons();
        }

        // The holder is created only once and is not replaced for a later map.
        if (this.controller.mapHolder == null)
            this.controller.mapHolder = new MapHolder(this.controller.map);

        // The flag is set only after all layers are bound to this map.
        this.controller.mapReady = true;

        // Places setup uses the session's API key. Any exception is printed and not rethrown, so a
        // failed setup leaves placesClient unassigned by this call.
        if (MapController.placesState == 1) {
            this.controller.session.logEvent("onMapReady");
            MapController.mainActivity.onAppReady();
            try {
                String apiKey = this.controller.session.googleApiKey;
                Context context = MapController.mainActivity.getApplicationContext();

                Places.initialize(context, apiKey);

                // Create a new Places client instance.
                MapController.mainActivity.placesClient = Places.createClient(MapController.mainActivity);
                Places.isInitialized();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public MapReadyCallback(MapController controller) {
        this.controller = controller;
    }
}
