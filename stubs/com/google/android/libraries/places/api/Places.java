// Stand-in for the Google Places SDK class Places. The real SDK (the 2.x/3.x API the app calls)
// is not served here, so this plain class hands out a client that answers from the stand-in
// address table (standin.AddressTable).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import standin.AddressTable;

/** Entry point: initialize once, then create clients. */
public final class Places {
    private static volatile boolean initialized;

    private Places() {
    }

    /** Marks Places as set up. Any API key is accepted, as the stand-in never sends it anywhere. */
    public static void initialize(Context context, String apiKey) {
        Objects.requireNonNull(context, "Context must not be null.");
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Throws IllegalStateException when initialize has not been called first. */
    public static PlacesClient createClient(Context context) {
        Objects.requireNonNull(context, "Context must not be null.");
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new TableClient();
    }

    /** The client: every answer comes from AddressTable, as an already completed Task. */
    private static final class TableClient implements PlacesClient {
        private static final int MAX_PREDICTIONS = 5;

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
                FindAutocompletePredictionsRequest request) {
            String query = request.getQuery() == null ? "" : request.getQuery().trim();
            List<AddressTable.Entry> hits = new ArrayList<>();
            if (!query.isEmpty()) {
                for (AddressTable.Entry e : AddressTable.ENTRIES) {
                    if (containsIgnoreCase(e.name, query)
                            || containsIgnoreCase(e.formattedAddress(), query)) {
                        hits.add(e);
                    }
                }
            }
            LatLng centre = centreOf(request.getLocationBias());
            if (centre != null) {
                // A stable sort: equally distant entries keep their table order.
                hits.sort(Comparator.comparingDouble((AddressTable.Entry e) ->
                        AddressTable.distanceMeters(centre.latitude, centre.longitude, e.lat, e.lng)));
            }
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (AddressTable.Entry e : hits.subList(0, Math.min(MAX_PREDICTIONS, hits.size()))) {
                predictions.add(new AutocompletePrediction(e.placeId, e.name, e.formattedAddress(), query));
            }
            return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            AddressTable.Entry e = AddressTable.byPlaceId(request.getPlaceId());
            if (e == null) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR,
                        "No place with id " + request.getPlaceId())));
            }
            // Only the requested fields are filled in; the others stay null.
            List<Place.Field> fields = request.getPlaceFields();
            Place place = new Place(
                    fields.contains(Place.Field.ID) ? e.placeId : null,
                    fields.contains(Place.Field.NAME) ? e.name : null,
                    fields.contains(Place.Field.ADDRESS) ? e.formattedAddress() : null,
                    fields.contains(Place.Field.LAT_LNG) ? new LatLng(e.lat, e.lng) : null);
            return Tasks.forResult(new FetchPlaceResponse(place));
        }

        /** The centre of a rectangular bias (across the 180th meridian too); null for none. */
        private static LatLng centreOf(LocationBias bias) {
            if (!(bias instanceof RectangularBounds)) {
                return null;
            }
            RectangularBounds r = (RectangularBounds) bias;
            LatLng sw = r.getSouthwest();
            LatLng ne = r.getNortheast();
            double east = ne.longitude;
            if (sw.longitude > east) {
                east += 360.0;
            }
            // LatLng wraps a longitude past 180 back into range.
            return new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + east) / 2);
        }

        private static boolean containsIgnoreCase(String text, String query) {
            for (int i = 0; i + query.length() <= text.length(); i++) {
                if (text.regionMatches(true, i, query, 0, query.length())) {
                    return true;
                }
            }
            return false;
        }
    }
}
