// Stand-in for the Google Places SDK class FindAutocompletePredictionsResponse. The real SDK (the
// 2.x/3.x API the app calls) is not served here; the stand-in client fills it from the address
// table (standin.AddressTable).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.List;

/** The predictions for one autocomplete query, best first. */
public final class FindAutocompletePredictionsResponse {
    private final List<AutocompletePrediction> predictions;

    public FindAutocompletePredictionsResponse(List<AutocompletePrediction> predictions) {
        this.predictions = List.copyOf(predictions);
    }

    public List<AutocompletePrediction> getAutocompletePredictions() {
        return predictions;
    }
}
