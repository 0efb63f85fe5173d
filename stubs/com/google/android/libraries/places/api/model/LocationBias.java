// Stand-in for the Google Places SDK interface LocationBias. The real SDK (the 2.x/3.x API the
// app calls) is not served here; the stand-in client, which answers from the address table
// (standin.AddressTable), lists the entries nearest the bias's centre first.
package com.google.android.libraries.places.api.model;

/** An area that results near it are preferred for; results outside it can still appear. */
public interface LocationBias {
}
