// Stand-in for the Google Maps SDK interface OnMapReadyCallback. The real SDK renders only with
// Google Play services on a device, so this plain interface lets the app's map logic run under
// Robolectric.
package com.google.android.gms.maps;

/** Receives the GoogleMap from MapFragment.getMapAsync. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
