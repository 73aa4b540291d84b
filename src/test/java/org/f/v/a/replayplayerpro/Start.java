/*
 * Under Robolectric, runs the app over a folder of real files chosen by the caller instead of
 * Host's generated ones, reusing Host for the service, the launch and the scan. describe() is also
 * the row format that LibraryTest and MenuTest compare against.
 */
package org.f.v.a.replayplayerpro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): copies the folder named by -Dmusic into the device's music folder, opens
 * MainActivity2 from the launcher intent, waits for the scan and prints the rows on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		// Without -Dmusic the test fails with a NullPointerException whose message names the
		// expected property.
		Path from = new File(Objects.requireNonNull(System.getProperty("music"), "-Dmusic=FOLDER")).toPath();
		List<Path> files;
		try (Stream<Path> walk = Files.walk(from)) {
			// Only regular files are copied; the folder structure is rebuilt below the music
			// folder from each file's relative path.
			files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		for (Path file : files) {
			Path to = Host.music().toPath().resolve(from.relativize(file).toString());
			Files.createDirectories(to.getParent());
			Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
			// The shadow player knows nothing of the real bytes, so each copy is registered with a
			// one-second length. No tags are registered, so the files are scanned like the
			// untagged d.wav.
			Host.playable(to.toString());
		}
		Host.service();
		MainActivity2 activity = Host.launch().get();
		Host.awaitScan();
		ListView list = (ListView) activity.findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		System.out.println("Library screen, " + adapter.getCount() + " rows:");
		for (int i = 0; i < adapter.getCount(); i++) {
			System.out.println(describe(adapter.getView(i, null, list)));
		}
	}

	/** The row's shown texts and rating. */
	static String describe(View view) {
		// Works depth-first over the view tree. Hidden views and empty texts add nothing, each
		// shown text adds " | text", and a RatingBar adds " | rating x". A song row thus reads " |
		// Alpha | First | Ann | rating 0.0".
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().length() == 0 ? "" : " | " + ((TextView) view).getText();
		}
		if (view instanceof RatingBar) {
			return " | rating " + ((RatingBar) view).getRating();
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(describe(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}
}
