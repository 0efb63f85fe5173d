/*
 * Reads one row of the bewertung table from a positioned Cursor, keeping the status, the two star
 * counts and the comment in public fields.
 */
package app.data.entity;

import android.database.Cursor;

import app.data.DatabaseHelper;

import java.util.Date;

public class RatingRecord {
	

	public int status;
	public int driverStars;
	public int taxiStars;
	public String comment;

	/**
	 * Status and star counts come straight from getInt with no range check, so whatever integer is
	 * stored is kept as it is.
	 */
	public RatingRecord(Cursor cur)
	{
			int col_id = cur.getColumnIndex("_id");
			int col_auft_id = cur.getColumnIndex("auft_id");
			int col_auftnr = cur.getColumnIndex("auftnr");
			int col_zentrale_nr = cur.getColumnIndex("zentrale_nr");
			int col_status = cur.getColumnIndex("status");
			int col_sterne_fahrer = cur.getColumnIndex("sterne_fahrer");
			int col_sterne_taxi = cur.getColumnIndex("sterne_taxi");
			int col_kommentar = cur.getColumnIndex("kommentar");
			int col_created_at = cur.getColumnIndex("created_at");


            long id = cur.getLong(col_id);
			long auftId = cur.getLong(col_auft_id);
			long orderNumber = cur.getLong(col_auftnr);
			long centralNumber = cur.getLong(col_zentrale_nr);
			this.status = cur.getInt(col_status);
			this.driverStars = cur.getInt(col_sterne_fahrer);
			this.taxiStars = cur.getInt(col_sterne_taxi);
			this.comment = cur.getString(col_kommentar);

            Date createdAt = DatabaseHelper.parseDate(cur.getString(col_created_at));
	}
}
