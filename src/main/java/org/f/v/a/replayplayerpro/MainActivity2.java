/*
 * Shows the library list and the song now playing, and keeps both current as the player service
 * reports changes. onCreate builds the list over the shared items list, reads any search in the
 * starting intent, then starts the service and binds to it. onServiceConnected stores the service
 * and registers the callback, and onDestroy undoes both. The list is rebuilt from the database on
 * resume, on connection and whenever the service calls updateList, and the query field narrows
 * every rebuild. Taps hand songs to the service's play method.
 */
package org.f.v.a.replayplayerpro;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.SearchRecentSuggestions;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.f.v.a.replayplayerpro.adapter.SearchItemAdapter;
import org.f.v.a.replayplayerpro.provider.LocalSuggestionProvider;
import org.f.v.a.replayplayerpro.provider.MediaDatabaseHelper;
import org.f.v.a.replayplayerpro.service.IMediaPlayerServiceCallback;
import org.f.v.a.replayplayerpro.service.MediaPlayerService;
import org.f.v.a.replayplayerpro.util.ViewCache;
import org.f.v.a.replayplayerpro.util.bean.SearchItem;

/**
 * The library screen: what plays, the scan's progress and the albums, artists and songs, narrowed
 * by a search. A tap plays a row's songs in MediaPlayerService.
 */
public class MainActivity2 extends Activity implements ServiceConnection, AdapterView.OnItemClickListener {

	/**
	 * The adapter holds this same list object, so reload changes it in place and then notifies;
	 * swapping in a new list would leave the adapter showing the old rows.
	 */
	private final List<SearchItem> items = new ArrayList<SearchItem>();
	private MediaDatabaseHelper db;
	private SearchItemAdapter adapter;
	private String query;
	private TextView nowPlaying;
	private ProgressBar progressBar;
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected, which is why
	 * showNowPlaying and onDestroy check it.
	 */
	private MediaPlayerService service;

	/** The service may call from other threads, so screen work goes through the main thread. */
	private final IMediaPlayerServiceCallback callback = new IMediaPlayerServiceCallback.Stub() {
		@Override
		public void updateView(boolean updatelist) {
			// The updatelist flag is ignored here; the list is rebuilt only through updateList.
			runOnUiThread(() -> showNowPlaying());
		}

		@Override
		public void updateList() {
			runOnUiThread(() -> reload());
		}

		@Override
		public void onBufferingUpdate(int percent) {
			// The secondary progress shows buffering on the same bar that shows scan progress.
			runOnUiThread(() -> progressBar.setSecondaryProgress(percent));
		}

		@Override
		public void startProgress(long max) {
			// Shows the bar at 0 of max through progress, which already posts to the main thread.
			progress(0, max);
		}

		@Override
		public void stopProgress() {
			runOnUiThread(() -> progressBar.setVisibility(View.GONE));
		}

		@Override
		public void progress(long pos, long max) {
			// a listener that comes in during the scan sees the bar from the next step on
			runOnUiThread(() -> {
				// Both values are cut to int; for the scan, max is the number of files found.
				progressBar.setMax((int) max);
				progressBar.setProgress((int) pos);
				progressBar.setVisibility(View.VISIBLE);
			});
		}

		@Override
		public void close() {
			runOnUiThread(() -> finish());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		nowPlaying = (TextView) findViewById(R.id.nowPlaying);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		db = new MediaDatabaseHelper(this);
		adapter = new SearchItemAdapter(this, items, new ViewCache(this));
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// The starting intent may itself be a search, so the query is set before onResume does the
		// first reload.
		handleSearch(getIntent());
		Intent intent = new Intent(this, MediaPlayerService.class);
		// Starting the service before binding keeps it running after this screen unbinds in
		// onDestroy.
		startService(intent);
		bindService(intent, this, BIND_AUTO_CREATE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent pointing at the latest search; onResume, which follows, reloads with the
		// new query.
		setIntent(intent);
		handleSearch(intent);
	}

	/**
	 * A search keeps its query for the list and saves it as a recent suggestion.
	 */
	private void handleSearch(Intent intent) {
		// Any other action leaves query as it was, so the last search stays in force.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY);
			new SearchRecentSuggestions(this, LocalSuggestionProvider.AUTHORITY,
					LocalSuggestionProvider.DATABASE_MODE_QUERIES).saveRecentQuery(query, null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		reload();
		showNowPlaying();
	}

	@Override
	protected void onDestroy() {
		if (service != null) {
			// Unregistered before unbinding, so the service stops calling into a screen that is
			// going away.
			service.unregisterCallback(callback);
		}
		unbindService(this);
		db.close();
		super.onDestroy();
	}

	private void reload() {
		items.clear();
		items.addAll(db.loadItems(query));
		adapter.notifyDataSetChanged();
	}

	private void showNowPlaying() {
		// With no service yet, or with the player stopped, the line is blank.
		SearchItem song = service == null ? null : service.getPlaying();
		if (song == null) {
			nowPlaying.setText("");
		} else {
			// For example, title "Intro" and artist "X" give "Intro - X"; with no artist only
			// "Intro" is shown.
			nowPlaying.setText(song.artist == null ? song.title : song.title + " - " + song.artist);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The cast holds because the service returns its in-process LocalBinder.
		service = ((MediaPlayerService.LocalBinder) binder).getService();
		service.registerCallback(callback);
		// the scan may have ended before this screen was registered
		reload();
		showNowPlaying();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	/**
	 * A song plays with the listed songs after it; an album or an artist plays its songs.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the group heading rows too, since they sit in the same list.
		SearchItem item = items.get(position);
		if (item.type == SearchItem.ITEM_TYPE.SONG) {
			// Tapping the third of five song rows plays songs three to five; play copies the
			// subList, so later reloads of items leave the queue alone.
			service.play(items.subList(position, items.size()));
		} else {
			service.play(db.songsOf(item));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuSearch:
			// Returns whether the search UI was opened.
			return onSearchRequested();
		case R.id.menuEditTags:
			// The current query goes along, so the tag editor lists the same rows as this screen.
			startActivity(new Intent(this, TagEditorActivity.class).putExtra(SearchManager.QUERY, query));
			return true;
		case R.id.menuSettings:
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
