/*
 * Builds one row from a column-name array and a value list at the same indexes, and inserts it
 * into the given table when run. Because it is a Runnable, it can be handed to a thread or
 * executor. Each recognised column name picks the cast applied to its value. Unknown names and
 * "_id" are skipped, so the database assigns the row id. The row is always written with del_flg
 * set to 0.
 */
package ru.belnonix.mp3playerlite.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.f.v.a.replayplayerpro.util.Funcs;

public class InsertMediaProc implements Runnable {

	SQLiteDatabase db;
	String tbname;
	String[] projection;
	ArrayList<Object> values;
	
	public InsertMediaProc(SQLiteDatabase db, String tbname, String[] projection, ArrayList<Object> values) {
		this.db = db;
		this.tbname = tbname;
		this.projection = projection;
		this.values = values;
	}
	
	public void run() {
		ContentValues val = new ContentValues(projection.length);

		// values must hold at least projection.length entries, or get(i) throws
		// IndexOutOfBoundsException. Extra entries beyond that are ignored.
		for (int i = 0; i < projection.length; i++) {
			Object o = values.get(i);
			if (projection[i].equals("_id")) {
				// the row id is left to the database
			} else if (projection[i].equals("media_key")) {
				// Each cast throws ClassCastException if the list holds another type for that
				// column; a null value passes the cast and is stored as null.
				val.put(projection[i],(String) o);
			} else if (projection[i].equals("title")) {
				val.put(projection[i],(String) o);
			} else if (projection[i].equals("title_key")) {
				val.put(projection[i],(String) o);
			} else if (projection[i].equals("duration")) {
				val.put(projection[i],(Long) o);
			} else if (projection[i].equals("artist")) {
				val.put(projection[i],(String) o);
			} else if (projection[i].equals("artist_key")) {
				val.put(projection[i],(String) o);
			} else if (projection[i].equals("album")) {
				val.put(projection[i],(String) o);
			} else if (projection[i].equals("album_key")) {
				val.put(projection[i],(String) o);
			} else if (projection[i].equals("_data")) {
				val.put(projection[i],(String) o);
			} else if (projection[i].equals("track")) {
				// track is the only column whose value arrives as a String but is converted
				// through Funcs.parseInt before storing.
				val.put(projection[i],Funcs.parseInt((String) o));
			} else if (projection[i].equals("date_added")) {
				val.put(projection[i],(Long) o);
			} else if (projection[i].equals("date_modified")) {
				val.put(projection[i],(Long) o);
			}
		}
		val.put("del_flg", 0);
		// The returned row id, or -1 on failure, is discarded, so a failed insert goes unnoticed
		// here.
		db.insert(tbname, null, val);
	}	
}
