/*
 * Drives the library screen over Host's four songs. It covers the scan into the audio_media table,
 * the grouped list with ratings, search and its stored suggestion, and tapping rows to fill the
 * play queue. Every test starts from setUp's files, service, launched activity and finished scan.
 * rows() turns each list row into a string through Start.describe, so a whole screen compares as a
 * list of strings.
 */
package org.f.v.a.replayplayerpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.f.v.a.replayplayerpro.provider.LocalSuggestionProvider;
import org.f.v.a.replayplayerpro.provider.MediaDatabaseHelper;
import org.f.v.a.replayplayerpro.service.MediaPlayerService;
import org.f.v.a.replayplayerpro.util.bean.SearchItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * The full screen as rows 0 to 10: three headers, each followed by its items in name order.
	 * Songs sort case-insensitively, so d.wav falls between Beta and Gamma. The untagged file
	 * shows only its name and rating, because describe drops empty texts. The row indexes are used
	 * by the click tests here and elsewhere.
	 */
	static final List<String> LIBRARY = Arrays.asList(" | Albums", " | First | Ann | rating 0.0",
			" | Second | Bob | rating 0.0", " | Artists", " | Ann | rating 0.0", " | Bob | rating 0.0", " | Songs",
			" | Alpha | First | Ann | rating 0.0", " | Beta | First | Ann | rating 0.0", " | d.wav | rating 0.0",
			" | Gamma | Second | Bob | rating 0.0");

	private MediaPlayerService service;
	private ActivityController<MainActivity2> controller;

	@Before
	public void setUp() throws Exception {
		Host.library();
		// A non-audio file: neither the table nor the list may show it.
		new File(Host.music(), "notes.txt").createNewFile();
		service = Host.service();
		controller = Host.launch();
		Host.awaitScan();
	}

	/** The rows that the library screen shows. */
	static List<String> rows(MainActivity2 activity) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(Start.describe(adapter.getView(i, null, list)));
		}
		return rows;
	}

	private List<String> table() {
		// Ordering by title_key and then _id keeps the row order fixed for the comparisons.
		Cursor c = new MediaDatabaseHelper(service).getReadableDatabase().rawQuery("SELECT title, artist, album, track,"
				+ " duration, del_flg, _data FROM audio_media ORDER BY title_key, _id", null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			// Each row reads as title, artist, album, track, duration, del_flg and whether the
			// file is on disk. For example, alpha.mp3 gives "Alpha Ann First 2 1000 0 true", its
			// "2/10" tag cut to 2. For the untagged file, getString of null prints "null" and the
			// number columns read 0.
			rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getInt(3) + " "
					+ c.getLong(4) + " " + c.getInt(5) + " " + new File(c.getString(6)).exists());
		}
		c.close();
		return rows;
	}

	@Test
	public void scanAddsEachAudioFileOnceAndFlagsTheGoneOnes() throws Exception {
		List<String> scanned = Arrays.asList("Alpha Ann First 2 1000 0 true", "Beta Ann First 1 1000 0 true",
				"d.wav null null 0 0 0 true", "Gamma Bob Second 1 1000 0 true");
		assertEquals(scanned, table());
		// The file is removed from disk and a new service starts a rescan. The row must stay, with
		// del_flg set to 1, rather than be deleted.
		new File(Host.music(), "d.wav").delete();
		Host.service();
		Host.awaitScan();
		assertEquals(Arrays.asList(scanned.get(0), scanned.get(1), "d.wav null null 0 0 1 false", scanned.get(3)),
				table());
	}

	@Test
	public void listGroupsAlbumsArtistsAndSongsWithTheirRatings() {
		// Song ratings come from the point column. Alpha 4 and Beta 1 give album First and artist
		// Ann 2.5, the mean of the two, while Bob's rows stay 0.
		new MediaDatabaseHelper(service).getWritableDatabase()
				.execSQL("UPDATE audio_media SET point = CASE title WHEN 'Alpha' THEN 4 WHEN 'Beta' THEN 1 ELSE 0 END");
		// The test relies on resume reloading the list from the database.
		controller.pause().resume();
		List<String> rated = new ArrayList<String>(LIBRARY);
		// Indexes into LIBRARY: 1 is album First, 4 artist Ann, 7 Alpha and 8 Beta.
		rated.set(1, " | First | Ann | rating 2.5");
		rated.set(4, " | Ann | rating 2.5");
		rated.set(7, " | Alpha | First | Ann | rating 4.0");
		rated.set(8, " | Beta | First | Ann | rating 1.0");
		assertEquals(rated, rows(controller.get()));
	}

	private void search(String query) {
		// The activity stays open; the query arrives through onNewIntent while it is paused and is
		// applied on resume.
		controller.pause().newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)).resume();
	}

	@Test
	public void searchNarrowsTheListAndIsOfferedBackAsASuggestion() throws Exception {
		search("bob");
		// "bob" matches Bob's album, artist and song without regard to case, and the Albums,
		// Artists and Songs headers appear only above groups that keep rows.
		assertEquals(Arrays.asList(" | Albums", " | Second | Bob | rating 0.0", " | Artists", " | Bob | rating 0.0",
				" | Songs", " | Gamma | Second | Bob | rating 0.0"), rows(controller.get()));
		// ".wav" matches the untagged file's name, the title it is listed under.
		search(".wav");
		assertEquals(Arrays.asList(" | Songs", " | d.wav | rating 0.0"), rows(controller.get()));
		// An empty query brings back the full list.
		search("");
		assertEquals(LIBRARY, rows(controller.get()));

		Uri suggestions = Uri.parse("content://" + LocalSuggestionProvider.AUTHORITY + "/"
				+ SearchManager.SUGGEST_URI_PATH_QUERY);
		List<String> offered = new ArrayList<String>();
		// The query may be stored only after the search returns, so the provider is polled every
		// 20 ms, up to 100 times, about 2 s, until it offers anything.
		for (int i = 0; i < 100 && offered.isEmpty(); i++) {
			Thread.sleep(20);
			// Of the three queries searched, only "bob" contains "bo", so it must be the single
			// suggestion.
			Cursor c = service.getContentResolver().query(suggestions, null, " ?", new String[] { "bo" }, null);
			while (c.moveToNext()) {
				offered.add(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
			}
			c.close();
		}
		assertEquals(Arrays.asList("bob"), offered);
	}

	private List<String> queue() {
		List<String> titles = new ArrayList<String>();
		for (SearchItem song : new MediaDatabaseHelper(service).loadQueue()) {
			titles.add(song.title);
		}
		return titles;
	}

	@Test
	public void tapPlaysTheRowsSongs() {
		ListView list = (ListView) controller.get().findViewById(R.id.list);
		// Row 8 is the song Beta; tapping a song queues it and the songs listed after it, giving
		// Beta, d.wav, Gamma.
		shadowOf(list).performItemClick(8);
		assertEquals(Arrays.asList("Beta", "d.wav", "Gamma"), queue());
		// The screen shows the playing song as "title - artist".
		assertEquals("Beta - Ann", ((TextView) controller.get().findViewById(R.id.nowPlaying)).getText().toString());
		// Row 1 is album First; its songs are queued in track order, so Beta, track 1, comes
		// before Alpha, track 2.
		shadowOf(list).performItemClick(1);
		assertEquals(Arrays.asList("Beta", "Alpha"), queue());
		// Row 5 is artist Bob, whose only song is Gamma, and the queue is replaced rather than
		// added to.
		shadowOf(list).performItemClick(5);
		assertEquals(Arrays.asList("Gamma"), queue());
		assertEquals("Gamma", service.getPlaying().title);
	}
}
