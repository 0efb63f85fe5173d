/*
 * Describes one navigation menu entry as an id plus a display name. At construction it derives a
 * drawable resource id from the menu id through a fixed switch, so each id maps to one icon. The
 * id constants double as the switch labels, so every id must stay a distinct compile-time constant
 * or the switch will not compile.
 */
package data;

import net.gefos.deintaxideutschland.R;

public class MenuItem {

    /**
     * All ids in this class (1 to 23, excluding 24 and above) are distinct. A new entry needs an
     * unused number and, to get an icon, its own case in initResId.
     */
    public static final int FEEDBACK = 14;
    public static final int INFO = 4;
    public static final int IMPRESSUM = 5;
    public static final int FEHLER_MELDEN = 6;
    public static final int MAP_GOOGLE = 7;
    public static final int MAP_MAPBOX = 8;
    public static final int MAP_HERE = 9;
    public static final int DATENSCHUTZ = 16;
    public static final int AGREEMENT_REVOKE_CONSENT = 15;

    /**
     * Every TEST_ entry resolves to the same bug-report icon in initResId, as FEHLER_MELDEN does.
     */
    public static final int TEST_SETUP = 18;
    public static final int TEST_CONFIRM_CREDENTIAL = 12;
    public static final int TEST_ZENTRALE_FIXIEREN = 17;
    public static final int TEST_FINGERPRINT = 11;
    public static final int TEST_API_DISCONNECT = 10;
    public static final int TEST_FIREBASE_ID = 13;
    public static final int TEST_FIREBASE_AUTH = 19;
    public static final int TEST_START_TRACKING_SERVICE = 20;
    public static final int TEST_STOP_TRACKING_SERVICE = 21;
    public static final int TEST_DRIVER_IMG = 22;

    /**
     * Set by initResId from menuId. It keeps the default 0 when the id has no case in the switch.
     */
    public int resId;
    public int menuId;
    public String name;

    public MenuItem(int menuId, String name) {
        this.menuId = menuId;
        this.name = name;
        // Runs after menuId is assigned, because the switch reads it. For example, new
        // MenuItem(MAP_HERE, name) gives resId R.drawable.ic_map.
        initResId();
    }

    public int getMenuId() {
        return menuId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Recomputes resId from the current menuId. An id without a case leaves resId at its previous
     * value rather than resetting it.
     */
    public void initResId() {
        switch(menuId){
            case MEINE_BESTELLUNGEN:
                resId = R.drawable.ic_journal;
                break;
            case MEINE_DATEN:
                resId = R.drawable.ic_meine_daten;
                break;
            case BEZAHLEN:
                resId = R.drawable.ic_preisrechner;
                break;
            case INFO:
                resId = R.drawable.ic_ueber_td;
                break;
            case IMPRESSUM:
                resId = R.drawable.ic_impressum;
                break;
            case FEHLER_MELDEN:
            case TEST_ZENTRALE_FIXIEREN:
            case TEST_API_DISCONNECT:
            case TEST_SETUP:
            case TEST_CONFIRM_CREDENTIAL:
            case TEST_FIREBASE_ID:
            case TEST_FIREBASE_AUTH:
            case TEST_START_TRACKING_SERVICE:
            case TEST_STOP_TRACKING_SERVICE:
            case TEST_DRIVER_IMG:
                resId = R.drawable.ic_bug_report_black_48px;
                break;
            case FEEDBACK:
                resId = R.drawable.ic_message_driver_black;
                break;
            case DATENSCHUTZ:
                resId = R.drawable.ic_paragraph;
                break;
            case AGREEMENT_REVOKE_CONSENT:
                resId = R.drawable.ic_revoke;
                break;
            case EINSTELLUNGEN:
                resId = R.drawable.ic_einstellungen;
                break;
            case MAP_GOOGLE:
            case MAP_MAPBOX:
            case MAP_HERE:
                resId = R.drawable.ic_map;
                break;
        }
    }

    /**
     * Does not update resId. Call initResId afterwards for the icon to follow the new id.
     */
    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Overrides the icon chosen by initResId until initResId is called again.
     */
    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Declared after the switch that uses them. This is legal because they are static final
     * constants.
     */
    public static final int MEINE_BESTELLUNGEN = 1;
    public static final int MEINE_DATEN = 2;
    public static final int BEZAHLEN = 3;

    public static final int EINSTELLUNGEN = 23;
}
