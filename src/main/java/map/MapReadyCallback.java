package map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.google.android.libraries.places.api.Places;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import net.gefos.deintaxideutschland.R;

public class MapReadyCallback implements OnMapReadyCallback {
    public final MapController activity;

    @Override
    public void onMapReady(GoogleMap map) {
        // Stored first, because every following registration goes through activity.map.
        this.activity.map = map;
        // listeners and settings go to the map through its public setters
        map.setOnCameraMoveStartedListener(new CameraMoveStartedListener(this.activity));
        this.activity.map.setOnMapClickListener(new MapClickListener(this.activity));
        this.activity.map.setOnCameraIdleListener(new CameraIdleListener(this.activity));
        this.activity.map.setOnInfoWindowClickListener(new MapInfoWindowListener(this.activity));
        this.activity.map.setOnPoiClickListener(new MapPoiClickListener(this.activity));
        this.activity.map.setOnMapLongClickListener(new MapLongClickListener(this.activity));
        this.activity.map.setOnCameraMoveListener(new MapCameraListener(this.activity));
        this.activity.map.setOnMarkerClickListener(new MapMarkerClickListener(this.activity));
        this.activity.map.setOnMarkerDragListener(new MarkerDragListener(this.activity));
        this.activity.map.setMinZoomPreference(6.0f);
        this.activity.map.setMaxZoomPreference(18.0f);
        this.activity.map.setIndoorEnabled(false);
        // On a later map-ready call the existing layer is kept and pointed at the new map instead
        // of being rebuilt.
        if (this.activity.taxiLayer == null) {
            Resources res = MapController.mainActivity.getResources();
            Drawable taxiIcon = res.getDrawable(R.drawable.taxi_map_icon);
            Drawable busyIcon = res.getDrawable(R.drawable.taxi_map_icon_besetzt);
            this.activity.taxiLayer = new TaxiMarkerLayer(map, taxiIcon, busyIcon);
        }
        else {
            this.activity.taxiLayer.map = map;
            // Reuses the layer's own icons.
            this.activity.taxiLayer.createIcons(this.activity.taxiLayer.availableDrawable, this.activity.taxiLayer.occupiedDrawable);
        }

        if (this.activity.stopManager == null) {
            Resources res = MapController.mainActivity.getResources();
            Drawable stopIcon = res.getDrawable(R.drawable.ic_hp_taxi_neu);
            this.activity.stopManager = new StopMarkerManager(map, stopIcon);
        }
        else {
            this.activity.stopManager.map = map;
            // The overlay stays non-null once built, so this call does not rebuild it.
            this.activity.stopManager.updateOverlay(this.activity.stopManager.icon);
        }

        if (this.activity.poiLayer == null) {
            this.activity.poiLayer = new PoiMarkerLayer(map, MapController.mainActivity.getResources());
        }
        else {
            this.activity.poiLayer.map = map;
            this.activity.poiLayer.loadIcons();
        }

        if (this.activity.mapHolder == null)
            this.activity.mapHolder = new MapHolder(this.activity.map);

        // Set only after the layers and holder exist, so code that checks mapReady finds them in
        // place.
        this.activity.mapReady = true;

        // App-ready tracking and Places setup run only when placesState is 1.
        if (MapController.placesState == 1) {
            this.activity.session.logEvent("onMapReady");
            MapController.mainActivity.onAppReady();
            try {
                String apiKey = this.activity.session.googleApiKey;
                Context context = MapController.mainActivity.getApplicationContext();

                // Any failure while setting up Places is printed and ignored; the map stays ready.
                Places.initialize(context, apiKey);

                // Create a new Places client instance.
                MapController.mainActivity.placesClient = Places.createClient(MapController.mainActivity);
                Places.isInitialized();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public MapReadyCallback(MapController activity) {
        this.activity = activity;
    }
}
