package response.data;

/**
 * A permission of a central: its name (bezeichnung) and value (wert, 1 = granted).
 */
public class Berechtigung {

    public String bezeichnung;
    public int wert;

    public String getBezeichnung() {
        return bezeichnung;
    }

    public int getWert() {
        return wert;
    }
}
