/*
 * Holds one payment profile from the bezahlen table. A no-argument constructor gives a blank
 * profile, and a Cursor constructor copies the current row.
 */
package app.data.entity;

import android.database.Cursor;

import app.data.DatabaseHelper;

import java.util.Date;

public class PaymentProfile {

    /**
     * Leaves every field at its declared default of empty strings and zero numbers.
     */
    public PaymentProfile()
    {
    }

    /**
     * Field initializers run before any constructor body even though they are declared below, so
     * the values read here replace those defaults. status is read with getInt and widened into the
     * long field.
     */
    public PaymentProfile(Cursor cur)
    {
            int col_id = cur.getColumnIndex("_id");
            int col_typ = cur.getColumnIndex("typ");
            int col_profilname = cur.getColumnIndex("profilname");
            int col_email = cur.getColumnIndex("email");
            int col_kdnr = cur.getColumnIndex("kdnr");
            int col_benutzer = cur.getColumnIndex("benutzer");
            int col_passwort = cur.getColumnIndex("passwort");
            int col_kostenstelle = cur.getColumnIndex("kostenstelle");
            int col_zentrale_nr = cur.getColumnIndex("zentrale_nr");
            int col_zentrale_url = cur.getColumnIndex("zentrale_url");
            int col_key = cur.getColumnIndex("key");
            int col_extra_data = cur.getColumnIndex("extra_data");
            int col_status = cur.getColumnIndex("status");
            int col_created_at = cur.getColumnIndex("created_at");

            this.id = cur.getLong(col_id);
            this.type = cur.getLong(col_typ);
            this.profileName = cur.getString(col_profilname);
            this.email = cur.getString(col_email);
            this.customerNumber = cur.getLong(col_kdnr);
            this.userName = cur.getString(col_benutzer);
            this.password = cur.getString(col_passwort);
            this.costCenter = cur.getString(col_kostenstelle);
            this.centralNumber = cur.getLong(col_zentrale_nr);
            this.centralUrl = cur.getString(col_zentrale_url);
            this.key = cur.getString(col_key);
            this.extraData = cur.getString(col_extra_data);
            this.status = cur.getInt(col_status);

            Date createdAt = DatabaseHelper.parseDate(cur.getString(col_created_at));
    }

    /**
     * The declared defaults hold only for objects from the no-argument constructor; the Cursor
     * constructor assigns each of these fields.
     */
    public long id;
    public long type;
    public String profileName = "";
    public String email = "";
    public long customerNumber;
    public String userName = "";
    public String password = "";
    public String costCenter = "";
    public long centralNumber;
    public String centralUrl = "";
    public String key = "";
    public String extraData = "";
    public long status;

}
