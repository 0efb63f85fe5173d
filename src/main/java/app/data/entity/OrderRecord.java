/*
 * Turns one row of an auft query into an order object holding ids, departure time, pickup name,
 * status, start and destination address data, creation time and rating status. departureTime goes
 * through DatabaseHelper.parseDate at minute precision in the device's time zone. createdAt uses
 * its own UTC formatter that keeps seconds. The constructor reads the cursor's current row, which
 * must already be positioned.
 */
package app.data.entity;

import android.database.Cursor;

import app.data.DatabaseHelper;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class OrderRecord {

    public long id;
    public long orderNumber;
    public long centralNumber;
    public String centralUrl, key;
    public Date departureTime;
    public String pickupName;

    public long status;

    public String startStreet, startCity, startZip;
    public double startLat, startLng;
    public boolean startIsPoi;

    public String destStreet, destCity, destZip;
    public boolean destIsPoi;
    public String destTitle;
    public Date createdAt;
    /**
     * Filled from a bewertung_status column, which the auft table does not define, so the cursor's
     * query has to supply a column under that name.
     */
    public int bewertungStatus;

    /**
     * The constructor never sets these two, so they stay 0.0 after construction.
     */
    public double durationMin;
    public double distanceKm;
    public String favName = "";
    public String poiName = "";
    public String country="", countryCode="";

    /**
     * Column indexes are resolved by name on each construction, so the query may list its columns
     * in any order.
     */
    public OrderRecord(Cursor cur) {

            int col_id = cur.getColumnIndex("_id");
            int col_auftnr = cur.getColumnIndex("auftnr");
            int col_zentrale_nr = cur.getColumnIndex("zentrale_nr");
            int col_zentrale_url = cur.getColumnIndex("zentrale_url");
            int col_key = cur.getColumnIndex("key");
            int col_vbzeit = cur.getColumnIndex("vbzeit");
            int col_nachricht = cur.getColumnIndex("nachricht");
            int col_merkmale = cur.getColumnIndex("merkmale");
            int col_abhol_name = cur.getColumnIndex("abhol_name");
            int col_fahrgast_name = cur.getColumnIndex("fahrgast_name");
            int col_besteller_telefon = cur.getColumnIndex("besteller_telefon");
            int col_status = cur.getColumnIndex("status");
            int col_start_str = cur.getColumnIndex("start_str");
            int col_start_plz = cur.getColumnIndex("start_plz");
            int col_start_ort = cur.getColumnIndex("start_ort");
            int col_start_poi = cur.getColumnIndex("start_poi");
            int col_start_lat = cur.getColumnIndex("start_lat");
            int col_start_lng = cur.getColumnIndex("start_lng");
            int col_ziel_str = cur.getColumnIndex("ziel_str");
            int col_ziel_plz = cur.getColumnIndex("ziel_plz");
            int col_ziel_ort = cur.getColumnIndex("ziel_ort");
            int col_ziel_poi = cur.getColumnIndex("ziel_poi");
            int col_ziel_titel = cur.getColumnIndex("ziel_titel");
            int col_created_at = cur.getColumnIndex("created_at");
            int col_bewertung_status = cur.getColumnIndex("bewertung_status");
            int col_fav_name = cur.getColumnIndex("fav_name");
            int col_poi_name = cur.getColumnIndex("poi_name");
            int col_hausnr = cur.getColumnIndex("hausnr");
            int col_land = cur.getColumnIndex("land");
            int col_land_kzl = cur.getColumnIndex("land_kzl");

            this.id = cur.getLong(col_id);
            this.orderNumber = cur.getLong(col_auftnr);
            this.centralNumber = cur.getLong(col_zentrale_nr);
            this.centralUrl = cur.getString(col_zentrale_url);
            this.key = cur.getString(col_key);
            // A missing, short or malformed vbzeit gives null rather than an exception, so users
            // of departureTime must handle null.
            this.departureTime = DatabaseHelper.parseDate(cur.getString(col_vbzeit));
            String nachricht = cur.getString(col_nachricht);
            String merkmale = cur.getString(col_merkmale);
            this.pickupName = cur.getString(col_abhol_name);
            String fahrgastName = cur.getString(col_fahrgast_name);
            String bestellerTelefon = cur.getString(col_besteller_telefon);

            this.status = cur.getInt(col_status);

            this.startStreet = cur.getString(col_start_str);
            this.startZip = cur.getString(col_start_plz);
            this.startCity = cur.getString(col_start_ort);
            // Any positive stored value counts as a POI: 1 or 2 give true, and 0 gives false.
            this.startIsPoi = cur.getInt(col_start_poi)>0;
            this.startLat = cur.getDouble(col_start_lat);
            this.startLng = cur.getDouble(col_start_lng);

            this.destStreet = cur.getString(col_ziel_str);
            this.destZip = cur.getString(col_ziel_plz);
            this.destCity = cur.getString(col_ziel_ort);
            this.destIsPoi = cur.getInt(col_ziel_poi)>0;
            this.destTitle = cur.getString(col_ziel_titel);

            String date_txt = cur.getString(col_created_at);
            // created_at defaults to the UTC CURRENT_TIMESTAMP "yyyy-MM-dd HH:mm:ss", so it is
            // read in UTC with its seconds; null when it is NULL or not in that form.
            SimpleDateFormat createdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            createdFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The ParsePosition overload signals failure by its return value instead of throwing,
            // so no try block is needed here.
            this.createdAt = date_txt == null ? null : createdFormat.parse(date_txt, new ParsePosition(0));
            this.bewertungStatus = cur.getInt(col_bewertung_status);

            // These overwrite the empty-string defaults of favName, poiName, country and
            // countryCode. Rows that existed before the version 11 columns were added hold NULL
            // there unless they were written again later.
            this.favName = cur.getString(col_fav_name);
            this.poiName = cur.getString(col_poi_name);
            String hausnrTxt = cur.getString(col_hausnr);
            this.country = cur.getString(col_land);
            this.countryCode = cur.getString(col_land_kzl);
    }


}
