// Stand-in for the Google Maps SDK class MarkerOptions. The real SDK renders only with Google
// Play services on a device, so this plain class lets the app's map logic run under Robolectric.
package com.google.android.gms.maps.model;

/** Builder of the settings for GoogleMap.addMarker; every setter returns this. */
public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    boolean draggable;
    float zIndex;
    float alpha = 1.0f;
    float anchorU = 0.5f;
    float anchorV = 1.0f;
    String title;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Sets the icon point placed at the position, as fractions of the icon width and height. */
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
