package data;

import java.util.Locale;

import app.data.entity.FavoriteRecord;
import app.data.entity.OrderRecord;

/**
 * An address: street, house number, zip, city and country (name and code), its position
 * (lat/lng), and the names it is known by: favourite name (favName) and POI name (poiName). key
 * identifies a stored favourite (unique in the favoriten table). The text fields are never null,
 * callers read their length directly.
 */
public class Adresse {

    public String key = "";
    public double lat;
    public double lng;
    public String favName = "";
    public String poiName = "";
    public String strasse = "";
    public String hausnr = "";
    public String plz = "";
    public String ort = "";
    public String land = "";
    public String land_kzl = "";

    public Adresse() {
    }

    /**
     * The address of a stored favourite. NULL columns become "".
     */
    public Adresse(FavoriteRecord record) {
        this.key = text(record.key);
        this.lat = record.lat;
        this.lng = record.lng;
        this.favName = text(record.favName);
        this.poiName = text(record.poiName);
        this.strasse = text(record.street);
        this.hausnr = text(record.houseNumber);
        this.plz = text(record.zip);
        this.ort = text(record.city);
        this.land = text(record.country);
        this.land_kzl = text(record.countryCode);
    }

    /**
     * The pickup address of a stored order. The order row holds no favourite key, so the key is
     * made from the position: saving the same place twice replaces the favourite.
     */
    public Adresse(OrderRecord record) {
        this.lat = record.startLat;
        this.lng = record.startLng;
        this.key = String.format(Locale.US, "%.6f,%.6f", record.startLat, record.startLng);
        this.favName = text(record.favName);
        this.poiName = text(record.poiName);
        this.strasse = text(record.startStreet);
        this.plz = text(record.startZip);
        this.ort = text(record.startCity);
        this.land = text(record.country);
        this.land_kzl = text(record.countryCode);
    }

    private static String text(String s) {
        return s != null ? s : "";
    }

    public String getKey() {
        return key;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getFavName() {
        return favName;
    }

    public void setFavName(String favName) {
        this.favName = text(favName);
    }

    public String getPoiName() {
        return poiName;
    }

    public String getStrasse() {
        return strasse;
    }

    public String getHausnr() {
        return hausnr;
    }

    public String getOrt() {
        return ort;
    }

    public String getPlz() {
        return plz;
    }

    public String getLand() {
        return land;
    }

    public String getLand_kzl() {
        return land_kzl;
    }
}
