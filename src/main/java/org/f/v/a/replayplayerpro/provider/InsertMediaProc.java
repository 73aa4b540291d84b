/*
 * Inserts one media row into a SQLite table from two parallel lists, column names and values, as a
 * Runnable so that whichever thread runs it does the write. Each column name picks the cast for
 * the value at the same index. "_id" and unrecognized names are skipped, and every row also gets
 * del_flg set to 0.
 */
package org.f.v.a.replayplayerpro.provider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.f.v.a.replayplayerpro.util.Funcs;

public class InsertMediaProc implements Runnable {
	SQLiteDatabase db;
	String tbname;
	String[] projection;
	ArrayList<Object> values;

	public InsertMediaProc(SQLiteDatabase db, String tb,
			String[] projection, ArrayList<Object> values) {
		this.db = db;
		this.tbname = tb;
		this.projection = projection;
		this.values = values;
	}

	@Override
	public void run() {
		ContentValues val = new ContentValues(projection.length);
		Object o;
		// values must hold at least projection.length entries, with values.get(i) belonging to
		// projection[i]. A value of the wrong type for its column throws ClassCastException here.
		for (int i = 0; i < projection.length; i++) {
			o = values.get(i);
			if (!projection[i].equals("_id"))
				if (projection[i].equals("media_key")) {
					val.put(projection[i], (String)o);
				} else if (projection[i].equals("title")) {
					val.put(projection[i], (String)o);
				} else if (projection[i].equals("title_key")) {
					val.put(projection[i], (String)o);
				} else if (projection[i].equals("duration")) {
					val.put(projection[i], (Long)o);
				} else if (projection[i].equals("artist")) {
					val.put(projection[i], (String)o);
				} else if (projection[i].equals("artist_key")) {
					val.put(projection[i], (String)o);
				} else if (projection[i].equals("album")) {
					val.put(projection[i], (String)o);
				} else if (projection[i].equals("album_key")) {
					val.put(projection[i], (String)o);
				} else if (projection[i].equals("_data")) {
					val.put(projection[i], (String)o);
				} else if (projection[i].equals("track")) {
					// track is the only column whose String value is passed through Funcs.parseInt
					// before it is stored.
					val.put(projection[i], Funcs.parseInt((String)o));
				} else if (projection[i].equals("date_added")) {
					val.put(projection[i], (Long)o);
				} else if (projection[i].equals("date_modified")) {
					val.put(projection[i], (Long)o);
				}
		}
		val.put("del_flg", 0);
		// The row id returned by insert is not used.
		db.insert(tbname, null, val);
	}

}
