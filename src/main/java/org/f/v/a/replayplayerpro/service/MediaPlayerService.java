/*
 * Holds the play queue, the index being played and the play state, and drives one reused
 * MediaPlayer through them. Commands arrive as start intents carrying the widget's CALL_* actions,
 * handled in onStartCommand, and as direct calls from a bound screen. Every change of song or mode
 * ends in changed, which tells registered callbacks, broadcasts the widget's display state and
 * redraws or removes the notification. As the scanner's progress listener it passes those events
 * on to the callbacks, and onCreate loads the saved queue before the scan starts.
 */
package org.f.v.a.replayplayerpro.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.f.v.a.replayplayerpro.R;
import org.f.v.a.replayplayerpro.appwidget.AppWidgetHelper;
import org.f.v.a.replayplayerpro.provider.MediaDatabaseHelper;
import org.f.v.a.replayplayerpro.provider.MediaScanner;
import org.f.v.a.replayplayerpro.util.bean.SearchItem;

/**
 * Plays the play queue with MediaPlayer. It is started with AppWidgetHelper's CALL_* actions and
 * bound in-process by MainActivity2, which registers its callback and hands over the songs to play.
 * When created it scans the music folder on a worker thread.
 */
public class MediaPlayerService extends Service implements OnPrefetchProgressListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

	/**
	 * The same id is used to show and to cancel the one notification.
	 */
	private static final int NOTIFICATION_ID = 1;

	public class LocalBinder extends Binder {
		public MediaPlayerService getService() {
			return MediaPlayerService.this;
		}
	}

	/** One call made to each registered listener. */
	private interface Call {
		void to(IMediaPlayerServiceCallback callback) throws RemoteException;
	}

	private final IBinder binder = new LocalBinder();
	/**
	 * Callbacks may be registered or unregistered on the main thread while the scanner thread
	 * broadcasts to them.
	 */
	private final RemoteCallbackList<IMediaPlayerServiceCallback> callbacks = new RemoteCallbackList<IMediaPlayerServiceCallback>();
	private final Random random = new Random();
	private MediaDatabaseHelper db;
	private MediaPlayer player;
	/**
	 * Replaced whole by play; current indexes into it and means something only while state is not
	 * FLG_STOP.
	 */
	private List<SearchItem> queue;
	private int current;
	/**
	 * One of FLG_STOP, FLG_PAUSE or FLG_PLAY, and also OR'ed into the widget's state bits.
	 */
	private int state = AppWidgetHelper.FLG_STOP;
	/** 0 off, 1 the same song again, 2 the whole queue again. */
	private int loop;
	private boolean shuffle;
	/**
	 * NotificationService is started once, with the first song played, and stopped in onDestroy.
	 */
	private boolean touchViewStarted;

	private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The headset broadcast comes on plug and unplug alike, so playback pauses only while
			// playing and only when no wired headset is left. The sticky broadcast delivered at
			// registration finds the state stopped and does nothing.
			if (state == AppWidgetHelper.FLG_PLAY
					&& !HeadsetHelper.isWiredHeadsetOn((AudioManager) getSystemService(AUDIO_SERVICE))) {
				playPause();
			}
		}
	};

	@Override
	public void onCreate() {
		db = new MediaDatabaseHelper(this);
		queue = db.loadQueue();
		registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		// The scan runs on its own thread, so its progress callbacks arrive off the main thread.
		new Thread(new MediaScanner(db.getWritableDatabase(),
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), this), "MediaScanner").start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// An intent with no action matches none of the branches.
		String action = intent == null ? null : intent.getAction();
		if (AppWidgetHelper.CALL_PLAY_PAUSE.equals(action)) {
			playPause();
		} else if (AppWidgetHelper.CALL_STOP.equals(action)) {
			halt();
			// Bound screens get close and finish before the service stops itself.
			broadcast(callback -> callback.close());
			stopSelf();
		} else if (AppWidgetHelper.CALL_REW.equals(action)) {
			if (!queue.isEmpty()) {
				// At the first song, LOOP all wraps to the last and any other mode restarts the
				// first: with 5 songs, current 0 and loop 2, song 4 plays.
				playAt(current > 0 ? current - 1 : loop == 2 ? queue.size() - 1 : 0);
			}
		} else if (AppWidgetHelper.CALL_FF.equals(action)) {
			ff();
		} else if (AppWidgetHelper.CALL_SHUFFLE.equals(action)) {
			shuffle = !shuffle;
			changed();
		} else if (AppWidgetHelper.CALL_LOOP.equals(action)) {
			// Cycles 0, 1, 2 and back to 0.
			loop = (loop + 1) % 3;
			changed();
		} else if (AppWidgetHelper.CALL_UPDATEWIDGET.equals(action)) {
			updateWidget();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(headsetReceiver);
		if (player != null) {
			player.release();
		}
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		stopService(new Intent(this, NotificationService.class));
		callbacks.kill();
	}

	public void registerCallback(IMediaPlayerServiceCallback callback) {
		callbacks.register(callback);
	}

	public void unregisterCallback(IMediaPlayerServiceCallback callback) {
		callbacks.unregister(callback);
	}

	/**
	 * The song that plays or is paused; null when stopped.
	 */
	public SearchItem getPlaying() {
		return state == AppWidgetHelper.FLG_STOP ? null : queue.get(current);
	}

	/**
	 * Replaces the play queue with songs and plays them from the first.
	 */
	public void play(List<SearchItem> songs) {
		// The copy keeps the queue apart from the caller's list, which can be a subList view of a
		// screen's list.
		queue = new ArrayList<SearchItem>(songs);
		// Saved before playing, so the widget list's next reload shows the new queue.
		db.saveQueue(queue);
		// Screens rebuild their lists from the database.
		broadcast(callback -> callback.updateList());
		playAt(0);
	}

	private void playPause() {
		if (state == AppWidgetHelper.FLG_PLAY) {
			player.pause();
			state = AppWidgetHelper.FLG_PAUSE;
			changed();
		} else if (state == AppWidgetHelper.FLG_PAUSE) {
			player.start();
			state = AppWidgetHelper.FLG_PLAY;
			changed();
		} else if (!queue.isEmpty()) {
			// From stopped, the queue starts again at its first song.
			playAt(0);
		}
	}

	private void ff() {
		int size = queue.size();
		// At the end of the queue, with no shuffle or LOOP all, playback stops; onCompletion ends
		// up here.
		if (!hasNext()) {
			halt();
		} else if (shuffle && size > 1) {
			// nextInt(size - 1) gives 0 to size - 2, and values at or past current move up one, so
			// every other song is equally likely and current never repeats: with size 4 and
			// current 1, draws of 0, 1 and 2 play 0, 2 and 3.
			int other = random.nextInt(size - 1);
			playAt(other < current ? other : other + 1);
		} else {
			// past the last song only with LOOP all, which starts the queue again
			playAt((current + 1) % size);
		}
	}

	/** A next song exists: another one to shuffle to, one after this, or LOOP all's restart. */
	private boolean hasNext() {
		// && binds tighter than ||, so this reads as three separate cases joined by or.
		return shuffle && queue.size() > 1 || current + 1 < queue.size() || loop == 2 && !queue.isEmpty();
	}

	private void playAt(int index) {
		// current moves even if the file then fails to open; the state is then FLG_STOP, so
		// getPlaying returns null.
		current = index;
		SearchItem song = queue.get(index);
		if (player == null) {
			player = new MediaPlayer();
			player.setOnCompletionListener(this);
			player.setOnBufferingUpdateListener(this);
		} else {
			// reset puts a used player back in its idle state, so a new data source can be set.
			player.reset();
		}
		try {
			player.setDataSource(song.data);
			// prepare is synchronous and blocks the calling thread until the file is ready.
			player.prepare();
			player.start();
			state = AppWidgetHelper.FLG_PLAY;
		} catch (IOException e) {
			// Only an IOException is caught here; the stopped state still reaches listeners
			// through changed below.
			state = AppWidgetHelper.FLG_STOP;
		}
		// Album art is saved after every attempt to start a song, including a failed one.
		saveAlbumArt(song);
		if (!touchViewStarted) {
			startService(new Intent(this, NotificationService.class));
			touchViewStarted = true;
		}
		changed();
	}

	private void halt() {
		if (player != null && state != AppWidgetHelper.FLG_STOP) {
			// stop is called only on a player that was started, that is while it plays or is
			// paused.
			player.stop();
		}
		state = AppWidgetHelper.FLG_STOP;
		changed();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// LOOP one replays the same index; otherwise ff chooses the next song or stops.
		if (loop == 1) {
			playAt(current);
		} else {
			ff();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		broadcast(callback -> callback.onBufferingUpdate(percent));
	}

	@Override
	public void startProgress(long max) {
		broadcast(callback -> callback.startProgress(max));
	}

	@Override
	public void progress(long pos, long max) {
		broadcast(callback -> callback.progress(pos, max));
	}

	@Override
	public void stopProgress() {
		broadcast(callback -> callback.stopProgress());
		// The end of a scan also makes screens reload, so newly found songs appear.
		broadcast(callback -> callback.updateList());
	}

	/**
	 * synchronized because a RemoteCallbackList broadcast must not begin while another one is in
	 * progress, and this runs on both the main and the scanner thread.
	 */
	private synchronized void broadcast(Call call) {
		int n = callbacks.beginBroadcast();
		for (int i = 0; i < n; i++) {
			try {
				call.to(callbacks.getBroadcastItem(i));
			} catch (RemoteException e) {
				// the listener is gone; RemoteCallbackList drops it
			}
		}
		// Must pair with beginBroadcast; each failure is caught per listener, so the loop always
		// reaches this line.
		callbacks.finishBroadcast();
	}

	/**
	 * Tells the listeners, the widget and the notification of a change of song or state.
	 */
	private void changed() {
		broadcast(callback -> callback.updateView(false));
		updateWidget();
		showNotification();
	}

	private void updateWidget() {
		// While stopped an empty item is used, so every text extra is null.
		SearchItem song = getPlaying() == null ? new SearchItem() : getPlaying();
		// For example, playing with LOOP all, no shuffle, a next song and a non-empty queue gives
		// FLG_PLAY | FLG_LOOP2 | FLG_HASNEXT | FLG_HASLIST.
		int stat = state | (loop == 1 ? AppWidgetHelper.FLG_LOOP1 : loop == 2 ? AppWidgetHelper.FLG_LOOP2 : 0)
				| (shuffle ? AppWidgetHelper.FLG_SHUFFLE : 0) | (hasNext() ? AppWidgetHelper.FLG_HASNEXT : 0)
				| (queue.isEmpty() ? 0 : AppWidgetHelper.FLG_HASLIST);
		sendBroadcast(new Intent(AppWidgetHelper.CALL_APPWIDGET_DISPLAY)
				.putExtra(AppWidgetHelper.KEY_DISP_TITLE, song.title)
				.putExtra(AppWidgetHelper.KEY_DISP_ARTIST, song.artist)
				.putExtra(AppWidgetHelper.KEY_DISP_ALBUM, song.album)
				.putExtra(AppWidgetHelper.KEY_DISP_STAT, stat));
	}

	/**
	 * While a song plays or is paused: the notification that NotificationService's touch overlay
	 * reads, laid out by statusbar (key.useKeepNotification on, and then ongoing) or statusbar2.
	 */
	private void showNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		SearchItem song = getPlaying();
		if (song == null) {
			manager.cancel(NOTIFICATION_ID);
			return;
		}
		// The preference is read on every redraw, so a change applies at the next change of song
		// or state.
		boolean keep = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("key.useKeepNotification", false);
		RemoteViews views = new RemoteViews(getPackageName(), keep ? R.layout.statusbar : R.layout.statusbar2);
		views.setTextViewText(R.id.btnPlayPause,
				getString(state == AppWidgetHelper.FLG_PLAY ? R.string.pause : R.string.play));
		// Title and artist are set only on statusbar2; the statusbar layout gets just the
		// play/pause label.
		if (!keep) {
			views.setTextViewText(R.id.title, song.title);
			views.setTextViewText(R.id.artist, song.artist);
		}
		// A tap on the notification starts NotificationService with the action "Click".
		Intent click = new Intent(this, NotificationService.class).setAction("Click");
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon).setContent(views)
				.setContentIntent(PendingIntent.getService(this, 0, click, 0)).setOngoing(keep).build();
		manager.notify(NOTIFICATION_ID, notification);
	}

	private void saveAlbumArt(SearchItem song) {
		// One file per album and artist key; once it exists, the picture is not extracted again.
		File file = AppWidgetHelper.createAlbumArtFile(AppWidgetHelper.getAlbumKey(song.album, song.artist));
		if (file.exists()) {
			return;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(song.data);
			byte[] picture = retriever.getEmbeddedPicture();
			if (picture != null) {
				// mkdirs creates the art folder the first time a picture is saved.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				out.write(picture);
				out.close();
			}
			retriever.release();
		} catch (Exception e) {
			// no picture is kept, and the widget shows its placeholder
		}
	}
}
