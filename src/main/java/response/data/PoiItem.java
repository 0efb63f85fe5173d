/*
 * Holds one point of interest as public fields: address and contact strings, an id, a position, a
 * Bewertung and an array of PoiPropertyItem entries. Apart from the getters and setters,
 * getPropertyWert is the only method; it finds a property's wert by its typ string by scanning
 * that array.
 */
package response.data;

public class PoiItem {

    /**
     * Fixed typ strings. An item with typ "available" and wert "1" makes
     * getPropertyWert(PROP_AVAILABLE) return "1", because the lookup compares the string exactly.
     */
    public static final String PROP_AVAILABLE = "available";
    public static final String PROP_IMAGE_NAMES = "image_names";
    public static final String PROP_IMAGE_PATH = "image_path";

    public Bewertung bewertung;
    public String email;
    public String hausnr;
    public int id;
    public String land;
    public String name;
    public String ort;
    public String plz;
    public PoiPropertyItem[] poi_properties;
    public Position position;
    public String strasse;
    public String telefax;
    public String telefon;
    public String typ;
    public String url;

    public Bewertung getBewertung() {
        return bewertung;
    }

    public String getEmail() {
        return email;
    }

    public String getHausnr() {
        return hausnr;
    }

    public int getId() {
        return id;
    }

    public String getLand() {
        return land;
    }

    public String getName() {
        return name;
    }

    public String getOrt() {
        return ort;
    }

    public String getPlz() {
        return plz;
    }

    public PoiPropertyItem[] getPoi_properties() {
        return poi_properties;
    }

    public Position getPosition() {
        return position;
    }

    public String getStrasse() {
        return strasse;
    }

    public String getTelefax() {
        return telefax;
    }

    public String getTelefon() {
        return telefon;
    }

    public String getTyp() {
        return typ;
    }

    public String getUrl() {
        return url;
    }

    //
    // liefert den wert aus poi-properties zu einem typ
    //

    public String getPropertyWert(String propertyTyp) {

        // A null propertyTyp or a POI without properties returns null. Otherwise the first item
        // whose typ matches wins, so later duplicates are never read. Null is also returned when
        // nothing matches.
        if (propertyTyp != null && poi_properties != null) {

            // Linear scan in array order; its cost grows with the number of properties.
            for(PoiPropertyItem item: poi_properties) {

                // Items without a typ are skipped so that compareTo is never called with null,
                // which would throw.
                if (item.getTyp() != null) {
                    // compareTo returns 0 only for strings that are equal character for character,
                    // so the match is case-sensitive: "Available" does not match "available".
                    if (propertyTyp.compareTo(item.getTyp()) == 0)
                        return item.getWert();
                }
            }
        }

        return null;
    }

    //
    // setter
    //

    public void setBewertung(Bewertung bewertung) {

        this.bewertung = bewertung;
    }

    public void setEmail(String email) {

        this.email = email;
    }

    public void setHausnr(String hausnr) {

        this.hausnr = hausnr;
    }

    public void setId(int id) {

        this.id = id;
    }

    public void setLand(String land) {

        this.land = land;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setOrt(String ort) {

        this.ort = ort;
    }

    public void setPlz(String plz) {

        this.plz = plz;
    }

    /**
     * The array reference is stored as given, not copied, so later changes the caller makes to it
     * are seen by getPropertyWert.
     */
    public void setPoi_properties(PoiPropertyItem[] poi_properties) {

        this.poi_properties = poi_properties;
    }

    public void setPosition(Position position) {

        this.position = position;
    }

    public void setStrasse(String strasse) {

        this.strasse = strasse;
    }

    public void setTelefax(String telefax) {

        this.telefax = telefax;
    }

    public void setTelefon(String telefon) {

        this.telefon = telefon;
    }

    public void setTyp(String typ) {

        this.typ = typ;
    }

    public void setUrl(String url) {

        this.url = url;
    }

}
