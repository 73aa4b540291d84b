/*
 * Runs one full scan per call of run. It walks the folder tree collecting audio files by name,
 * reports their count to the listener, then loads the paths of all undeleted rows into a set. Each
 * file found is taken out of that set; a file that was not in it is tagged and inserted, and
 * progress is reported after every file. The paths left in the set belong to files no longer found
 * and get flagged deleted, and stopProgress then tells the listener the scan is over. The caller
 * supplies the database and owns opening and closing it.
 */
package org.f.v.a.replayplayerpro.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.f.v.a.replayplayerpro.consts.MediaConsts.AudioMedia;
import org.f.v.a.replayplayerpro.service.OnPrefetchProgressListener;
import org.f.v.a.replayplayerpro.util.Funcs;

/**
 * Brings the library table in line with the audio files under a folder and its subfolders: a file
 * with no del_flg 0 row yet is inserted through InsertMediaProc, and a row whose file is gone gets
 * del_flg 1.
 */
public class MediaScanner implements Runnable {
	/**
	 * Matched against the whole file name, ignoring case: "Song.MP3" matches and "song.mp3.txt"
	 * does not; ".mp3" alone fails, since .+ needs at least one character before the dot.
	 */
	private static final Pattern AUDIO = Pattern.compile("(?i).+\\.(mp3|m4a|aac|ogg|oga|opus|flac|wav|wma|mid|midi|amr|3gp)");
	/**
	 * Its order must match the order in which read adds the values, because those values are
	 * passed by index.
	 */
	private static final String[] PROJECTION = { AudioMedia.TITLE, AudioMedia.TITLE_KEY, AudioMedia.ARTIST,
			AudioMedia.ARTIST_KEY, AudioMedia.ALBUM, AudioMedia.ALBUM_KEY, AudioMedia.TRACK, AudioMedia.DURATION,
			AudioMedia.DATA, AudioMedia.DATE_ADDED, AudioMedia.DATE_MODIFIED };

	SQLiteDatabase db;
	File root;
	OnPrefetchProgressListener listener;

	public MediaScanner(SQLiteDatabase db, File root, OnPrefetchProgressListener listener) {
		this.db = db;
		this.root = root;
		this.listener = listener;
	}

	@Override
	public void run() {
		List<File> files = new ArrayList<File>();
		collect(root, files);
		// The total goes out before any file is handled, so the bar's maximum is set first; with
		// no files it is 0.
		listener.startProgress(files.size());
		Set<String> known = new HashSet<String>();
		Cursor c = db.rawQuery("SELECT _data FROM " + MediaDatabaseHelper.TABLE_MEDIA + " WHERE del_flg = 0", null);
		while (c.moveToNext()) {
			known.add(c.getString(0));
		}
		c.close();
		for (int i = 0; i < files.size(); i++) {
			// remove both tests for the path and takes it out, so afterwards the set holds only
			// paths with no file. Paths are compared as exact strings, so the same file under
			// another path counts as new.
			if (!known.remove(files.get(i).getPath())) {
				new InsertMediaProc(db, MediaDatabaseHelper.TABLE_MEDIA, PROJECTION, read(files.get(i))).run();
			}
			// i + 1 makes the last report equal the total, for example 10 of 10.
			listener.progress(i + 1, files.size());
		}
		ContentValues deleted = new ContentValues();
		deleted.put(MediaDatabaseHelper.DEL_FLG, 1);
		for (String path : known) {
			// Each remaining path is flagged on its own; every undeleted row with that path is
			// flagged.
			db.update(MediaDatabaseHelper.TABLE_MEDIA, deleted, "del_flg = 0 AND _data = ?", new String[] { path });
		}
		listener.stopProgress();
	}

	private static void collect(File dir, List<File> files) {
		File[] children = dir.listFiles();
		// listFiles gives null for a folder that cannot be listed or is not a folder, and that
		// branch is skipped.
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Recurses into every subfolder, so the tree's depth sets the stack depth.
				collect(child, files);
			} else if (AUDIO.matcher(child.getName()).matches()) {
				files.add(child);
			}
		}
	}

	/**
	 * The values of PROJECTION for file, by index.
	 */
	private static ArrayList<Object> read(File file) {
		String title = null, artist = null, album = null, track = null, duration = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(file.getPath());
			title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
			album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
			track = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER);
			duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			retriever.release();
		} catch (Exception e) {
			// a file that can't be read keeps no tags, and its name stands for the title
		}
		// A file with no title tag, for example "track01.mp3", is listed under its file name.
		if (title == null) {
			title = file.getName();
		}
		ArrayList<Object> values = new ArrayList<Object>();
		values.add(title);
		values.add(MediaDatabaseHelper.keyOf(title));
		values.add(artist);
		values.add(MediaDatabaseHelper.keyOf(artist));
		values.add(album);
		values.add(MediaDatabaseHelper.keyOf(album));
		values.add(track);
		// The retriever reports duration in milliseconds as a string; it is stored as a long.
		values.add((long) Funcs.parseInt(duration));
		values.add(file.getPath());
		// Both times are in seconds: date added is the scan time, and date modified comes from the
		// file.
		values.add(System.currentTimeMillis() / 1000);
		values.add(file.lastModified() / 1000);
		return values;
	}
}
