/*
 * Holds one Merkmal record as public fields with matching getters and setters, and maps its nummer
 * to an Android drawable resource in initResId. The mapping is not automatic: resId only reflects
 * nummer after initResId runs, and a later setNummer leaves resId stale until initResId is called
 * again.
 */
package response.data;

import net.gefos.deintaxideutschland.R;

/**
 * datentyp fuer merkmal.tabelle
 */
public class Merkmal {

    public static final int TYP_NONE = 1;
    public static final int TYP_RECHNUNG = 9;

    public String bezeichnung;
    public int gruppe;
    public String kuerzel;
    public int layout;
    public int nummer;
    public int reihenfolge;
    /**
     * Drawable resource id, filled by initResId from nummer or set directly through setResId;
     * whichever of the two runs last decides the value.
     */
    public int resId;
    public int typ;
    public String zusatz_bezeichnung;

    public String getBezeichnung() {
        return bezeichnung;
    }

    public int getGruppe() {
        return gruppe;
    }

    public String getKuerzel() {
        return kuerzel;
    }

    public int getLayout() {
        return layout;
    }

    public int getNummer() {
        return nummer;
    }

    public int getReihenfolge() {
        return reihenfolge;
    }

    public int getResId() {
        return resId;
    }

    public int getTyp() {
        return typ;
    }

    public String getZusatz_bezeichnung() {
        return zusatz_bezeichnung;
    }

    //
    // init resId
    //

    public void initResId() {
        // The default is set first, so any nummer without a case below, such as 0 or 1013, ends
        // with no_background rather than keeping an earlier resId.
        resId = R.drawable.no_background;

        // Several numbers share a drawable: 1003 and 1009 both give ic_grossraum_taxi, and 1008
        // and 1014 both give kombi. Example: nummer 1002 leaves the switch with resId set to
        // ic_pets.
        switch (nummer) {

            // The negative numbers -2 and -1 are mapped as well, so nummer is not assumed to be
            // positive.
            case -2: {
                resId = R.drawable.ic_message_driver;
                break;
            }
            case -1: {
                resId = R.drawable.ic_timer;
                break;
            }
            case 1001: {
                resId = R.drawable.ic_kindersitz_icon;
                break;
            }
            case 1002: {
                resId = R.drawable.ic_pets;
                break;
            }
            case 1003: {
                resId = R.drawable.ic_grossraum_taxi;
                break;
            }
            case 1004: {
                resId = R.drawable.ic_eco;
                break;
            }
            case 1005: {
                resId = R.drawable.ic_limousine;
                break;
            }
            case 1006: {
                resId = R.drawable.invoice;
                break;
            }
            case 1007: {
                resId = R.drawable.prf_creditcard_icon;
                break;
            }
            case 1008: {
                resId = R.drawable.kombi;
                break;
            }
            case 1009: {
                resId = R.drawable.ic_grossraum_taxi;
                break;
            }
            case 1010: {
                resId = R.drawable.prf_paypal_icon_gray;
                break;
            }
            case 1011: {
                resId = R.drawable.ic_rollstuhl;
                break;
            }
            case 1012: {
                resId = R.drawable.ic_berta;
                break;
            }
            case 1014: {
                resId = R.drawable.kombi;
                break;
            }
            case 1015: {
                resId = R.drawable.ic_frauen_nacht_taxi;
                break;
            }
        }
    }

    //
    // setter
    //

    public void setBezeichnung(String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    public void setGruppe(int gruppe) {
        this.gruppe = gruppe;
    }

    public void setKuerzel(String kuerzel) {
        this.kuerzel = kuerzel;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    /**
     * Does not update resId; call initResId afterwards if the drawable must follow the new nummer.
     */
    public void setNummer(int nummer) {
        this.nummer = nummer;
    }

    public void setReihenfolge(int reihenfolge) {
        this.reihenfolge = reihenfolge;
    }

    /**
     * A value set here is overwritten by the next initResId call.
     */
    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    public void setZusatz_bezeichnung(String zusatz_bezeichnung) {
        this.zusatz_bezeichnung = zusatz_bezeichnung;
    }

}
