/*
 * Tests MediaPlayerService directly. It covers commands sent as intents, songs ending on the
 * shadow player's clock, stopping, restarting from the saved queue and listener callbacks. It also
 * covers headset unplugging, embedded album art, the touch areas of NotificationService's overlay
 * and the AIDL callback proxy. setUp scans Host's library and keeps the last four items of
 * loadItems(null), the songs Alpha, Beta, d.wav and Gamma in that order. It then registers a
 * Recorder that logs each callback as a string, so tests compare whole call sequences.
 */
package org.f.v.a.replayplayerpro.service;

import static org.f.v.a.replayplayerpro.appwidget.AppWidgetHelper.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.f.v.a.replayplayerpro.Host;
import org.f.v.a.replayplayerpro.MainActivity2;
import org.f.v.a.replayplayerpro.provider.MediaDatabaseHelper;
import org.f.v.a.replayplayerpro.provider.MediaScanner;
import org.f.v.a.replayplayerpro.util.bean.SearchItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * Extends the generated stub, so the service calls it in-process; the last test also reaches
	 * it through a Binder.
	 */
	static class Recorder extends IMediaPlayerServiceCallback.Stub {
		final List<String> calls = new ArrayList<String>();
		public void updateView(boolean updatelist) { calls.add("updateView " + updatelist); }
		public void updateList() { calls.add("updateList"); }
		public void onBufferingUpdate(int percent) { calls.add("onBufferingUpdate " + percent); }
		public void startProgress(long max) { calls.add("startProgress " + max); }
		public void stopProgress() { calls.add("stopProgress"); }
		public void progress(long pos, long max) { calls.add("progress " + pos + " " + max); }
		public void close() { calls.add("close"); }
	}

	/** A device that finds a picture in alpha.mp3 alone. */
	@Implements(MediaMetadataRetriever.class)
	public static class ShadowPicture extends ShadowMediaMetadataRetriever {
		private String path;

		@Implementation
		protected void setDataSource(String path) {
			this.path = path;
			// The parent call keeps the tags that Host registered readable for the same path.
			super.setDataSource(path);
		}

		@Implementation
		protected byte[] getEmbeddedPicture() {
			return path.endsWith("alpha.mp3") ? new byte[] { 1, 2, 3 } : null;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final Recorder recorder = new Recorder();
	private MediaPlayerService service;
	private List<SearchItem> songs;

	@Before
	public void setUp() throws Exception {
		Host.library();
		service = Host.service();
		Host.awaitScan();
		songs = new MediaDatabaseHelper(app).loadItems(null);
		// loadItems(null) also returns header, album and artist rows; the last four are the songs.
		songs = songs.subList(songs.size() - 4, songs.size());
		// Registered after setUp's scan, so only the callbacks of each test's own actions are
		// logged.
		service.registerCallback(recorder);
	}

	/** Starts the service as NotificationService does. */
	private void send(MediaPlayerService to, String action) {
		to.onStartCommand(new Intent(app, MediaPlayerService.class).setAction(action), 0, 1);
	}

	/** The title that plays and the state that the widget was last sent. */
	private String now() {
		// Keeps the KEY_DISP_STAT of the last CALL_APPWIDGET_DISPLAY broadcast, or 0 if there was
		// none, and prints it in hex after the title, or "-" when nothing plays; for example,
		// "Alpha 241".
		int stat = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			stat = CALL_APPWIDGET_DISPLAY.equals(sent.getAction()) ? sent.getIntExtra(KEY_DISP_STAT, 0) : stat;
		}
		return (service.getPlaying() == null ? "-" : service.getPlaying().title) + " " + Integer.toHexString(stat);
	}

	@Test
	public void commandsMoveThroughTheQueue() {
		// With nothing queued yet, PLAY_PAUSE starts nothing.
		send(service, CALL_PLAY_PAUSE);
		assertNull(service.getPlaying());
		service.play(songs.subList(0, 3));
		assertEquals("Alpha 241", now());
		send(service, CALL_PLAY_PAUSE);
		assertEquals("Alpha 242", now());
		send(service, CALL_PLAY_PAUSE);
		// Pausing and resuming keeps Alpha; REW on the first song stays on it.
		send(service, CALL_REW);
		assertEquals("Alpha 241", now());
		send(service, CALL_FF);
		send(service, CALL_FF);
		// Two FFs from Alpha reach d.wav, and a third, with loop off, runs past the end and leaves
		// nothing playing.
		assertEquals("d.wav 201", now());
		send(service, CALL_FF);
		assertEquals("- 204", now());
		// PLAY_PAUSE after the end starts the queue again from Alpha.
		send(service, CALL_PLAY_PAUSE);
		send(service, CALL_LOOP);
		assertEquals("Alpha 249", now());
		send(service, CALL_LOOP);
		// After a second LOOP, REW from the first song wraps to the last, d.wav, and FF from the
		// last wraps back to Alpha.
		send(service, CALL_REW);
		assertEquals("d.wav 251", now());
		send(service, CALL_FF);
		assertEquals("Alpha 251", now());
		send(service, CALL_LOOP);
		send(service, CALL_SHUFFLE);
		assertEquals("Alpha 261", now());
		// With shuffle on and three songs, each of five FFs must land on a song other than the
		// current one.
		for (int i = 0; i < 5; i++) {
			String before = service.getPlaying().title;
			send(service, CALL_FF);
			assertNotEquals(before, service.getPlaying().title);
		}
		// UPDATEWIDGET adds exactly one broadcast.
		int sent = shadowOf(app).getBroadcastIntents().size();
		send(service, CALL_UPDATEWIDGET);
		assertEquals(sent + 1, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void anEndedSongGoesOnOrWithLoopOnePlaysAgain() {
		service.play(songs.subList(0, 2));
		// Songs last 1000 ms, so 1100 ms ends Alpha and Beta starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("Beta 201", now());
		send(service, CALL_LOOP);
		// With LOOP pressed once, Beta ends about 1000 ms later and starts over instead of
		// stopping at the end of the queue.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("Beta 209", now());
		send(service, CALL_LOOP);
		// After a second LOOP, the end of Beta, the last song, wraps to Alpha.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("Alpha 251", now());
	}

	@Test
	public void stopClosesTheListenersTheNotificationAndTheService() {
		service.play(songs);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		send(service, CALL_STOP);
		// Stop sends close as the last callback, removes the notification and stops the service
		// itself.
		assertEquals("close", recorder.calls.get(recorder.calls.size() - 1));
		assertEquals(0, shadowOf(notifications).size());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void playPauseAfterARestartPlaysTheSavedQueue() throws Exception {
		// Beta and d.wav are queued, then the service is destroyed and a new one started.
		service.play(songs.subList(1, 3));
		service.onDestroy();
		MediaPlayerService again = Host.service();
		Host.awaitScan();
		// The new service has played nothing, yet PLAY_PAUSE starts the first song of the queue
		// kept from before.
		send(again, CALL_PLAY_PAUSE);
		assertEquals("Beta", again.getPlaying().title);
	}

	@Test
	public void listenersHearTheScanAndEachChange() throws Exception {
		// new.mp3 is the fifth audio file: alpha, beta, gamma, d.wav and new.
		Host.song("new.mp3", "New", "Ann", "First", "3");
		// The scan runs on this thread with the service as its listener. It reports startProgress
		// 5, then one progress call per file from 1 to 5, then stopProgress, followed by the
		// further calls listed below.
		new MediaScanner(new MediaDatabaseHelper(app).getWritableDatabase(), Host.music(), service).run();
		service.play(songs.subList(0, 1));
		service.onBufferingUpdate(null, 50);
		assertEquals(Arrays.asList("startProgress 5", "progress 1 5", "progress 2 5", "progress 3 5", "progress 4 5",
				"progress 5 5", "stopProgress", "updateList", "updateList", "updateView false", "onBufferingUpdate 50"),
				recorder.calls);
	}

	@Test
	public void unpluggingTheHeadsetPauses() {
		service.play(songs);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Plugging in a headset must not interrupt playback.
		audio.setWiredHeadsetOn(true);
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Alpha 241", now());
		// The plug broadcast with no headset left pauses, giving the same state as a PLAY_PAUSE.
		audio.setWiredHeadsetOn(false);
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Alpha 242", now());
	}

	@Test
	@Config(shadows = ShadowPicture.class)
	public void aSongsEmbeddedPictureIsKeptForItsAlbum() throws Exception {
		// Both album-art files are removed first, so any file found afterwards was written during
		// this test.
		File first = createAlbumArtFile(getAlbumKey("First", "Ann"));
		File second = createAlbumArtFile(getAlbumKey("Second", "Bob"));
		first.delete();
		second.delete();
		// Alpha plays and FF moves to Gamma. Alpha's picture is kept under First/Ann, while Gamma,
		// which has none, writes no file for Second/Bob.
		service.play(Arrays.asList(songs.get(0), songs.get(3)));
		send(service, CALL_FF);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(first.toPath()));
		assertFalse(second.exists());
	}

	/** NotificationService's overlay, touched at x, then the notification clicked. */
	private String touch(View overlay, NotificationService notification, float x) {
		// Presses at x, y 10, then sends the notification's "Click". The result names the service
		// or activity that the click started, or null where no button lies under the touch.
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		notification.onStartCommand(new Intent(app, NotificationService.class).setAction("Click"), 0, 1);
		Intent started = shadowOf(app).getNextStartedService();
		if (started == null) {
			started = shadowOf(app).getNextStartedActivity();
		}
		return started == null ? null : started.getComponent().getShortClassName() + " " + started.getAction();
	}

	@Test
	public void aTouchOnTheNotificationReachesTheButtonUnderIt() {
		NotificationService notification = Robolectric.buildService(NotificationService.class).create().get();
		View overlay = ((ShadowWindowManagerImpl) Shadow.extract(notification.getSystemService(Context.WINDOW_SERVICE)))
				.getViews().get(0);
		// Every x below assumes a display 320 px wide.
		assertEquals(320, app.getResources().getDisplayMetrics().widthPixels);
		String player = ".service.MediaPlayerService MediaPlayerService.Call.";
		String[] statusbar2 = { ".MainActivity2 showhome", null, player + "PLAY_PAUSE", player + "FF" };
		String[] statusbar = { ".MainActivity2 showhome", player + "REW", player + "PLAY_PAUSE", player + "FF", player + "Stop" };
		// In the default layout, x 0 opens the app, x 64 hits nothing, 192 is PLAY_PAUSE and 256
		// is FF.
		float[] x = { 0, 64, 192, 256 };
		for (int i = 0; i < x.length; i++) {
			assertEquals(statusbar2[i], touch(overlay, notification, x[i]));
		}
		// The layout follows this setting with no restart of NotificationService.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("key.useKeepNotification", true).commit();
		// The five areas are 64 px wide: 320 / 5 = 64. x 63 still opens the app, 64 is the first
		// pixel of REW, and 319 is the last of Stop.
		x = new float[] { 63, 64, 128, 192, 319 };
		for (int i = 0; i < x.length; i++) {
			assertEquals(statusbar[i], touch(overlay, notification, x[i]));
		}
	}

	@Test
	public void proxyCarriesEachCallThroughAParcelToTheStub() throws RemoteException {
		// Every proxy call is written into a Parcel and handed to the stub's transact, which reads
		// it back and calls the Recorder. The log therefore shows that each argument survives the
		// trip.
		IBinder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return recorder.transact(code, data, reply, flags);
			}
		};
		IMediaPlayerServiceCallback proxy = IMediaPlayerServiceCallback.Stub.asInterface(remote);
		proxy.updateView(true);
		proxy.updateList();
		proxy.onBufferingUpdate(42);
		proxy.startProgress(7);
		proxy.stopProgress();
		proxy.progress(3, 7);
		proxy.close();
		assertEquals(Arrays.asList("updateView true", "updateList", "onBufferingUpdate 42", "startProgress 7",
				"stopProgress", "progress 3 7", "close"), recorder.calls);
	}
}
