package data;

/**
 * An address: street, house number, zip, city and country (name and code).
 */
public class Adresse {

    public String strasse = "";
    public String hausnr = "";
    public String plz = "";
    public String ort = "";
    public String land = "";
    public String land_kzl = "";

    public String getOrt() {
        return ort;
    }

    public String getPlz() {
        return plz;
    }

    public String getLand_kzl() {
        return land_kzl;
    }
}
