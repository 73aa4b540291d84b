/*
 * Exercises the two screens reached from the library screen's options menu, the tag editor and the
 * settings. open() clicks a menu item, checks which activity was asked for and builds it from the
 * captured intent, because Robolectric records a started activity without running it. The editor's
 * list and save button are driven directly, and the library is read back with LibraryTest.rows
 * after a pause and resume.
 */
package org.f.v.a.replayplayerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import java.util.Arrays;

import org.f.v.a.replayplayerpro.appwidget.AppWidgetHelper;
import org.f.v.a.replayplayerpro.service.MediaPlayerService;
import org.f.v.a.replayplayerpro.util.bean.EditItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private MediaPlayerService service;
	private ActivityController<MainActivity2> controller;

	@Before
	public void setUp() throws Exception {
		Host.library();
		service = Host.service();
		controller = Host.launch();
		Host.awaitScan();
	}

	private <T extends Activity> T open(int menuItem, Class<T> screen) {
		shadowOf(controller.get()).clickMenuItem(menuItem);
		// Only the most recent start request is taken, so each open() must follow its own click.
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Ticks or clears the editor's row at position through its checkbox. */
	private View tick(ListView list, int position, View row, boolean checked) {
		// Passing the previous row back as the convert view imitates the list recycling it for
		// another position.
		row = list.getAdapter().getView(position, row, list);
		((CheckBox) row.findViewById(R.id.checkBox1)).setChecked(checked);
		return row;
	}

	@Test
	public void tickedAlbumsArtistsAndSongsAreRenamedAndRated() {
		TagEditorActivity editor = open(R.id.menuEditTags, TagEditorActivity.class);
		ListView list = (ListView) editor.findViewById(R.id.list);
		// By the result below, these three editor rows are album Second, artist Ann and song
		// Alpha.
		for (int position : new int[] { 1, 2, 4 }) {
			tick(list, position, null, true);
		}
		((EditText) editor.findViewById(R.id.editName)).setText(" Zeta ");
		((RatingBar) editor.findViewById(R.id.ratingBar)).setRating(4);
		editor.findViewById(R.id.btnSave).performClick();
		assertTrue(editor.isFinishing());
		controller.pause().resume();
		// The surrounding spaces of " Zeta " are trimmed. Album Second, artist Ann and song Alpha
		// each become Zeta. Rating 4 reaches every song under a ticked item, Beta through Ann and
		// Gamma through Second, so only d.wav keeps 0.
		assertEquals(Arrays.asList(" | Albums", " | First | Zeta | rating 4.0", " | Zeta | Bob | rating 4.0",
				" | Artists", " | Bob | rating 4.0", " | Zeta | rating 4.0", " | Songs",
				" | Beta | First | Zeta | rating 4.0", " | d.wav | rating 0.0", " | Gamma | Zeta | Bob | rating 4.0",
				" | Zeta | First | Zeta | rating 4.0"), LibraryTest.rows(controller.get()));
	}

	@Test
	public void aTickGoesToTheItemThatItsRowShows() {
		TagEditorActivity editor = open(R.id.menuEditTags, TagEditorActivity.class);
		ListView list = (ListView) editor.findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		// One row view is reused for positions 0, 5 and 6 in turn. A tick must land on the item
		// the view currently shows, not on one it showed before.
		View row = tick(list, 0, null, true);
		row = tick(list, 5, row, true);
		tick(list, 5, row, false);
		row = tick(list, 6, row, true);
		// Rebinding the recycled view to position 0 must show that item's own tick again.
		assertTrue(((CheckBox) list.getAdapter().getView(0, row, list).findViewById(R.id.checkBox1)).isChecked());
		for (int i = 0; i < adapter.getCount(); i++) {
			// In the end only items 0 and 6 are ticked; 5 was ticked and then cleared.
			assertEquals(i == 0 || i == 6, ((EditItem) adapter.getItem(i)).checked);
		}
	}

	@Test
	public void saveWithNothingTickedSaysSoAndSavesNothing() {
		TagEditorActivity editor = open(R.id.menuEditTags, TagEditorActivity.class);
		((EditText) editor.findViewById(R.id.editName)).setText("Zeta");
		// A typed name alone is not enough: with nothing ticked, save shows the nothing_ticked
		// toast and leaves the editor open.
		editor.findViewById(R.id.btnSave).performClick();
		assertEquals(editor.getString(R.string.nothing_ticked), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		controller.pause().resume();
		// The library is unchanged after the failed save.
		assertEquals(LibraryTest.LIBRARY, LibraryTest.rows(controller.get()));
	}

	@Test
	public void theSettingChoosesTheNotificationLayout() {
		// Row 7 is the song Alpha; playing it posts notification 1.
		shadowOf((ListView) controller.get().findViewById(R.id.list)).performItemClick(7);
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getNotification(1);
		// By default the statusbar2 layout is used without FLAG_ONGOING_EVENT, and a tap sends
		// "Click" to NotificationService.
		assertEquals(R.layout.statusbar2, shown.contentView.getLayoutId());
		assertEquals(0, shown.flags & Notification.FLAG_ONGOING_EVENT);
		Intent click = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals("Click", click.getAction());
		assertEquals(".service.NotificationService", click.getComponent().getShortClassName());

		SettingsActivity settings = open(R.id.menuSettings, SettingsActivity.class);
		// The first setting switches the notification to the statusbar layout with
		// FLAG_ONGOING_EVENT. The change shows once a PLAY_PAUSE command makes the service post
		// the notification again.
		shadowOf(settings.getListView()).performItemClick(0);
		service.onStartCommand(AppWidgetHelper.createServiceIntent(service, AppWidgetHelper.CALL_PLAY_PAUSE), 0, 1);
		shown = shadowOf(manager).getNotification(1);
		assertEquals(R.layout.statusbar, shown.contentView.getLayoutId());
		assertEquals(Notification.FLAG_ONGOING_EVENT, shown.flags & Notification.FLAG_ONGOING_EVENT);
	}
}
