/*
 * Supplies the widget list's rows from the saved play queue. The host calls onDataSetChanged, on
 * the first load and after notifyAppWidgetViewDataChanged, which reads the queue from the
 * database; getCount and getViewAt then serve the rows. queue is only ever replaced, never edited
 * in place.
 */
package org.f.v.a.replayplayerpro.appwidget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

import org.f.v.a.replayplayerpro.R;
import org.f.v.a.replayplayerpro.provider.MediaDatabaseHelper;
import org.f.v.a.replayplayerpro.util.bean.SearchItem;

/**
 * The widget's list: one row (title, artist) a song of the play queue, in play order.
 */
public class MyRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

	private final Context context;
	/**
	 * Starts empty, so getCount is 0 until the first load.
	 */
	private List<SearchItem> queue = new ArrayList<SearchItem>();

	public MyRemoteViewsFactory(Context context, Intent intent) {
		this.context = context;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDataSetChanged() {
		// A helper is opened and closed for each load, so no database stays open between updates.
		MediaDatabaseHelper db = new MediaDatabaseHelper(context);
		queue = db.loadQueue();
		db.close();
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public int getCount() {
		return queue.size();
	}

	@Override
	public RemoteViews getViewAt(int position) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);
		views.setTextViewText(R.id.text1, queue.get(position).title);
		views.setTextViewText(R.id.text2, queue.get(position).artist);
		return views;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Null lets the host show its default loading view.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and are not stable, since the queue can be replaced with another order
		// between loads.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
}
