/*
 * Shows a dialog for choosing an address from a list of stored favorites merged with POIs, or from
 * a text field that autocompletes through the Places API. onCreateView reloads the favorites from
 * the local database, pre-fills the input from the start or destination address, and limits
 * autocomplete to an area around the map marker or the visible map. Picking a suggestion fetches
 * the place details asynchronously; on success the dialog closes and the attached host receives
 * the place. The dialog casts its activity to MainActivity and reads and fills that activity's
 * lists and clients.
 */
package dialog;

import activity.MainActivity;

import adapter.PlaceAutocompleteAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.data.entity.FavoriteRecord;

import app.ui.AddressArrayAdapter;
import app.ui.BaseDialog;
import app.ui.SearchAddressTouchListener;
import app.ui.SearchFocusTimer;
import app.ui.SearchItemClickListener;
import app.ui.SearchTextWatcher;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.maps.android.SphericalUtil;

import data.Adresse;

import map.MapBase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.gefos.deintaxideutschland.R;

import widget.AutoComplete;

public class SearchAddressDialog extends BaseDialog {
    
    /**
     * Implemented by the host activity; onPlaceSelected receives the fetched Place together with
     * the useAlternate value read when the fetch succeeded.
     */
    public interface AddressSelectionListener {
        void onStoredAddressSelected(int position, boolean destination);
        void onPlaceSelected(Place place, boolean isAlternate);
    }
    
    /**
     * When true the input is pre-filled from mode.currentTo instead of mode.startAdresse, and the
     * flag is passed on to onPlaceSelected.
     */
    public boolean useAlternate;
    public AddressSelectionListener hostListener;
    public ListView addressList;
    public ImageView clearButton;
    public AutoComplete addressInput;
    public PlaceAutocompleteAdapter placesAdapter;
    
    /**
     * Fixed rectangle given to the autocomplete adapter when it is first created; onCreateView
     * then overwrites the adapter's bounds field.
     */
    public static final LatLngBounds AREA_BOUNDS = new LatLngBounds(new LatLng(51.2200449619057, 7.331737540662289), 
            new LatLng(51.675081343892934, 7.826122306287288));

    /**
     * Public no-argument constructor that the framework uses to re-create the fragment.
     */
    public SearchAddressDialog() {
    }

    /**
     * The lint check for fragments with non-default constructors is suppressed because this
     * constructor hands the activity to BaseDialog.
     */
    @SuppressLint("ValidFragment")
    public SearchAddressDialog(Activity activity) {
        super(activity);
    }
    
    /**
     * If the activity does not implement the interface, only an error is logged and hostListener
     * keeps its previous value. With no listener set, selections close the dialog but are not
     * reported.
     */
    public final void attachListener(Activity host) {
        try {
            hostListener = (AddressSelectionListener) host;
        } catch (ClassCastException e) {
            Log.e("SearchAddressDialog", host.toString() + " must implement AddressSelectionListener");
        }
    }
    
