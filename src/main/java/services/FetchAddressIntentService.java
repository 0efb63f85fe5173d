/*
 * Reverse-geocodes a Location passed in an intent and reports the result through a ResultReceiver
 * taken from the same intent, on the IntentService worker thread. onHandleIntent reads the
 * receiver, the location and two boolean flags, then asks the Geocoder for up to five addresses,
 * retrying on I/O errors. deliverResult is the single way out: it sends a result code, a message,
 * the first address and the full list. Code 0 means an address was found, 1 means none was found
 * or the coordinates were rejected, and 2 means the geocoder failed on every attempt. The two
 * flags are passed back unchanged so the caller can tell requests apart.
 */
package services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import net.gefos.deintaxideutschland.R;

public class FetchAddressIntentService extends IntentService {
    private static final String TAG = "FetchAddressIS";

    public Geocoder geocoder;

    public ResultReceiver resultReceiver;

    public FetchAddressIntentService() {
        super(TAG);
    }

    /**
     * Reads resultReceiver, so it may only run after onHandleIntent has stored a non-null
     * receiver; address and list are null on every failure path.
     */
    public final void deliverResult(int resultCode, String message, Address address, boolean ziel, boolean AdrPlacesCheck, ArrayList<Address> list) {
        Bundle bundle = new Bundle();
        bundle.putString("net.gefos.taxi_deutschland_android.services.RESULT_DATA_KEY", message);
        bundle.putParcelable("net.gefos.taxi_deutschland_android.services.RESULT_DATA_ADR_KEY", address);
        bundle.putParcelableArrayList("net.gefos.taxi_deutschland_android.services.RESULT_DATA_ADR_LIST_KEY", list);
        bundle.putBoolean("net.gefos.taxi_deutschland_android.services.RESULT_DATA_ADR_ZIEL", ziel);
        bundle.putBoolean("net.gefos.taxi_deutschland_android.services.RESULT_DATA_ADR_PLACES_CHECK", AdrPlacesCheck);
        resultReceiver.send(resultCode, bundle);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String errorMessage = "";

        if (intent == null) {
            Log.wtf(TAG, "No receiver received. There is nowhere to send the results. (intent == null)");
            return;
        }
        // Kept in a field rather than a local because deliverResult sends through it.
        resultReceiver = intent.getParcelableExtra("net.gefos.taxi_deutschland_android.services.RECEIVER");
        // If there's no resultReceiver, there's nothing to do - log error and return.
        if (resultReceiver == null) {
            Log.wtf(TAG, "No receiver received. There is nowhere to send the results.");
            return;
        }
        geocoder = new Geocoder(this, Locale.getDefault());

        // A null location makes all three loop passes do nothing, so addresses stays null and the
        // result is code 1 with the "no address found" message.
        Location location = intent.getParcelableExtra(
                "net.gefos.taxi_deutschland_android.services.LOCATION_DATA_EXTRA");

        boolean ziel = intent.getBooleanExtra("net.gefos.taxi_deutschland_android.services.RESULT_DATA_ADR_ZIEL", false);
        boolean AdrPlacesCheck = intent.getBooleanExtra("net.gefos.taxi_deutschland_android.services.RESULT_DATA_ADR_PLACES_CHECK", false);
        ArrayList<Address> addresses = null;

        // Example: two IOExceptions followed by a success means tries 0 and 1 each sleep 250 ms,
        // and try 2 breaks out with the list. Three IOExceptions in a row end in the else branch
        // on try 2, which sends code 2 and returns, skipping the delivery at the end.
        int maxAttempts = 3;
        for (int tryNr = 0; tryNr < maxAttempts; tryNr++) {

            if (location != null) {

                try {
                    addresses = (ArrayList<Address>) geocoder.getFromLocation(
                            location.getLatitude(),
                            location.getLongitude(),
                            5);
                    // Leaves the loop even when the list is empty; the size check below handles
                    // that case.
                    break;
                } catch (IOException ioException) {
                    if (tryNr < maxAttempts - 1) {
                        try {
                            Log.e(TAG, "tryNr: " + (tryNr + 1) + ", Thread.sleep(250)");
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    } else {
                        errorMessage = getString(R.string.service_not_available) + " (" + ioException.getMessage() + ")";
                        Log.e(TAG, ioException.getMessage());
                        Log.e(TAG, ioException.getLocalizedMessage());
                        Log.e(TAG, errorMessage, ioException);
                        int resultCode = 2;
                        deliverResult(resultCode, errorMessage, null, ziel, AdrPlacesCheck, null);
                        return;
                    }
                } catch (IllegalArgumentException illegalArgumentException) {
                    errorMessage = getString(R.string.invalid_lat_long_used);
                    Log.e(TAG, errorMessage + ". " +
                            "Latitude = " + location.getLatitude() +
                            ", Longitude = " + location.getLongitude(), illegalArgumentException);
                    break;
                }

            }

        }

        int resultCode;
        Address address = null;
        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            // Only fills in a message when none exists, so a message from the invalid-coordinate
            // path is not overwritten.
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.no_address_found);
                Log.e(TAG, errorMessage);
            }
            // no address found
            resultCode = 1;
            // An empty list is sent as null, so the caller sees null for both the address and the
            // list.
            addresses = null;

        } else {
            address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();

            // Fetch the address lines using getAddressLine,
            // join them, and send them to the thread. The address string
            // is meaningful to the user, to help identify the address
            address.getMaxAddressLineIndex();

            // The bound is inclusive because the index is the last line's index. A value of -1
            // adds nothing, and the message becomes an empty string.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }
            // address found
            resultCode = 0;
            errorMessage = getString(R.string.address_found);
            // The message sent with code 0 is the first address's lines joined with the platform
            // line separator.
            errorMessage = TextUtils.join(System.getProperty("line.separator"),
                    addressFragments);
        }

        deliverResult(resultCode, errorMessage, address, ziel, AdrPlacesCheck, addresses);
    }
}
