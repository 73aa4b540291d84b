/*
 * Owns the app's SQLite database with two tables. The library holds one row per scanned audio
 * file, with lower-cased sort keys beside title, album and artist; the play queue holds library
 * ids with their play order. Every read goes through read, which maps a fixed six-column select
 * onto SearchItem objects. loadItems builds the grouped list with addGroup, while songsOf and
 * saveTags pick an item's rows through the shared where and args pair. Rows flagged deleted are
 * left out of every query, and the queue joins back to the library, so removed files drop out of
 * it.
 */
package org.f.v.a.replayplayerpro.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.f.v.a.replayplayerpro.R;
import org.f.v.a.replayplayerpro.consts.MediaConsts.AudioMedia;
import org.f.v.a.replayplayerpro.consts.MediaConsts.AudioPlaylistMember;
import org.f.v.a.replayplayerpro.util.bean.EditItem;
import org.f.v.a.replayplayerpro.util.bean.SearchItem;
import org.f.v.a.replayplayerpro.util.bean.SearchItem.ITEM_TYPE;

/**
 * The library table (one row a scanned file, del_flg 1 once the file is gone) and the play-queue
 * table, with the queries that the screens, the player and the widget run on them.
 */
public class MediaDatabaseHelper extends SQLiteOpenHelper {
	public static final String TABLE_MEDIA = "audio_media";
	public static final String TABLE_ORDER = "order_audio";
	public static final String DEL_FLG = "del_flg";
	/**
	 * These must be the six columns that read expects, in its order. The m prefix needs the
	 * library aliased as m, which matters in loadQueue, where the queue table also has an _id.
	 */
	private static final String SONG_COLUMNS = "m._id, title, album, artist, _data, point";

	private final Context context;

