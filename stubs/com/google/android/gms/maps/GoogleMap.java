// Stand-in for the Google Maps SDK class GoogleMap. The real SDK renders only with Google Play
// services on a device, so this plain class lets the app's map logic run under Robolectric.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PointOfInterest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map without rendering. It keeps the camera (target and zoom, the zoom kept between the
 * minimum and maximum preference), the added markers and the registered listeners. Obtained
 * from MapFragment.getMapAsync.
 */
public final class GoogleMap {
    private static final int DEFAULT_WIDTH = 1080;
    private static final int DEFAULT_HEIGHT = 1920;

    private final MapFragment fragment;
    private final List<Marker> markers = new ArrayList<>();
    private final Map<Class<?>, Object> listeners = new HashMap<>();
    private LatLng target = new LatLng(0.0, 0.0);
    private float minZoom = 2.0f;
    private float maxZoom = 21.0f;
    private float zoom = minZoom;
    private boolean indoorEnabled = true;
    private int nextMarkerId;

    /** Made by MapFragment; the fragment's view gives the size used by the Projection. */
    GoogleMap(MapFragment fragment) {
        this.fragment = fragment;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom, 0.0f, 0.0f);
    }

    /**
     * Returns a projection for the current camera over the fragment view's size, or 1080x1920
     * while the view has no size.
     */
    public Projection getProjection() {
        View view = fragment == null ? null : fragment.getView();
        int width = DEFAULT_WIDTH;
        int height = DEFAULT_HEIGHT;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            width = view.getWidth();
            height = view.getHeight();
        }
        return new Projection(target, zoom, width, height);
    }

    /**
     * Applies the update at once, then calls the move-started (with
     * REASON_DEVELOPER_ANIMATION), move and idle listeners, as a map does after a move.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        zoom = clampZoom(zoom);
        OnCameraMoveStartedListener started = getListener(OnCameraMoveStartedListener.class);
        if (started != null) {
            started.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
        OnCameraMoveListener move = getListener(OnCameraMoveListener.class);
        if (move != null) {
            move.onCameraMove();
        }
        OnCameraIdleListener idle = getListener(OnCameraIdleListener.class);
        if (idle != null) {
            idle.onCameraIdle();
        }
    }

    /** Same as moveCamera: the camera jumps to the end state without animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Adds a marker with the options' settings; Marker.remove() takes it off again. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, markers::remove);
        markers.add(marker);
        return marker;
    }

    /** Returns the markers on the map, oldest first (read-only view). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /**
     * Returns the listener registered for the given listener interface (for example
     * GoogleMap.OnMarkerClickListener.class), or null if none is set.
     */
    public <T> T getListener(Class<T> type) {
        return type.cast(listeners.get(type));
    }

    /** Sets the lowest zoom; a higher maximum is raised to it. Also clamps the current zoom. */
    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
        if (maxZoom < minZoom) {
            maxZoom = minZoom;
        }
        zoom = clampZoom(zoom);
    }

    /** Sets the highest zoom; a lower minimum is lowered to it. Also clamps the current zoom. */
    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
        if (minZoom > maxZoom) {
            minZoom = maxZoom;
        }
        zoom = clampZoom(zoom);
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        listeners.put(OnCameraIdleListener.class, listener);
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        listeners.put(OnCameraMoveStartedListener.class, listener);
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        listeners.put(OnCameraMoveListener.class, listener);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        listeners.put(OnMapClickListener.class, listener);
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        listeners.put(OnMapLongClickListener.class, listener);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        listeners.put(OnMarkerClickListener.class, listener);
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        listeners.put(OnMarkerDragListener.class, listener);
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        listeners.put(OnInfoWindowClickListener.class, listener);
    }

    public void setOnPoiClickListener(OnPoiClickListener listener) {
        listeners.put(OnPoiClickListener.class, listener);
    }

    private float clampZoom(float value) {
        return Math.max(minZoom, Math.min(maxZoom, value));
    }

    @Override
    public String toString() {
        return "GoogleMap{camera=" + getCameraPosition() + ", markers=" + markers.size()
                + ", indoorEnabled=" + indoorEnabled + "}";
    }

    /** Called when the camera has stopped moving. */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /** Called when the camera starts moving, with the reason. */
    public interface OnCameraMoveStartedListener {
        /** The user moved the map with a gesture. */
        int REASON_GESTURE = 1;
        /** A built-in map control moved the map. */
        int REASON_API_ANIMATION = 2;
        /** The app moved the camera. */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    /** Called while the camera moves. */
    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    /** Called when the user taps the map (not a marker). */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    /** Called when the user long-presses the map. */
    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    /** Called when a marker is tapped; returning true consumes the tap. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Called when a draggable marker is dragged. */
    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    /** Called when a marker's info window is tapped. */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /** Called when a point of interest on the base map is tapped. */
    public interface OnPoiClickListener {
        void onPoiClick(PointOfInterest poi);
    }
}
