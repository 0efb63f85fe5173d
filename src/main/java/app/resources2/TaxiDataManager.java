package app.resources2;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;

import app.data.DatabaseHelper;
import app.data.entity.PaymentProfile;
import app.request.BaseRequest;
import data.Adresse;

import net.gefos.deintaxideutschland.R;

/**
 * The app's shared state: the stored profile and settings (preferences "tdapp"), the server base
 * URLs, the local database, and the app's log. One instance, created at application start.
 */
public class TaxiDataManager {

    public static final String TAG = "TaxiDataManager";

    public static TaxiDataManager instance;

    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public DatabaseHelper dbHelper;

    public String appVersion = "7.17.66";
    public String language;
    public String deviceId;
    public int develMode;

    /**
     * Server base URLs (notes: home = pushToken, POI = partnerId, payment profiles = userKey);
     * centralUrl is the responsible central's server, set by the central search.
     */
    public String pushToken;
    public String partnerId;
    public String userKey;
    public String paymentBaseUrl;
    public String centralUrl = "";
    public int centralNr;

    public int onboarding;
    public String customerName;
    public String telephone;
    public String verificationPhone;
    public String agreementId;
    public int agreementStatus;
    public String orderNote;
    public Adresse startAdresse;
    public int paypalTaxinr;

    public TaxiDataManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("tdapp", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dbHelper = new DatabaseHelper(this.context);

        language = Locale.getDefault().getLanguage();
        deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = prefs.getString("device_id", UUID.randomUUID().toString());
            prefsEditor.putString("device_id", deviceId).apply();
        }
        develMode = prefs.getInt("devel", 0);

        pushToken = prefs.getString("home_url", getResourceString(R.string.home_server_url));
        partnerId = prefs.getString("poi_url", getResourceString(R.string.poi_server_url));
        userKey = prefs.getString("payment_url", getResourceString(R.string.payment_server_url));
        paymentBaseUrl = userKey;

        onboarding = prefs.getInt("onboarding", 0);
        customerName = prefs.getString("name", "");
        telephone = prefs.getString("telefon", "");
        verificationPhone = prefs.getString("verification_phone", "");
        agreementId = prefs.getString("agreement_id", "");
        agreementStatus = prefs.getInt("agreement_status", 0);
        orderNote = prefs.getString("feedback_email", "");
    }

    public String getResourceString(int id) {
        return context.getString(id);
    }

    /**
     * The info page on the home server, in the app's language.
     */
    public String buildUrl() {
        return pushToken + "info?lang=" + language;
    }

    public void setAgreementStatus(int status) {
        agreementStatus = status;
        prefsEditor.putInt("agreement_status", status).apply();
    }

    public void saveAgreementText(String text) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        dbHelper.getWritableDatabase().insert("agreement_text", null, values);
    }

    /**
     * The selected payment profile (status 1), or null when none is selected.
     */
    public PaymentProfile findActivePayment() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM bezahlen WHERE status = ?", new String[]{"1"});
        PaymentProfile profile = null;
        if (cursor.moveToFirst()) {
            profile = new PaymentProfile(cursor);
        }
        cursor.close();
        return profile;
    }

    /**
     * Stores a new payment profile; false when it could not be written (e.g. the same type and
     * name exist already).
     */
    public boolean savePayment(PaymentProfile profile) {
        ContentValues values = new ContentValues();
        values.put("typ", profile.type);
        values.put("profilname", profile.profileName);
        values.put("email", profile.email);
        values.put("kdnr", profile.customerNumber);
        values.put("benutzer", profile.userName);
        values.put("passwort", profile.password);
        values.put("kostenstelle", profile.costCenter);
        values.put("zentrale_nr", profile.centralNumber);
        values.put("zentrale_url", profile.centralUrl);
        values.put("key", profile.key);
        values.put("extra_data", profile.extraData);
        values.put("status", profile.status);
        profile.id = dbHelper.getWritableDatabase().insert("bezahlen", null, values);
        return profile.id != -1;
    }

    public void logEvent(String event) {
        Log.i(TAG, event);
    }

    public void logError(String message) {
        Log.e(TAG, message);
    }

    public void logRequestError(BaseRequest request, JSONException e) {
        Log.e(TAG, request.getClass().getSimpleName() + " " + request.path + ": " + e.getMessage());
    }
}