	public MediaDatabaseHelper(Context context) {
		// The database file is media.db at schema version 1.
		super(context, "media.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_MEDIA + " (" + AudioMedia._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ AudioMedia.MEDIA_KEY + " TEXT, " + AudioMedia.TITLE + " TEXT, " + AudioMedia.TITLE_KEY + " TEXT, "
				+ AudioMedia.DURATION + " INTEGER, " + AudioMedia.ARTIST + " TEXT, " + AudioMedia.ARTIST_KEY + " TEXT, "
				+ AudioMedia.ALBUM + " TEXT, " + AudioMedia.ALBUM_KEY + " TEXT, " + AudioMedia.DATA + " TEXT, "
				+ AudioMedia.TRACK + " INTEGER, " + AudioMedia.DATE_ADDED + " INTEGER, " + AudioMedia.DATE_MODIFIED
				+ " INTEGER, " + DEL_FLG + " INTEGER DEFAULT 0, " + AudioMedia.FAVORITE_POINT + " INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE " + TABLE_ORDER + " (" + AudioPlaylistMember._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ AudioPlaylistMember.AUDIO_ID + " INTEGER, " + AudioPlaylistMember.PLAY_ORDER + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The sort key of a title, album or artist.
	 */
	public static String keyOf(String name) {
		// For example, " The Band " becomes "the band"; Locale.ROOT makes the lower-casing the
		// same in every device language.
		return name == null ? null : name.trim().toLowerCase(Locale.ROOT);
	}

	/**
	 * The library screen's rows: "Albums", "Artists" and "Songs", each left out when empty, with
	 * the rows whose album, artist or title contains query (all of them for null or "").
	 */
	public List<SearchItem> loadItems(String query) {
		// "love" becomes "%love%", and null or "" becomes "%%", which matches every non-null
		// value; % or _ inside the query act as wildcards too. SQLite's LIKE ignores case for
		// ASCII letters.
		String like = "%" + (query == null ? "" : query) + "%";
		List<SearchItem> items = new ArrayList<SearchItem>();
		// One row per album and artist pair, rated with the average point of its songs; the id is
		// 0 and the title null, since each row stands for many songs.
		addGroup(items, R.string.albums, ITEM_TYPE.ALBUM, "SELECT 0, NULL, album, artist, NULL, AVG(point) FROM "
				+ TABLE_MEDIA + " WHERE del_flg = 0 AND album IS NOT NULL AND (album LIKE ? OR artist LIKE ?)"
				+ " GROUP BY album, artist ORDER BY MIN(album_key)", like, like);
		// One row per artist, sorted by the smallest artist key among its songs.
		addGroup(items, R.string.artists, ITEM_TYPE.ARTIST, "SELECT 0, NULL, NULL, artist, NULL, AVG(point) FROM "
				+ TABLE_MEDIA + " WHERE del_flg = 0 AND artist IS NOT NULL AND artist LIKE ?"
				+ " GROUP BY artist ORDER BY MIN(artist_key)", like);
		// Songs match on title, album or artist, so searching an artist's name also lists all of
		// that artist's songs.
		addGroup(items, R.string.songs, ITEM_TYPE.SONG, "SELECT " + SONG_COLUMNS + " FROM " + TABLE_MEDIA
				+ " m WHERE del_flg = 0 AND (title LIKE ? OR album LIKE ? OR artist LIKE ?) ORDER BY title_key",
				like, like, like);
		return items;
	}

	/**
	 * The songs of an album or an artist in album and track order, or the song itself.
	 */
	public List<SearchItem> songsOf(SearchItem item) {
		// All three kinds skip deleted rows. For an album "A" with no artist, the arguments are
		// {"A", ""}, and IFNULL makes the null artist match "".
		return read(ITEM_TYPE.SONG, "SELECT " + SONG_COLUMNS + " FROM " + TABLE_MEDIA + " m WHERE del_flg = 0 AND "
				+ where(item) + " ORDER BY album_key, track", args(item));
	}

	public List<SearchItem> loadQueue() {
		// Queue entries whose library row is flagged deleted or gone are left out, so the result
		// can be shorter than the saved queue.
		return read(ITEM_TYPE.SONG, "SELECT " + SONG_COLUMNS + " FROM " + TABLE_ORDER + " q JOIN " + TABLE_MEDIA
				+ " m ON m._id = q.audio_id WHERE del_flg = 0 ORDER BY q.play_order");
	}

	public void saveQueue(List<SearchItem> songs) {
		SQLiteDatabase db = getWritableDatabase();
		// The delete and the inserts commit together; if any step throws, endTransaction without
		// setTransactionSuccessful rolls back and the old queue stays.
		db.beginTransaction();
		try {
			db.delete(TABLE_ORDER, null, null);
			for (int i = 0; i < songs.size(); i++) {
				ContentValues values = new ContentValues();
				values.put(AudioPlaylistMember.AUDIO_ID, songs.get(i).id);
				// play_order is the list index, 0 to size - 1, which loadQueue sorts by.
				values.put(AudioPlaylistMember.PLAY_ORDER, i);
				db.insert(TABLE_ORDER, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Writes name (unless empty) as the album of an album's songs, the artist of an artist's
	 * songs or a song's title, and a rating above 0 as the point of their songs.
	 */
	public void saveTags(List<EditItem> items, String name, float rating) {
		for (EditItem item : items) {
			// Every type other than album or artist writes the title, so songs get a new title.
			String column = item.type == ITEM_TYPE.ALBUM ? AudioMedia.ALBUM
					: item.type == ITEM_TYPE.ARTIST ? AudioMedia.ARTIST : AudioMedia.TITLE;
			ContentValues values = new ContentValues();
			if (name.length() > 0) {
				values.put(column, name);
				// The sort key column is updated too, so renamed rows sort under their new name;
				// its name is built by adding _key to the edited column.
				values.put(column + "_key", keyOf(name));
			}
			if (rating > 0) {
				// The rating is cut to int, so 3.5 is stored as 3.
				values.put(AudioMedia.FAVORITE_POINT, (int) rating);
			}
			// An item with an empty name and a rating of 0 writes nothing.
			if (values.size() > 0) {
				getWritableDatabase().update(TABLE_MEDIA, values, "del_flg = 0 AND " + where(item), args(item));
			}
		}
	}

	private static String where(SearchItem item) {
		if (item.type == ITEM_TYPE.ALBUM) {
			// IFNULL lets album rows with no artist, which loadItems groups under a null artist,
			// match the "" that args passes.
			return "album = ? AND IFNULL(artist, '') = ?";
		}
		// Artists match on name; songs and any other type match on id.
		return item.type == ITEM_TYPE.ARTIST ? "artist = ?" : "_id = ?";
	}

	private static String[] args(SearchItem item) {
		if (item.type == ITEM_TYPE.ALBUM) {
			return new String[] { item.album, item.artist == null ? "" : item.artist };
		}
		// One argument, for the single placeholder of the artist or id clause.
		return new String[] { item.type == ITEM_TYPE.ARTIST ? item.artist : String.valueOf(item.id) };
	}

	private void addGroup(List<SearchItem> items, int name, ITEM_TYPE type, String sql, String... args) {
		List<SearchItem> rows = read(type, sql, args);
		if (!rows.isEmpty()) {
			// A heading row, whose title is the localized string, goes in only when its section
			// has rows; a search that matches no artist shows no artists heading.
			SearchItem group = new SearchItem();
			group.type = ITEM_TYPE.GROUP;
			group.title = context.getString(name);
			items.add(group);
			items.addAll(rows);
		}
	}

	/**
	 * Rows of sql's six columns: id, title, album, artist, data and rating.
	 */
	private List<SearchItem> read(ITEM_TYPE type, String sql, String... args) {
		List<SearchItem> rows = new ArrayList<SearchItem>();
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		while (c.moveToNext()) {
			SearchItem item = new SearchItem();
			item.type = type;
			item.id = c.getLong(0);
			item.title = c.getString(1);
			item.album = c.getString(2);
			item.artist = c.getString(3);
			item.data = c.getString(4);
			// getFloat keeps the fraction of a group's AVG: points 3 and 4 give 3.5, while a song
			// gives its own whole point.
			item.rating = c.getFloat(5);
			rows.add(item);
		}
		c.close();
		return rows;
	}
}
