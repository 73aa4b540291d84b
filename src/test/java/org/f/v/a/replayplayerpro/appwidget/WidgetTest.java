/*
 * Checks the home-screen widget from end to end: what it shows after the player broadcasts, which
 * commands its buttons send, which screen its texts open, and the rows its collection factory
 * builds from the saved queue. setUp clears the started services before creating the widget, so
 * the first request recorded afterwards is the one that creating the widget caused.
 */
package org.f.v.a.replayplayerpro.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.f.v.a.replayplayerpro.Host;
import org.f.v.a.replayplayerpro.MainActivity2;
import org.f.v.a.replayplayerpro.R;
import org.f.v.a.replayplayerpro.service.MediaPlayerService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowAppWidgetManager widgets;
	private MediaPlayerService service;
	private MainActivity2 screen;
	private int id;

	@Before
	public void setUp() throws Exception {
		Host.library();
		service = Host.service();
		screen = Host.launch().get();
		Host.awaitScan();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		shadowOf(app).clearStartedServices();
		// Creating the widget runs MyAppWidgetProvider's update for the new id.
		id = widgets.createWidget(MyAppWidgetProvider.class, R.layout.widget);
	}

	private String texts(int... ids) {
		// The player's broadcasts reach the provider only once the main looper runs. After that,
		// getViewFor returns the widget with its latest views applied.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder shown = new StringBuilder();
		for (int viewId : ids) {
			shown.append(((TextView) widgets.getViewFor(id).findViewById(viewId)).getText()).append('|');
		}
		return shown.toString();
	}

	private void send(String action) {
		// Commands go straight to the service, just as a started intent would arrive.
		service.onStartCommand(AppWidgetHelper.createServiceIntent(app, action), 0, 1);
	}

	@Test
	public void widgetShowsWhatThePlayerBroadcasts() throws Exception {
		// The provider's first act for a new widget is to ask the service for CALL_UPDATEWIDGET.
		assertEquals(AppWidgetHelper.CALL_UPDATEWIDGET, shadowOf(app).getNextStartedService().getAction());
		// Row 5 is artist Bob, so Gamma plays.
		shadowOf((ListView) screen.findViewById(R.id.list)).performItemClick(5);
		int[] shown = { R.id.title, R.id.artist, R.id.album, R.id.btnPlayPause, R.id.btnShuffle, R.id.btnLoop };
		// While playing, the button reads Pause, and shuffle and loop show their off labels.
		assertEquals("Gamma|Bob|Second|Pause|Shuffle|Loop|", texts(shown));
		ImageView art = (ImageView) widgets.getViewFor(id).findViewById(R.id.art);
		assertEquals(R.drawable.albumart, shadowOf(art.getDrawable()).getCreatedFromResId());
		send(AppWidgetHelper.CALL_SHUFFLE);
		send(AppWidgetHelper.CALL_LOOP);
		send(AppWidgetHelper.CALL_PLAY_PAUSE);
		// One SHUFFLE, one LOOP and a PLAY_PAUSE give Play, "Shuffle on" and "Loop one", and a
		// second LOOP gives "Loop all".
		assertEquals("Gamma|Bob|Second|Play|Shuffle on|Loop one|", texts(shown));
		send(AppWidgetHelper.CALL_LOOP);
		assertEquals("Loop all|", texts(R.id.btnLoop));
		// Without a file at the album's art path the widget shows the albumart resource.
		File file = AppWidgetHelper.createAlbumArtFile(AppWidgetHelper.getAlbumKey("Second", "Bob"));
		file.getParentFile().mkdirs();
		// Writing these bytes at that path and asking for an update makes the widget load a bitmap
		// from exactly that file.
		Files.write(file.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQV"
				+ "R42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
		send(AppWidgetHelper.CALL_UPDATEWIDGET);
		// No ids, so this only lets the update reach the widget.
		texts();
		// The view is fetched again because the update replaces the widget's views.
		art = (ImageView) widgets.getViewFor(id).findViewById(R.id.art);
		assertEquals(file.getPath(), shadowOf(((BitmapDrawable) art.getDrawable()).getBitmap()).getCreatedFromPath());
	}

	@Test
	public void buttonsReachThePlayerAndTheTextsOpenTheApp() {
		// Drops any start requests left from setUp, so each click below is matched to its own
		// request.
		shadowOf(app).clearStartedServices();
		View widget = widgets.getViewFor(id);
		int[] buttons = { R.id.btnRew, R.id.btnPlayPause, R.id.btnFF, R.id.btnStop, R.id.btnShuffle, R.id.btnLoop };
		List<String> sent = new ArrayList<String>();
		for (int button : buttons) {
			widget.findViewById(button).performClick();
			Intent started = shadowOf(app).getNextStartedService();
			sent.add(started.getComponent().getShortClassName() + " " + started.getAction());
		}
		String player = ".service.MediaPlayerService MediaPlayerService.Call.";
		// Each button starts MediaPlayerService with its own action; STOP's action string is
		// "Stop".
		assertEquals(Arrays.asList(player + "REW", player + "PLAY_PAUSE", player + "FF", player + "Stop",
				player + "SHUFFLE", player + "LOOP"), sent);
		// The text area opens an activity through an alias whose target is MainActivity2.
		widget.findViewById(R.id.texts).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity2.class.getName(),
				app.getPackageManager().resolveActivity(opened, 0).activityInfo.targetActivity);
	}

	@Test
	public void factoryListsTheQueueThatTheScreenHandedOver() {
		// Row 1 is album First, which queues Beta and then Alpha.
		shadowOf((ListView) screen.findViewById(R.id.list)).performItemClick(1);
		// The factory is built from a separate service and reads the queue saved by the screen's
		// tap, not the activity's state. onCreate comes before onDataSetChanged, as the widget
		// host calls them.
		RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(MyWidgetService.class).create().get()
				.onGetViewFactory(new Intent());
		factory.onCreate();
		factory.onDataSetChanged();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < factory.getCount(); i++) {
			View row = factory.getViewAt(i).apply(app, null);
			// text1 holds the title and text2 the artist.
			rows.add(((TextView) row.findViewById(R.id.text1)).getText() + " "
					+ ((TextView) row.findViewById(R.id.text2)).getText());
		}
		assertEquals(Arrays.asList("Beta Ann", "Alpha Ann"), rows);
	}
}
