package response.data;

/**
 * One property of a POI: its key (typ, e.g. "available", "image_path", "image_names") and its
 * value (wert) as text.
 */
public class PoiPropertyItem {
    public String typ;
    public String wert;

    public String getTyp() {
        return typ;
    }

    public String getWert() {
        return wert;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    public void setWert(String wert) {
        this.wert = wert;
    }
}