    @Override
    public void onAttach(Activity host) {
        super.onAttach(host);
        String attachMessage = "activity: " + host;
        attachListener(host);
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String attachMessage = "context: " + context;
        // Passes the activity field held by BaseDialog rather than the context argument, so the
        // listener depends on that field being set.
        attachListener(activity);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a fetch finishing after detach closes the dialog without calling back
        // into the old activity.
        hostListener = null;
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Checks the activity's stored Play services connection result each time the dialog
        // resumes; a null activity or result skips the check.
        MainActivity mainActivity = (MainActivity) activity;
        if (mainActivity != null) {
            ConnectionResult client = mainActivity.connectionResult;
            if (client != null) {
                // With no resolution available, the standard Play services error dialog for that
                // code is shown.
                if (!client.hasResolution()) {
                    GoogleApiAvailability.getInstance().getErrorDialog(mainActivity, client.getErrorCode(), 0, null).show();
                } else {
                    try {
                        if (client.getErrorCode() == 19) {
                            // The cancelled flag is consumed here, so after a cancel the settings
                            // dialog is skipped once and shown again on the next resume.
                            if (mainActivity.cancelled) {
                                mainActivity.cancelled = false;
                            } else {
                                mainActivity.locationSettingsDialog.show();
                            }
                        } else {
                            // Launches the resolution flow; the activity gets its result under
                            // request code 3.
                            client.startResolutionForResult(mainActivity, 3);
                        }
                    } catch (IntentSender.SendIntentException e) {
                        Log.e("MainActivity", "Exception while starting resolution activity", e);
                        mainActivity.showToast(mainActivity.getString(R.string.api_client_not_available), true, Gravity.CENTER_VERTICAL);
                    }
                }
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup root, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.dialog_search_address, root, false);
        
        this.bindBackButton(rootView);
        this.clearButton = (ImageView) rootView.findViewById(R.id.btnClearInput);
        // The clear button starts hidden and stays so until something else makes it visible.
        this.clearButton.setVisibility(View.INVISIBLE);
        this.clearButton.setOnTouchListener(new SearchAddressTouchListener(this));
        
        if (activity != null) {
            MainActivity mainActivity = (MainActivity) activity;
            // Both lists are cleared first so that repeated view creation does not pile up
            // duplicates.
            mainActivity.favPoiList.clear();
            Cursor cursor = mainActivity.session.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM favoriten", null);
            cursor.getCount();
            mainActivity.favorites.clear();
            // move(1) steps one row forward from before the first row and returns false past the
            // last, so every row is read once.
            while (cursor.move(1)) {
                FavoriteRecord record = new FavoriteRecord(cursor);
                Adresse favorite = new Adresse(record);
                mainActivity.favorites.add(favorite);
            }
            cursor.close();
            
            // Only non-empty favorite names are recorded, so a POI with an empty name is never
            // filtered out; e.g. favorite "Station" hides the POI "Station" but favorite "" hides
            // nothing.
            HashMap<String, Boolean> favoriteNames = new HashMap<>();
            for (Adresse favorite : mainActivity.favorites) {
                if (favorite.getPoiName().length() > 0) {
                    favoriteNames.put(favorite.getPoiName(), true);
                }
            }
            mainActivity.favPoiList.addAll(mainActivity.favorites);
            // POIs are appended unless a favorite with the same name exists
            for (Adresse poi : mainActivity.pois) {
                if (!favoriteNames.containsKey(poi.getPoiName())) {
                    mainActivity.favPoiList.add(poi);
                }
            }
            // The merged list keeps favorites first, followed by the POIs that survived the name
            // check.
            Adresse[] addresses = mainActivity.favPoiList.toArray(new Adresse[0]);
            
            this.addressList = (ListView) rootView.findViewById(R.id.listViewAdressen);
            
            // The same array is passed for both adapter arguments.
            AddressArrayAdapter adapter = new AddressArrayAdapter(this, getActivity(), 
                    R.layout.list_fav_poi_item, addresses, addresses);
            
            this.addressList.setAdapter(adapter);
            this.addressList.setOnItemClickListener(new SearchItemClickListener(this));
        }
        
        this.addressInput = (AutoComplete) rootView.findViewById(R.id.search_address_autocomplete_places);
        this.addressInput.setSaveEnabled(false);
        this.addressInput.addTextChangedListener(new SearchTextWatcher(this));
        
        int setStart = 0;
        int setEnd = 0;
        
        // The address to pre-fill comes from the shared mode; a missing address becomes an empty
        // Adresse so the code below needs no null checks.
        Adresse poi = !this.useAlternate ? mode.startAdresse : mode.currentTo;
        if (poi == null) {
            poi = new Adresse();
        }
        
        String inputText = "";
        CharSequence poiName = poi.getPoiName().trim();
        
        // A POI name takes priority and is selected whole, e.g. "Station" gives selection 0..7.
        if (poiName.length() > 0) {
            inputText = poi.getPoiName();
            setEnd = inputText.length();
        } else {
            String haus = poi.getHausnr().trim();
            inputText = (poi.getStrasse() + " " + haus).trim();
            
            // Without a house number a trailing space is added and the cursor placed after it;
            // even an empty address thus yields " " with the cursor at 1, so the focus timer still
            // starts.
            if (haus.length() == 0) {
                inputText = inputText + " ";
                setStart = setEnd = inputText.length();
            } else {
                // With a house number only that number is selected, e.g. street "Hauptstr" and
                // number "12" give "Hauptstr 12" and selection 9..11.
                setStart = poi.getStrasse().length() + 1;
                setEnd = setStart + haus.length();
            }
        }
        
        this.addressInput.setText(inputText);
        
        if (inputText.length() > 0) {
            // The catch covers a range past the end of the text, e.g. an empty street with number
            // "12" gives text "12" but range 1..3.
            try {
                this.addressInput.setSelection(setStart, setEnd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Started only when the input has text to select.
            new SearchFocusTimer(this, 250, 250).start();
        }
        
        if (this.addressList != null) {
            this.addressList.setVisibility(View.VISIBLE);
        }
        
        this.addressInput.setOnItemClickListener(itemClickListener);
        
        if (activity != null) {
            MainActivity mainActivity = (MainActivity) activity;
            
            // The adapter is created once and reused when the view is created again, keeping its
            // predictions and session token.
            if (this.placesAdapter == null) {
                this.placesAdapter = new PlaceAutocompleteAdapter(activity,
                        AREA_BOUNDS,
                        mainActivity.placesClient);
            }
            
            LatLngBounds searchBounds = null;
            if (mainActivity.mapController != null) {
                LatLng position = null;
                
                // Map mode 1 with a placed marker centres the search on that marker.
                if (MapBase.mode == 1 && mainActivity.mapController.kdMarker != null) {
                    position = mainActivity.mapController.kdMarker.getPosition();
                }
                
                if (position != null) {
                    // Offsets of 1500 m north, east, south and west give a box about 3 km across
                    // around the marker.
                    double distance = 1500.0;
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(SphericalUtil.computeOffset(position, distance, 0.0F));
                    builder.include(SphericalUtil.computeOffset(position, distance, 90.0F));
                    builder.include(SphericalUtil.computeOffset(position, distance, 180.0F));
                    builder.include(SphericalUtil.computeOffset(position, distance, 270.0F));
                    searchBounds = builder.build();
                }
            }
            
            // Falls back to the visible map region in mode 1; otherwise bounds stay null and the
            // adapter gets no area restriction from here.
            if (searchBounds == null && mainActivity.mapController != null && 
                    MapBase.mode == 1 && 
                    mainActivity.mapController.map != null) {
                searchBounds = mainActivity.mapController.map.getProjection().getVisibleRegion().latLngBounds;
            }
            
            this.placesAdapter.bounds = searchBounds;
            
            // Suggestions are requested only after three typed characters.
            this.addressInput.setThreshold(3);
            this.placesAdapter.setNotifyOnChange(false);
            this.addressInput.setAdapter(this.placesAdapter);
        } else {
            Log.e("SearchAddressDialog", "activity == null, Autocomplete-Adapter kann nicht gesetzt werden, TODO-beheben");
        }
        
        return rootView;
    }
    
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int index, long userData) {
            // The clicked index is looked up in the adapter's predictions list, which must still
            // match the rows shown.
            final AutocompletePrediction prediction = placesAdapter.predictions.get(index);
            
            String placeId = prediction.getPlaceId();
            List<Place.Field> placeFields = 
                    Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.TYPES);
            
            // The adapter's session token is attached so this fetch belongs to the same
            // autocomplete session as the typed query.
            FetchPlaceRequest placeReq = FetchPlaceRequest.builder(placeId, placeFields)
                    .setSessionToken(placesAdapter.sessionToken)
                    .build();
            
            Task<FetchPlaceResponse> fetchTask = ((MainActivity) activity).placesClient.fetchPlace(placeReq);
            
            OnSuccessListener<FetchPlaceResponse> successListener = (FetchPlaceResponse response) -> {
                Place place = response.getPlace();
                
                // useAlternate is read before closeFragment so the value passed to the host is the
                // one this dialog was opened with.
                SearchAddressDialog adressDlg = SearchAddressDialog.this;
                boolean useAlt = adressDlg.useAlternate;
                // The token is cleared so the next search does not reuse the session this fetch
                // just used.
                adressDlg.placesAdapter.sessionToken = null;
                adressDlg.closeFragment();
                
                AddressSelectionListener callback = adressDlg.hostListener;
                if (callback != null) {
                    callback.onPlaceSelected(place, useAlt);
                }
                place.getName();
            };
            fetchTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
            
            // Only ApiException failures are logged; any other exception is ignored and the dialog
            // stays open.
            OnFailureListener failureListener = (Exception e) -> {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int errorCode = apiException.getStatusCode();
                    Log.e("SearchAddressDialog", "Place not found: " + e.getMessage());
                }
            };
            fetchTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
        }
    };
}
