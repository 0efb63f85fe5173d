/*
 * Manages the local SQLite database tdapp.db at schema version 11, with the tables auft,
 * favoriten, bezahlen, bewertung and agreement_text. SQLiteOpenHelper calls onCreate for a new
 * file and onUpgrade for an older one. The constructor opens the database at once, so either one
 * runs during construction, and then reads the SQLite library version into sqliteVersion. The
 * static parseDate turns stored date text into Date objects for the entity classes, each of which
 * builds one object from the current row of a Cursor over these tables.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatabaseHelper extends SQLiteOpenHelper {

    public String sqliteVersion = "";

    public DatabaseHelper(Context context)
    {
        super(context, "tdapp.db", null, 11);

        // Opening here forces creation or upgrade on the calling thread before the constructor
        // returns, so constructing this helper does disk work; the cursor is closed afterwards so
        // it does not stay open.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT sqlite_version() AS sqlite_version", null);
        if (cursor.moveToNext()) {
            this.sqliteVersion = cursor.getString(0);
        }
        cursor.close();

    }

    /**
     * Parses local-time text in the pattern yyyy-MM-dd HH:mm and returns null for null input, for
     * text too short to pass the check, or for text that fails to parse, where the exception is
     * only printed. parse(String) reads from the start and ignores what follows, so a value
     * carrying seconds, as CURRENT_TIMESTAMP text does, loses them. A bare 10-character date
     * passes the length check but fails for lack of a time. A new formatter is made per call
     * because a SimpleDateFormat holds parse state that concurrent callers would otherwise share.
     */
    public static Date parseDate(String data){
        Date date = null;
        SimpleDateFormat fmt;
        fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // shorter values cannot hold a full date
            if (data != null && data.length() > 9){
                date = fmt.parse(data);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }



    @Override
    public synchronized void close() {
        super.close();
    }

    @Override
    public void onConfigure(SQLiteDatabase db)
    {
        super.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // onCreate must produce the same schema a database reaches through onUpgrade, so a table
        // or column added here needs a matching block there; created_at defaults to the UTC time
        // as yyyy-MM-dd HH:mm:ss text.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS auft (" +
                "  _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "auftnr INTEGER, " +
                "zentrale_nr INTEGER, " +
                "zentrale_url TEXT, " +
                "key TEXT, " +
                "vbzeit DATETIME, " +
                "nachricht TEXT, " +
                "merkmale TEXT, " +
                "abhol_name TEXT, " +
                "fahrgast_name TEXT, " +
                "besteller_telefon TEXT, " +
                "status INTEGER, " +
                "start_plz TEXT, " +
                "start_ort TEXT, " +
                "start_str TEXT, " +
                "start_lat REAL, " +
                "start_lng REAL, " +
                "start_poi INTEGER, " +
                "ziel_plz TEXT, " +
                "ziel_ort TEXT, " +
                "ziel_str TEXT, " +
                "ziel_lat REAL, " +
                "ziel_lng REAL, " +
                "ziel_poi INTEGER, " +
                "ziel_titel TEXT, " +
                "created_at DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                "fav_name TEXT, " +
                "poi_name TEXT, " +
                "hausnr TEXT, " +
                "land TEXT, " +
                "land_kzl TEXT" +
                ");");
        // execSQL runs only one statement per call
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_auft_zentrale_nr_auftnr ON auft(zentrale_nr,auftnr);");
        // With the unique index above, a second auft row with the same zentrale_nr and auftnr is
        // rejected, though rows with NULL in either column never count as equal; vbzeit and status
        // get plain indexes so queries on them avoid a full scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_auft_vbzeit ON auft(vbzeit);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_auft_status ON auft(status);");

        db.execSQL(
                "CREATE TABLE IF NOT EXISTS favoriten (" +
                "  _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "key TEXT, " +
                "lat REAL, " +
                "lng REAL, " +
                "fav_name TEXT, " +
                "poi_name TEXT, " +
                "strasse TEXT, " +
                "hausnr TEXT, " +
                "plz TEXT, " +
                "ort TEXT, " +
                "land TEXT, " +
                "land_kzl TEXT" +
                ");");
        // Each favoriten key can occur only once, so a second insert with the same key fails
        // unless the insert names a conflict strategy.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_favoriten_key ON favoriten(key);");

        db.execSQL(
                "CREATE TABLE IF NOT EXISTS bezahlen (" +
                "  _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "typ INTEGER, " +
                "profilname TEXT, " +
                "email TEXT, " +
                "kdnr INTEGER, " +
                "benutzer TEXT, " +
                "passwort TEXT, " +
                "kostenstelle TEXT, " +
                "zentrale_nr INTEGER, " +
                "zentrale_url TEXT, " +
                "key TEXT, " +
                "extra_data TEXT, " +
                "status INTEGER, " +
                "created_at DATETIME DEFAULT CURRENT_TIMESTAMP" +
                ");");
        // Despite its name this index covers typ and profilname, not the key column, so two
        // profiles may share a key but not the same type and name.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_bezahlen_key ON bezahlen(typ, profilname);");

        db.execSQL(
                "CREATE TABLE IF NOT EXISTS bewertung (" +
                "  _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "auft_id INTEGER, " +
                "auftnr INTEGER, " +
                "zentrale_nr INTEGER, " +
                "status INTEGER, " +
                "sterne_fahrer INTEGER, " +
                "sterne_taxi INTEGER, " +
                "kommentar TEXT, " +
                "created_at DATETIME DEFAULT CURRENT_TIMESTAMP" +
                ");");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_bewertung_key ON bewertung(auft_id);");

        db.execSQL(
                "CREATE TABLE IF NOT EXISTS agreement_text (" +
                "  _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "text TEXT, " +
                "created_at DATETIME DEFAULT CURRENT_TIMESTAMP" +
                ");");

    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
    }

    /**
     * SQLiteOpenHelper's default throws on a downgrade; with this empty override, a database whose
     * stored version is higher opens with its schema untouched.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // downgrades are ignored
    }

    /**
     * Each block runs when oldVersion is below its threshold and newVersion reaches it, in
     * ascending order, so a version 7 database runs all four blocks and a version 10 one only the
     * last. SQLiteOpenHelper wraps the call in a transaction, so a failing statement rolls back
     * every block and the stored version stays as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        if (oldVersion < 8 && newVersion >= 8) {
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS bezahlen (" +
                    "  _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "typ INTEGER, " +
                    "profilname TEXT, " +
                    "email TEXT, " +
                    "kdnr INTEGER, " +
                    "benutzer TEXT, " +
                    "passwort TEXT, " +
                    "kostenstelle TEXT, " +
                    "zentrale_nr INTEGER, " +
                    "zentrale_url TEXT, " +
                    "key TEXT, " +
                    "extra_data TEXT, " +
                    "status INTEGER, " +
                    "created_at DATETIME DEFAULT CURRENT_TIMESTAMP" +
                    ");");
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_bezahlen_key ON bezahlen(typ, profilname);");
        }
        if (oldVersion < 9 && newVersion >= 9) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS bewertung (" +
                "  _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "auft_id INTEGER, " +
                "auftnr INTEGER, " +
                "zentrale_nr INTEGER, " +
                "status INTEGER, " +
                "sterne_fahrer INTEGER, " +
                "sterne_taxi INTEGER, " +
                "kommentar TEXT, " +
                "created_at DATETIME DEFAULT CURRENT_TIMESTAMP" +
                ");");
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_bewertung_key ON bewertung(auft_id);");
        }
        if (oldVersion < 10 && newVersion >= 10) {
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS agreement_text (" +
                            "  _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "text TEXT, " +
                            "created_at DATETIME DEFAULT CURRENT_TIMESTAMP" +
                            ");");
        }
        // ADD COLUMN has no IF NOT EXISTS form and fails if the column already exists, so this
        // block depends on running once per database; the new columns land at the end of auft,
        // where onCreate also places them.
        if (oldVersion < 11 && newVersion >= 11) {
            db.execSQL("ALTER TABLE auft ADD fav_name TEXT");
            db.execSQL("ALTER TABLE auft ADD poi_name TEXT");
            db.execSQL("ALTER TABLE auft ADD hausnr TEXT");
            db.execSQL("ALTER TABLE auft ADD land TEXT");
            db.execSQL("ALTER TABLE auft ADD land_kzl TEXT");
        }
    }

}
