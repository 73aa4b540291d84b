/*
 * Fakes a device for the tests under Robolectric. It makes empty files in the public music folder
 * and registers their tags and playback length with the metadata and media player shadows. It
 * registers a service binder, so the app's bindService reaches it, and opens the launcher
 * activity. Tests call library(), service(), launch() and awaitScan() in that order. The service
 * must be registered before the activity's setup binds, and the scan thread must end before rows
 * or tables are read.
 */
package org.f.v.a.replayplayerpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import org.f.v.a.replayplayerpro.service.MediaPlayerService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the device does for the app under Robolectric: the music folder's files with their tags,
 * the service that bindService reaches, the launcher, and waiting for the scan.
 */
public class Host {

	public static File music() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
	}

	/**
	 * An audio file in the music folder, with the tags that the device would read from it.
	 */
	public static File song(String name, String title, String artist, String album, String track)
			throws IOException {
		// The file stays empty; only the shadow entries below make it look like audio.
		File file = new File(music(), name);
		// Names such as "a/alpha.mp3" need their subfolder made first.
		file.getParentFile().mkdirs();
		file.createNewFile();
		String path = file.getPath();
		// With a null title no tags are registered at all, which is how d.wav ends up untagged and
		// listed under its file name.
		if (title != null) {
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER, track);
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		}
		// Also done for untagged files, so d.wav can be played too.
		playable(path);
		return file;
	}

	/**
	 * Tells the host's MediaPlayer that path lasts one second.
	 */
	public static void playable(String path) {
		// MediaInfo takes the duration, 1000 ms, and a preparation delay of 0, so the song is
		// prepared at once and ends a second after it starts.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Alpha and Beta (Ann, First), Gamma (Bob, Second) and the untagged d.wav.
	 */
	public static void library() throws IOException {
		// "2/10" must be stored as track 2, and the files under a/ show that subfolders are
		// scanned.
		song("a/alpha.mp3", "Alpha", "Ann", "First", "2/10");
		song("a/beta.m4a", "Beta", "Ann", "First", "1");
		song("gamma.ogg", "Gamma", "Bob", "Second", "1");
		song("d.wav", null, null, null, null);
	}

	/**
	 * The service as the system creates it, reached by the app's bindService.
	 */
	public static MediaPlayerService service() {
		// Each call registers a fresh instance's binder. A second call, as in the rescan and
		// restart tests, therefore points later binds at the new service.
		MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
				service.onBind(null));
		return service;
	}

	public static ActivityController<MainActivity2> launch() {
		Application app = RuntimeEnvironment.getApplication();
		// Going through the launcher intent makes the launch follow the manifest's launcher entry
		// rather than naming the class directly.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(MainActivity2.class, launcher).setup();
	}

	public static void awaitScan() throws InterruptedException {
		// Thread.getAllStackTraces lists only live threads, so a scan that has already finished is
		// not waited for; joining is what lets the tests read the scan's results.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("MediaScanner".equals(thread.getName())) {
				thread.join();
			}
		}
		// Runs whatever the scan posted back to the main thread, so the screen reflects the
		// finished scan.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
