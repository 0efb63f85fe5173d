// Stand-in for the Google Places SDK class FetchPlaceResponse. The real SDK (the 2.x/3.x API the
// app calls) is not served here; the stand-in client fills it from the address table
// (standin.AddressTable).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

/** The place found by a FetchPlaceRequest. */
public final class FetchPlaceResponse {
    private final Place place;

    public FetchPlaceResponse(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
