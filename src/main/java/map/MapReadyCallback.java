package map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.libraries.places.api.Places;

import e.e.a.b.i.a0;
import e.e.a.b.i.b0;
import e.e.a.b.i.b_2;
import e.e.a.b.i.z;

import net.gefos.deintaxideutschland.R;

public class MapReadyCallback implements e.e.a.b.i.d_2 {
    public final MapController activity;

    @Override
    public void a(b_2 map) {
        // Stored first, because every following registration goes through activity.googleMap.
        this.activity.googleMap = map;
        // listeners and settings go straight to the map delegate; remote failures are rethrown unchecked
        try {
            map.a.a(new e.e.a.b.i.v(new MapListenerAdapter(this.activity)));
        } catch (RemoteException ex) {
            throw new e.e.a.b.i.k.n_2(ex);
        }
        try {
            this.activity.googleMap.a.a(new z(new MapClickListener(this.activity)));
        } catch (RemoteException ex) {
            throw new e.e.a.b.i.k.n_2(ex);
        }
        try {
            this.activity.googleMap.a.a(new e.e.a.b.i.w(new MapIdleListener(this.activity)));
        } catch (RemoteException ex) {
            throw new e.e.a.b.i.k.n_2(ex);
        }
        try {
            this.activity.googleMap.a.a(new e.e.a.b.i.x(new MapInfoWindowListener(this.activity)));
        } catch (RemoteException ex) {
            throw new e.e.a.b.i.k.n_2(ex);
        }
        try {
            this.activity.googleMap.a.a(new e.e.a.b.i.y(new MapPoiClickListener(this.activity)));
        } catch (RemoteException ex) {
            throw new e.e.a.b.i.k.n_2(ex);
        }
        try {
            this.activity.googleMap.a.a(new b0(new MapLongClickListener(this.activity)));
        } catch (RemoteException ex) {
            throw new e.e.a.b.i.k.n_2(ex);
        }
        try {
            this.activity.googleMap.a.a(new a0(new MapCameraListener(this.activity)));
        } catch (RemoteException ex) {
            throw new e.e.a.b.i.k.n_2(ex);
        }
        this.activity.googleMap.a(new MapMarkerClickListener(this.activity));
        try {
            this.activity.googleMap.a.a(new e.e.a.b.i.r_2(new MarkerDragListener(this.activity)));
        } catch (RemoteException ex) {
            throw new e.e.a.b.i.k.n_2(ex);
        }
        try {
            this.activity.googleMap.a.f(6.0f);
        } catch (RemoteException ex) {
            throw new e.e.a.b.i.k.n_2(ex);
        }
        try {
            this.activity.googleMap.a.e(18.0f);
        } catch (RemoteException ex) {
            throw new e.e.a.b.i.k.n_2(ex);
        }
        try {
            this.activity.googleMap.a.e(false);
        } catch (RemoteException ex) {
            throw new e.e.a.b.i.k.n_2(ex);
        }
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
            this.activity.taxiLayer.updateIcons(this.activity.taxiLayer.icon, this.activity.taxiLayer.busyIcon);
        }

        if (this.activity.stopMarkers == null) {
            Resources res = MapController.mainActivity.getResources();
            Drawable stopIcon = res.getDrawable(R.drawable.ic_hp_taxi_neu);
            this.activity.stopMarkers = new StopMarkerManager(map, stopIcon);
        }
        else {
            this.activity.stopMarkers.map = map;
            // The overlay stays non-null once built, so this call does not rebuild it.
            this.activity.stopMarkers.updateOverlay(this.activity.stopMarkers.icon);
        }

        if (this.activity.poiLayer == null) {
            this.activity.poiLayer = new PoiMarkerLayer(map, MapController.mainActivity.getResources());
        }
        else {
            this.activity.poiLayer.map = map;
            this.activity.poiLayer.refresh();
        }

        if (this.activity.mapHolder == null)
            this.activity.mapHolder = new MapHolder(this.activity.googleMap);

        // Set only after the layers and holder exist, so code that checks mapReady finds them in
        // place.
        this.activity.mapReady = true;

        // App-ready tracking and Places setup run only when placesState is 1.
        if (MapController.placesState == 1) {
            this.activity.session.trackEvent("onMapReady");
            MapController.mainActivity.onAppReady();
            try {
                String apiKey = this.activity.session.apiKey;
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
