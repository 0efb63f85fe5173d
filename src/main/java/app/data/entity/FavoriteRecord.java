/*
 * Builds one favorite from the current row of a Cursor over the favoriten table, copying its
 * coordinates, name and address columns into public fields.
 */
package app.data.entity;

import android.database.Cursor;

public class FavoriteRecord {

    public String key;
    public double lat, lng;
    public String favName = "", poiName="", street="", houseNumber="", zip="", city="", country="", countryCode="";

    /**
     * The cursor must already sit on a row. Columns are looked up by name, so the query may list
     * them in any order. Every declared empty-string default below is replaced by the cursor's
     * value for that column.
     */
    public FavoriteRecord(Cursor cur)
    {
        int col_id = cur.getColumnIndex("_id");
        int col_key = cur.getColumnIndex("key");
        int col_lat = cur.getColumnIndex("lat");
        int col_lng = cur.getColumnIndex("lng");
        int col_fav_name = cur.getColumnIndex("fav_name");
        int col_poi_name = cur.getColumnIndex("poi_name");
        int col_strasse = cur.getColumnIndex("strasse");
        int col_hausnr = cur.getColumnIndex("hausnr");
        int col_plz = cur.getColumnIndex("plz");
        int col_ort = cur.getColumnIndex("ort");
        int col_land = cur.getColumnIndex("land");
        int col_land_kzl = cur.getColumnIndex("land_kzl");

        cur.getLong(col_id);
        this.key = cur.getString(col_key);
        this.lat = cur.getDouble(col_lat);
        this.lng = cur.getDouble(col_lng);
        this.favName = cur.getString(col_fav_name);
        this.poiName = cur.getString(col_poi_name);
        this.houseNumber = cur.getString(col_hausnr);
        this.street = cur.getString(col_strasse);
        this.zip = cur.getString(col_plz);
        this.city = cur.getString(col_ort);
        this.country = cur.getString(col_land);
        this.countryCode = cur.getString(col_land_kzl);

    }
}
