/*
 * Holds one Zentrale record: contact and display strings, its nummer and verm_typ, an array of
 * Merkmal entries and an array of Berechtigung entries. Berechtigung values are read by name
 * through mapBerechtigungen, which is not filled when the array is set. initMapBerechtigungen must
 * run after berechtigungen is assigned, or getBerechtigungWert returns 0 for every name.
 */
package response.data;

import java.util.HashMap;

/**
 * datentyp fuer zentrale
 */
public class Zentrale {

    public static int VERM_TYP_GEFOS = 1;
    public static int VERM_TYP_MIKROTEK = 2;
    public static int VERM_TYP_BZP = 3;
    public static int VERM_TYP_SUE = 4;
    public static int VERM_TYP_MPC = 5;
    public static int VERM_TYP_SEIBT_UND_STRAUB = 6;
    public static int VERM_TYP_FMS = 7;
    public static int VERM_TYP_PROXY = 8;
    public static int VERM_TYP_TD = 101;

    /**
     * The value of each string equals its own name. These and the VERM_TYP codes are non-final
     * statics, so any code can reassign them at runtime.
     */
    public static String taxi_tracking_in_bearbeitung = "taxi_tracking_in_bearbeitung";
    public static String e_payment = "e_payment";
    public static String fahrerinfo = "fahrerinfo";
    public static String storno = "storno";
    public static String kundennaehe_zeigen = "kundennaehe_zeigen";
    public static String taxi_radar = "taxi_radar";
    public static String taxi_tracking = "taxi_tracking";
    public static String auf_rechnung = "auf_rechnung";
    public static String stammfahrer = "stammfahrer";
    public static String taxi_kennz_in_anfahrt = "taxi_kennz_in_anfahrt";
    public static String taxi_nummer_in_anfahrt = "taxi_nummer_in_anfahrt";
    public static String kunde_erreicht_zeigen = "kunde_erreicht_zeigen";
    public static String eigene_zentrale_zeigen = "eigene_zentrale_zeigen";
    public static String taxi_verfuegbarkeit = "taxi_verfuegbarkeit";
    public static String taxi_icon_index_frei = "taxi_icon_index_frei";
    public static String taxi_icon_index_besetzt = "taxi_icon_index_besetzt";
    public static String auftrag_vorbestellung = "auftrag_vorbestellung";

    public String bemerkung;
    public Berechtigung[] berechtigungen;
    /**
     * Starts empty and stays empty until initMapBerechtigungen copies berechtigungen into it,
     * keyed by bezeichnung.
     */
    public HashMap<String, Berechtigung> mapBerechtigungen = new HashMap<>();
    public String meldung;
    public Merkmal[] merkmale;
    public String name;
    public int nummer;
    public String telefon;
    public String titel;
    public String url;
    public int verm_typ;

    //
    // getter
    //

    public String getBemerkung() {
        return bemerkung;
    }

    public int getBerechtigungWert(String bezeichnung) {

        // A name that is absent, or a map set to null through the public field, yields 0 instead
        // of throwing. Example: after init with one entry named "storno" of wert 1,
        // getBerechtigungWert("storno") returns 1 and getBerechtigungWert("e_payment") returns 0.
        return ((mapBerechtigungen != null) && mapBerechtigungen.containsKey(bezeichnung)) ? mapBerechtigungen.get(bezeichnung).getWert() : 0;
    }

    public Berechtigung[] getBerechtigungen() {
        return berechtigungen;
    }

    public String getMeldung() {
        return meldung;
    }

    public Merkmal[] getMerkmale() {
        return merkmale;
    }

    public String getName() {
        return name;
    }

    public int getNummer() {
        return nummer;
    }

    public String getTelefon() {
        return telefon;
    }

    public String getTitel() {
        return titel;
    }

    public String getUrl() {
        return url;
    }

    public int getVerm_typ() {
        return verm_typ;
    }

/*
*****************************************************************************************************************************
*
* hier weitere methoden
*
*****************************************************************************************************************************
*/

    public void initMapBerechtigungen() {

        // A null array leaves the map unchanged, so getBerechtigungWert keeps answering from
        // whatever was mapped before.
        if (berechtigungen != null) {

            // Entries are added without clearing the map first. A later entry with the same
            // bezeichnung replaces an earlier one, and names from a previous array that are
            // missing from the current one stay mapped.
            for(Berechtigung berechtigung: berechtigungen)
                mapBerechtigungen.put(berechtigung.getBezeichnung(), berechtigung);
        }
    }

    //
    // setter
    //

    public void setBemerkung(String bemerkung) {
        this.bemerkung = bemerkung;
    }

    /**
     * Only stores the array; the map is rebuilt only by initMapBerechtigungen.
     */
    public void setBerechtigungen(Berechtigung[] berechtigungen) {
        this.berechtigungen = berechtigungen;
    }

    public void setMeldung(String meldung) {
        this.meldung = meldung;
    }

    public void setMerkmale(Merkmal[] merkmale) {
        this.merkmale = merkmale;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNummer(int nummer) {
        this.nummer = nummer;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public void setTitel(String titel) {
        this.titel = titel;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVerm_typ(int verm_typ) {
        this.verm_typ = verm_typ;
    }
}
