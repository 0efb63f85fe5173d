/*
 * Holds two separate sets of integer status codes: order status values in the AUFTSTATUS_VS_
 * group, and event status values on a 0 to 8 scale.
 */
package data;

public class Constants {
    /**
     * The codes in this group are not declared in numeric order. Compare them by constant, not by
     * position or by range checks.
     */
    public static final int AUFTSTATUS_VS_BESTAETIGT = 20;
    public static final int AUFTSTATUS_VS_BESETZT = 40;
    public static final int AUFTSTATUS_VS_KUNDENANKUNFT = 24;
    public static final int AUFTSTATUS_VS_KUNDENNAEHE = 22;
    public static final int AUFTSTATUS_VS_LEERFAHRT = 33;           //empty ride
    public static final int AUFTSTATUS_VS_ZUSAMMENGEFASST = 34;     //combined
    public static final int AUFTSTATUS_VS_VERMITTELT = 14;          //dispatched
    public static final int AUFTSTATUS_VS_VORVERMITTELT = 12;       //predispatched
    public static final int AUFTSTATUS_VS_UNGEWISS = 11;
    public static final int AUFTSTATUS_VS_ZUR_NEUVERGABE = 10;
    public static final int AUFTSTATUS_VS_NEUVERGABE = 8;
    public static final int AUFTSTATUS_VS_IN_DER_AUTOMATIK = 6;
    public static final int AUFTSTATUS_VS_ABGABE_UND_HPSUCHE = 3;
    public static final int AUFTSTATUS_VS_ABGABE = 2;
    public static final int AUFTSTATUS_VS_ANGENOMMEN = 4;
    public static final int AUFTSTATUS_VS_STORNIERT = 17;
    public static final int AUFTSTATUS_VS_STORNO_BENUTZER = 18;
    public static final int AUFTSTATUS_VS_STORNO_TAXINR = 16;
    public static final int AUFTSTATUS_VS_STORNO_UNVERMITTELBAR = 19;
    public static final int AUFTSTATUS_VS_ABGESCHLOSSEN = 50;




    /**
     * This second scale overlaps the first numerically: 2, 3, 4, 6 and 8 appear in both. A stored
     * int is meaningful only if it is known which set it came from.
     */
    public static final int auftEventStatusUnbekannt = 0;
    public static final int auftEventStatusAngenommen = 1;
    public static final int auftEventStatusAngeboten = 2;
    public static final int auftEventStatusAnfahrt = 3;
    public static final int auftEventStatusKundennaehe = 4;
    public static final int auftEventStatusKundenankunft = 5;
    public static final int auftEventStatusErledigt = 6;
    public static final int auftEventStatusStorniert = 7;
    public static final int auftEventStatusFehler = 8;



}
