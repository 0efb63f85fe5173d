// Stand-in for the Google Places SDK interface PlacesClient. The real SDK (the 2.x/3.x API the
// app calls) is not served here; Places.createClient returns an implementation that answers from
// the stand-in address table (standin.AddressTable).
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

/** Place look-ups; each returns a Task with the response or an ApiException. */
public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
            FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
