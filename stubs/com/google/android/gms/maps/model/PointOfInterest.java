// Stand-in for the Google Maps SDK class PointOfInterest. The real SDK renders only with Google
// Play services on a device, so this plain class lets the app's map logic run under Robolectric.
package com.google.android.gms.maps.model;

/** A point of interest on the base map, as given to GoogleMap.OnPoiClickListener. */
public final class PointOfInterest {
    public final LatLng latLng;
    public final String placeId;
    public final String name;

    public PointOfInterest(LatLng latLng, String placeId, String name) {
        this.latLng = latLng;
        this.placeId = placeId;
        this.name = name;
    }
}
