/*
 * Lets the user tick albums, artists and songs from the rows that the library screen shows for its
 * query, then give them a new name and a rating. onCreate loads those rows without their group
 * headings, and the adapter keeps each EditItem's checked flag. Save gathers the ticked items,
 * passes them with the typed name and the rating to saveTags, and closes the screen.
 */
package org.f.v.a.replayplayerpro;

import android.app.Activity;
import android.app.SearchManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.f.v.a.replayplayerpro.adapter.EditItemAdapter;
import org.f.v.a.replayplayerpro.provider.MediaDatabaseHelper;
import org.f.v.a.replayplayerpro.util.bean.EditItem;
import org.f.v.a.replayplayerpro.util.bean.SearchItem;

/**
 * Lists the library screen's albums, artists and songs with ticks; Save writes the new name and
 * the rating to the ticked ones.
 */
public class TagEditorActivity extends Activity implements View.OnClickListener {

	private final List<EditItem> items = new ArrayList<EditItem>();
	private MediaDatabaseHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tageditor);
		db = new MediaDatabaseHelper(this);
		for (SearchItem item : db.loadItems(getIntent().getStringExtra(SearchManager.QUERY))) {
			// Group headings are only labels, with no album, artist or id to update.
			if (item.type != SearchItem.ITEM_TYPE.GROUP) {
				items.add(new EditItem(item));
			}
		}
		((ListView) findViewById(R.id.list)).setAdapter(new EditItemAdapter(this, items));
		findViewById(R.id.btnSave).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		List<EditItem> ticked = new ArrayList<EditItem>();
		for (EditItem item : items) {
			if (item.checked) {
				ticked.add(item);
			}
		}
		// With nothing ticked the screen stays open and only shows a message.
		if (ticked.isEmpty()) {
			Toast.makeText(this, R.string.nothing_ticked, Toast.LENGTH_SHORT).show();
			return;
		}
		// The name is trimmed, so a name of only spaces counts as empty, and saveTags then leaves
		// the names unchanged.
		String name = ((EditText) findViewById(R.id.editName)).getText().toString().trim();
		// A rating of 0 leaves the points alone; saveTags cuts the float to int, so 3.5 stars
		// saves 3.
		db.saveTags(ticked, name, ((RatingBar) findViewById(R.id.ratingBar)).getRating());
		// On return the library screen's onResume reloads and shows the changes.
		finish();
	}
}
