// Stand-in for the Google Maps SDK class Marker. The real SDK renders only with Google Play
// services on a device, so this plain class lets the app's map logic run under Robolectric.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/** A marker on the map. It keeps the state given by its MarkerOptions and later setters. */
public final class Marker {
    private final String id;
    private final Consumer<Marker> onRemove;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private final boolean draggable;
    private final float zIndex;
    private final float alpha;
    private final String title;
    private boolean visible = true;
    private float rotation;
    private Object tag;
    private boolean removed;

    /**
     * Made by GoogleMap.addMarker. The options are copied; onRemove is told once when the
     * marker is removed, so the map can drop it.
     */
    public Marker(String id, MarkerOptions options, Consumer<Marker> onRemove) {
        this.id = id;
        this.onRemove = onRemove;
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.draggable = options.draggable;
        this.zIndex = options.zIndex;
        this.alpha = options.alpha;
        this.title = options.title;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null");
        }
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Takes the marker off its map; later calls do nothing. */
    public void remove() {
        if (!removed) {
            removed = true;
            onRemove.accept(this);
        }
    }

    @Override
    public String toString() {
        return "Marker{id=" + id + ", position=" + position + ", title=" + title + ", icon=" + icon
                + ", anchor=(" + anchorU + "," + anchorV + "), zIndex=" + zIndex + ", alpha=" + alpha
                + ", draggable=" + draggable + ", visible=" + visible + ", rotation=" + rotation
                + ", tag=" + tag + (removed ? ", removed" : "") + "}";
    }
}
