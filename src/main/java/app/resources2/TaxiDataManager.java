package app.resources2;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

import app.data.DatabaseHelper;
import app.data.entity.OrderRecord;
import app.data.entity.PaymentProfile;
import app.request.AuftragBewertungRequest;
import app.request.AuftragSchreibenRequest;
import app.request.BaseRequest;
import data.Adresse;
import response.AuftragSchreibenResponse;
import response.data.DataAuftragSchreiben;
import response.data.Zentrale;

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
     * Server base URLs (home, POI, payment profiles);
     * centralUrl is the responsible central's server, set by the central search; at start the
     * central of the tracked order (prefs "tracking_url").
     */
    public String homeUrl;
    public String poiUrl;
    public String paymentUrl;
    public String paymentBaseUrl;
    public String centralUrl = "";
    public int centralNr;
    public String centralName = "";
    /** The centrals found by the last central search; the current one is centrals[0]. */
    public Zentrale[] centrals;
    /**
     * The central (its number) that zentrale_fixieren assigned the order to ("dispatcher");
     * 0 = none, the central found for the pickup point is used.
     */
    public int assignedCentralNr;

    /** Key for the Google web APIs (directions, geocoding) and the Places SDK; prefs "google_api_key". */
    public String googleApiKey;
    /** Base URL of the Google web APIs (directions, geocoding); empty = the one the requests name. */
    public String googleApiUrl;

    public int onboarding;
    public String customerName;
    public String telephone;
    public String verificationPhone;
    public String agreementId;
    public int agreementStatus;
    public String feedbackEmail;
    public Adresse startAdresse;
    /** The destination address of the order being entered (the pickup is startAdresse). */
    public Adresse currentTo;
    public int paypalTaxinr;
    /** When paypalTaxinr was recorded (null = not recorded). */
    public Date paypalTaxinrDate;

    /** Server flag "declaration_of_agreement" of the last central search (1 = agreement current). */
    public int declarationOfAgreement;
    /**
     * Server flag "developer" as last stored (prefs "developer"): 0 = off, 1 = on (server info and
     * debug views); -1 stops the automatic bug report.
     */
    public int developerState;

    /** Settings dialog switches (prefs "voice_output", "show_taxi_stops"). */
    public boolean voiceOutput;
    public boolean showTaxiStops;

    /** Time of the last news shown, in seconds (prefs "newsLastRequest"). */
    public long lastSyncTime;

    /** Salted hash of the payment PIN (prefs "paymentPin"); empty = no PIN set yet. */
    public String pendingRequest;

    /** The tracked order: number and key (prefs "trackingAuftNr", "trackingAuftKey"). */
    public int trackingOrderNr;
    public String trackingOrderKey;
    /** When tracking of the current order began; new Date(0) = not tracking. */
    public Date trackingDate;
    /** The customer's position saved for tracking, or null. */
    public LatLng trackingLocation;
    /** _id of the auft row that saveAuftrag wrote last (prefs "lastInsertAuftId"). */
    public long lastInsertAuftId;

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

        homeUrl = prefs.getString("home_url", getResourceString(R.string.home_server_url));
        poiUrl = prefs.getString("poi_url", getResourceString(R.string.poi_server_url));
        paymentUrl = prefs.getString("payment_url", getResourceString(R.string.payment_server_url));
        paymentBaseUrl = paymentUrl;
        googleApiUrl = prefs.getString("google_url", getResourceString(R.string.google_api_url));

        onboarding = prefs.getInt("onboarding", 0);
        customerName = prefs.getString("name", "");
        telephone = prefs.getString("telefon", "");
        verificationPhone = prefs.getString("verification_phone", "");
        agreementId = prefs.getString("agreement_id", "");
        agreementStatus = prefs.getInt("agreement_status", 0);
        feedbackEmail = prefs.getString("feedback_email", "");

        googleApiKey = prefs.getString("google_api_key", "");
        paypalTaxinr = prefs.getInt("paypalTaxinr", 0);
        long paypalTime = prefs.getLong("paypalTaxinrDate", 0);
        paypalTaxinrDate = paypalTime != 0 ? new Date(paypalTime) : null;
        declarationOfAgreement = prefs.getInt("declaration_of_agreement", 0);
        developerState = prefs.getInt("developer", 0);
        voiceOutput = prefs.getBoolean("voice_output", true);
        showTaxiStops = prefs.getBoolean("show_taxi_stops", true);
        lastSyncTime = prefs.getLong("newsLastRequest", 0);
        pendingRequest = prefs.getString("paymentPin", "");
        trackingOrderNr = prefs.getInt("trackingAuftNr", 0);
        trackingOrderKey = prefs.getString("trackingAuftKey", null);
        centralUrl = prefs.getString("tracking_url", "");
        trackingDate = new Date(prefs.getLong("trackingDate", 0));
        if (prefs.contains("trackingLat") && prefs.contains("trackingLng")) {
            trackingLocation = new LatLng(Double.parseDouble(prefs.getString("trackingLat", "0")),
                    Double.parseDouble(prefs.getString("trackingLng", "0")));
        }
        lastInsertAuftId = prefs.getLong("lastInsertAuftId", 0);
    }

    public String getResourceString(int id) {
        return context.getString(id);
    }

    /**
     * The info page on the home server, in the app's language.
     */
    public String buildUrl() {
        return homeUrl + "info?lang=" + language;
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

    /**
     * The selected payment profile when it can pay in the app (1 PayPal, 3 credit card), else null
     * (none selected, or invoice).
     */
    public PaymentProfile findPaymentAccount() {
        PaymentProfile profile = findActivePayment();
        if (profile != null && (profile.type == 1L || profile.type == 3L)) {
            return profile;
        }
        return null;
    }

    /**
     * Number of stored payment profiles of this type (0 = any type) and with this name (null = any
     * name).
     */
    public int countPayments(long type, String name) {
        StringBuilder selection = new StringBuilder("1 = 1");
        List<String> args = new ArrayList<>();
        if (type > 0) {
            selection.append(" AND typ = ?");
            args.add(String.valueOf(type));
        }
        if (name != null) {
            selection.append(" AND profilname = ?");
            args.add(name);
        }
        return (int) DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "bezahlen",
                selection.toString(), args.toArray(new String[0]));
    }

    /**
     * The name check before a profile is renamed: the number of other profiles (not id) of this
     * type that carry the name already. 0 = the name is free; nothing is written.
     */
    public int updatePayment(long type, String name, long id) {
        return (int) DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "bezahlen",
                "typ = ? AND profilname = ? AND _id <> ?",
                new String[]{String.valueOf(type), name, String.valueOf(id)});
    }

    /**
     * Writes a new name and e-mail to the stored profile with this id; returns the number of rows
     * changed (0 when none, or when the name is taken for its type).
     */
    public int updatePayment(long id, String name, String email) {
        ContentValues values = new ContentValues();
        values.put("profilname", name);
        values.put("email", email);
        try {
            return dbHelper.getWritableDatabase().update("bezahlen", values, "_id = ?",
                    new String[]{String.valueOf(id)});
        } catch (SQLiteConstraintException e) {
            Log.e(TAG, "updatePayment " + id + ": " + e.getMessage());
            return 0;
        }
    }

    /**
     * Stores an accepted order in auft: number and key from the response; central (parameter
     * "zentrale", else centralNr) and centralUrl; pickup time, features, message, names, phone,
     * pickup and destination from the request's parameters, else from the request's fields, the
     * profile and startAdresse / currentTo. Status 0 (open). The row's _id becomes
     * lastInsertAuftId; an order stored already (same central and number) keeps its row.
     */
    public void saveAuftrag(AuftragSchreibenRequest request, AuftragSchreibenResponse response) {
        DataAuftragSchreiben data = response.getData();
        Map<String, String> params = request.request.params;
        Adresse start = startAdresse != null ? startAdresse : new Adresse();
        Adresse ziel = currentTo != null ? currentTo : new Adresse();
        int zentraleNr = (int) paramDouble(params, "zentrale", centralNr);

        ContentValues values = new ContentValues();
        values.put("auftnr", data.getAuftnr());
        values.put("key", data.getKey());
        values.put("zentrale_nr", zentraleNr);
        values.put("zentrale_url", centralUrl);
        String vbZeit = param(params, "vb_zeit", request.vbZeit);
        values.put("vbzeit", nonEmpty(vbZeit) ? vbZeit : null);
        values.put("nachricht", param(params, "nachricht", request.notes));
        values.put("merkmale", param(params, "merkmale", request.merkmale));
        values.put("fahrgast_name", param(params, "fahrgast_name",
                nonEmpty(request.contactName) ? request.contactName : customerName));
        values.put("besteller_telefon", param(params, "besteller_telefon",
                nonEmpty(request.contactPhone) ? request.contactPhone : telephone));
        values.put("status", 0);

        // pickup; a POI or favourite name is shown as the pickup's title
        String poiName = param(params, "poi_name", start.poiName);
        String favName = param(params, "fav_name", start.favName);
        values.put("poi_name", poiName);
        values.put("fav_name", favName);
        values.put("abhol_name", nonEmpty(poiName) ? poiName : favName);
        values.put("start_poi", nonEmpty(poiName) ? 1 : 0);
        values.put("start_str", param(params, "strasse", start.strasse));
        values.put("hausnr", param(params, "hausnr", start.hausnr));
        values.put("start_plz", param(params, "plz", start.plz));
        values.put("start_ort", param(params, "ort", nonEmpty(request.pickupCity) ? request.pickupCity : start.ort));
        values.put("start_lat", paramDouble(params, "nord_breite", request.startLatitude != 0 ? request.startLatitude : start.lat));
        values.put("start_lng", paramDouble(params, "ost_laenge", request.startLongitude != 0 ? request.startLongitude : start.lng));
        values.put("land", start.land);
        // the order's "land" parameter is the country code
        values.put("land_kzl", nonEmpty(start.land_kzl) ? start.land_kzl : params.get("land"));

        // destination (none: street, place and title stay empty)
        values.put("ziel_str", nonEmpty(request.destinationAddress) ? request.destinationAddress
                : param(params, "ziel_strasse", null));
        values.put("ziel_plz", param(params, "ziel_plz", request.destinationZip));
        values.put("ziel_ort", param(params, "ziel_ort", request.destinationCity));
        values.put("ziel_lat", paramDouble(params, "ziel_nord_breite", request.destinationLatitude));
        values.put("ziel_lng", paramDouble(params, "ziel_ost_laenge", request.destinationLongitude));
        String zielTitel = nonEmpty(ziel.poiName) ? ziel.poiName : ziel.favName;
        values.put("ziel_titel", zielTitel);
        values.put("ziel_poi", nonEmpty(zielTitel) ? 1 : 0);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = db.insert("auft", null, values);
        if (id == -1) {
            Cursor cursor = db.rawQuery("SELECT _id FROM auft WHERE zentrale_nr = ? AND auftnr = ?",
                    new String[]{String.valueOf(zentraleNr), String.valueOf(data.getAuftnr())});
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        lastInsertAuftId = id;
        prefsEditor.putLong("lastInsertAuftId", id).apply();
    }

    /** The parameter's value when the request carries a non-empty one, else the fallback. */
    private static String param(Map<String, String> params, String name, String fallback) {
        String value = params.get(name);
        return nonEmpty(value) ? value : fallback;
    }

    /** The parameter as a number when the request carries one, else the fallback. */
    private static double paramDouble(Map<String, String> params, String name, double fallback) {
        String value = params.get(name);
        if (nonEmpty(value)) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                // not a number: the fallback is used
            }
        }
        return fallback;
    }

    private static boolean nonEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /** Stores a new status for the auft row with this _id. */
    public void updateOrderStatus(long id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        dbHelper.getWritableDatabase().update("auft", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /** auft rows with the status of their rating as column bewertung_status (0 = not rated). */
    private static final String ORDER_QUERY = "SELECT a.*, IFNULL(b.status, 0) AS bewertung_status"
            + " FROM auft a LEFT JOIN bewertung b ON b.auft_id = a._id";

    /**
     * The stored orders, newest first, with bewertung_status: open ones (status below 16, or 20 to
     * 23), done ones (24 and above) and cancelled ones (16 to 19) as chosen. A missing status
     * counts as 0 (open).
     */
    public Cursor queryOrders(boolean open, boolean done, boolean cancelled) {
        List<String> filters = new ArrayList<>();
        if (open) {
            filters.add("(IFNULL(a.status, 0) < 16 OR (IFNULL(a.status, 0) > 19 AND IFNULL(a.status, 0) < 24))");
        }
        if (done) {
            filters.add("IFNULL(a.status, 0) >= 24");
        }
        if (cancelled) {
            filters.add("IFNULL(a.status, 0) BETWEEN 16 AND 19");
        }
        String where = filters.isEmpty() ? "0" : String.join(" OR ", filters);
        return dbHelper.getReadableDatabase().rawQuery(ORDER_QUERY + " WHERE " + where + " ORDER BY a._id DESC", null);
    }

    /**
     * The stored order with this order number (and central number, when above 0), or with order
     * number 0 the newest done order that is not rated yet; null when there is none.
     */
    public OrderRecord findOrder(int zentraleNr, int auftNr) {
        String where;
        List<String> args = new ArrayList<>();
        if (auftNr > 0) {
            where = "a.auftnr = ?";
            args.add(String.valueOf(auftNr));
            if (zentraleNr > 0) {
                where += " AND a.zentrale_nr = ?";
                args.add(String.valueOf(zentraleNr));
            }
        } else {
            where = "IFNULL(a.status, 0) >= 24 AND IFNULL(b.status, 0) <> 1";
        }
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                ORDER_QUERY + " WHERE " + where + " ORDER BY a._id DESC LIMIT 1", args.toArray(new String[0]));
        OrderRecord order = null;
        if (cursor.moveToFirst()) {
            order = new OrderRecord(cursor);
        }
        cursor.close();
        return order;
    }

    /**
     * Stores the rating sent for the order (stars and comment from the request's parameters) with
     * this status (1 = rated), replacing an earlier one.
     */
    public void saveRating(OrderRecord order, AuftragBewertungRequest request, int status) {
        Map<String, String> params = request.request.params;
        ContentValues values = new ContentValues();
        values.put("auft_id", order.id);
        values.put("auftnr", order.orderNumber);
        values.put("zentrale_nr", order.centralNumber);
        values.put("status", status);
        values.put("sterne_fahrer", (int) paramDouble(params, "sterne_fahrer", 0));
        values.put("sterne_taxi", (int) paramDouble(params, "sterne_taxi", 0));
        values.put("kommentar", param(params, "kommentar", ""));
        dbHelper.getWritableDatabase().insertWithOnConflict("bewertung", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        order.bewertungStatus = status;
    }

    /** The date in the pattern (e.g. "HH:mm"); "" for null. */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * "heute", "morgen" or "gestern" for those days (the app's texts are German), any other date in
     * the pattern; "" for null.
     */
    public static String formatRelativeDate(Context context, Date date, String pattern) {
        if (date == null) {
            return "";
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        int diff = daysBetween(today, day);
        if (diff == 0) {
            return "heute";
        } else if (diff == 1) {
            return "morgen";
        } else if (diff == -1) {
            return "gestern";
        }
        return formatDate(date, pattern);
    }

    /** Calendar days from one date to the other (local time). */
    private static int daysBetween(Calendar from, Calendar to) {
        Calendar a = (Calendar) from.clone();
        Calendar b = (Calendar) to.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
    }

    /** Stores the server's agreement flag, also in preferences ("declaration_of_agreement"). */
    public void setDeclarationOfAgreement(int declaration) {
        declarationOfAgreement = declaration;
        prefsEditor.putInt("declaration_of_agreement", declaration).apply();
    }

    /** Stores the server's developer flag, also in preferences ("developer"). */
    public void setDeveloper(int developer) {
        developerState = developer;
        prefsEditor.putInt("developer", developer).apply();
    }

    /** Stores the taxi to pay by app (0 = none), also in preferences ("paypalTaxinr"). */
    public void setPaypalTaxinr(int taxinr) {
        paypalTaxinr = taxinr;
        prefsEditor.putInt("paypalTaxinr", taxinr).apply();
    }

    /** Stores when that taxi was recorded (null = none), also in preferences ("paypalTaxinrDate"). */
    public void setPaypalTaxinrDate(Date date) {
        paypalTaxinrDate = date;
        prefsEditor.putLong("paypalTaxinrDate", date != null ? date.getTime() : 0).apply();
    }

    /** Stores when tracking began (null = new Date(0)), also in preferences ("trackingDate"). */
    public void setTrackingDate(Date date) {
        trackingDate = date != null ? date : new Date(0);
        prefsEditor.putLong("trackingDate", trackingDate.getTime()).apply();
    }

    /** Keeps the customer's position for tracking (null clears it), also in preferences. */
    public void saveTrackingLocation(LatLng location) {
        trackingLocation = location;
        if (location != null) {
            prefsEditor.putString("trackingLat", Double.toString(location.latitude))
                    .putString("trackingLng", Double.toString(location.longitude)).apply();
        } else {
            prefsEditor.remove("trackingLat").remove("trackingLng").apply();
        }
    }

    /**
     * The Authorization header for the central server's files (driver photos): Basic with the
     * user info of centralUrl, or "" when it has none.
     */
    public String getAuthorization() {
        String userInfo = centralUrl != null ? Uri.parse(centralUrl).getUserInfo() : null;
        if (userInfo == null) {
            return "";
        }
        return "Basic " + Base64.encodeToString(userInfo.getBytes(), Base64.NO_WRAP);
    }

    /**
     * SHA-256 (hex) of the text with this installation's salt (prefs "paymentPinSalt", made on
     * first use); null when no hash can be made.
     */
    public String hashWithSalt(String text) {
        if (text == null) {
            return null;
        }
        String salt = prefs.getString("paymentPinSalt", null);
        if (salt == null) {
            salt = UUID.randomUUID().toString();
            prefsEditor.putString("paymentPinSalt", salt).apply();
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((salt + text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "hashWithSalt: " + e.getMessage());
            return null;
        }
    }

    public void logEvent(String event) {
        Log.i(TAG, event);
    }

    /** Logs the event with its parameters. */
    public void logEvent(String event, Bundle params) {
        StringBuilder text = new StringBuilder(event);
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, text.toString());
    }

    /** Logs the event with a message. */
    public void logEvent(String event, String message) {
        Log.i(TAG, event + ": " + message);
    }

    /** Logs an accepted order: number, central, pickup time and features. */
    public void logAuftragSent(AuftragSchreibenRequest request, AuftragSchreibenResponse response) {
        DataAuftragSchreiben data = response.getData();
        Log.i(TAG, "auftrag_schreiben auftnr=" + (data != null ? data.getAuftnr() : 0)
                + " zentrale=" + centralNr + " vb_zeit=" + request.vbZeit
                + " merkmale=" + request.merkmale);
    }

    /** Logs an error; the text of "report a problem" (FehlerMeldenDialog) and feedback go here too. */
    public void logError(String message) {
        Log.e(TAG, message);
    }

    public void logRequestError(BaseRequest request, JSONException e) {
        Log.e(TAG, request.getClass().getSimpleName() + " " + request.path + ": " + e.getMessage());
    }
}
