// Stand-in for the Google Places SDK class RectangularBounds. The real SDK (the 2.x/3.x API the
// app calls) is not served here; the stand-in client, which answers from the address table
// (standin.AddressTable), lists the entries nearest the rectangle's centre first.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

/**
 * A latitude/longitude rectangle. When southwest.longitude is greater than northeast.longitude
 * the rectangle crosses the 180th meridian.
 */
public final class RectangularBounds implements LocationBias {
    private final LatLng southwest;
    private final LatLng northeast;

    private RectangularBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** Throws IllegalArgumentException when the south edge lies north of the north edge. */
    public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) {
        Objects.requireNonNull(southwest, "southwest must not be null");
        Objects.requireNonNull(northeast, "northeast must not be null");
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        }
        return new RectangularBounds(southwest, northeast);
    }

    public LatLng getSouthwest() {
        return southwest;
    }

    public LatLng getNortheast() {
        return northeast;
    }
}
