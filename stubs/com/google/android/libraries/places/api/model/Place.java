// Stand-in for the Google Places SDK class Place. The real SDK (the 2.x/3.x API the app calls) is
// not served here; the stand-in client makes these from the address table (standin.AddressTable).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** A place as fetched; a getter whose field was not requested returns null. */
public final class Place {
    /** The fields a FetchPlaceRequest can ask for. */
    public enum Field {
        ID,
        NAME,
        ADDRESS,
        LAT_LNG,
        TYPES
    }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;

    public Place(String id, String name, String address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
