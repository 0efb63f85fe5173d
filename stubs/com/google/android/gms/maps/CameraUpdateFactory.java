// Stand-in for the Google Maps SDK class CameraUpdateFactory. The real SDK renders only with
// Google Play services on a device, so this plain class lets the app's map logic run under
// Robolectric.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Creates CameraUpdates for GoogleMap.moveCamera and animateCamera. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
