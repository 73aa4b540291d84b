/*
 * Draws the home-screen widget. onUpdate wires up the buttons, then starts the player service with
 * CALL_UPDATEWIDGET so that it answers with a CALL_APPWIDGET_DISPLAY broadcast. onReceive turns
 * that broadcast's title, artist, album and state flags into text, button labels and album art for
 * every widget instance, and asks the list to reload. Each update builds its RemoteViews from
 * scratch, so the click intents are set again every time.
 */
package org.f.v.a.replayplayerpro.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import java.io.File;

import org.f.v.a.replayplayerpro.R;

/**
 * The home-screen widget: what the player broadcasts with CALL_APPWIDGET_DISPLAY, its buttons and
 * the play queue's list.
 */
public class MyAppWidgetProvider extends AppWidgetProvider {

	/**
	 * BUTTONS and ACTIONS pair by index: button i sends action i, so both arrays must keep the
	 * same length and order.
	 */
	private static final int[] BUTTONS = { R.id.btnRew, R.id.btnPlayPause, R.id.btnFF, R.id.btnStop,
			R.id.btnShuffle, R.id.btnLoop };
	private static final String[] ACTIONS = { AppWidgetHelper.CALL_REW, AppWidgetHelper.CALL_PLAY_PAUSE,
			AppWidgetHelper.CALL_FF, AppWidgetHelper.CALL_STOP, AppWidgetHelper.CALL_SHUFFLE, AppWidgetHelper.CALL_LOOP };

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		manager.updateAppWidget(appWidgetIds, createViews(context));
		context.startService(AppWidgetHelper.createServiceIntent(context, AppWidgetHelper.CALL_UPDATEWIDGET));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// super.onReceive has already handled the platform's widget broadcasts; any action other
		// than the display broadcast stops here.
		if (!AppWidgetHelper.CALL_APPWIDGET_DISPLAY.equals(intent.getAction())) {
			return;
		}
		String album = intent.getStringExtra(AppWidgetHelper.KEY_DISP_ALBUM);
		String artist = intent.getStringExtra(AppWidgetHelper.KEY_DISP_ARTIST);
		// With no state extra, the widget shows the stopped state.
		int stat = intent.getIntExtra(AppWidgetHelper.KEY_DISP_STAT, AppWidgetHelper.FLG_STOP);
		RemoteViews views = createViews(context);
		views.setTextViewText(R.id.title, intent.getStringExtra(AppWidgetHelper.KEY_DISP_TITLE));
		views.setTextViewText(R.id.artist, artist);
		views.setTextViewText(R.id.album, album);
		views.setTextViewText(R.id.btnPlayPause,
				context.getString((stat & AppWidgetHelper.FLG_PLAY) != 0 ? R.string.pause : R.string.play));
		views.setTextViewText(R.id.btnShuffle,
				context.getString((stat & AppWidgetHelper.FLG_SHUFFLE) != 0 ? R.string.shuffle_on : R.string.shuffle));
		// LOOP1 is tested before LOOP2, so if both bits were set the label would read loop_one.
		views.setTextViewText(R.id.btnLoop, context.getString((stat & AppWidgetHelper.FLG_LOOP1) != 0 ? R.string.loop_one
				: (stat & AppWidgetHelper.FLG_LOOP2) != 0 ? R.string.loop_all : R.string.loop));
		// This is the file that the service's saveAlbumArt writes for the same album and artist;
		// it exists only once a song of that album has played and had an embedded picture.
		File art = AppWidgetHelper.createAlbumArtFile(AppWidgetHelper.getAlbumKey(album, artist));
		if (art.exists()) {
			views.setImageViewBitmap(R.id.art, BitmapFactory.decodeFile(art.getPath()));
		} else {
			views.setImageViewResource(R.id.art, R.drawable.albumart);
		}
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Every instance is updated, since the broadcast carries no widget id.
		int[] ids = manager.getAppWidgetIds(new ComponentName(context, MyAppWidgetProvider.class));
		manager.updateAppWidget(ids, views);
		// Makes the list's factory run onDataSetChanged and read the queue again.
		manager.notifyAppWidgetViewDataChanged(ids, R.id.list);
	}

	private static RemoteViews createViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		for (int i = 0; i < BUTTONS.length; i++) {
			// Each button gets its own request code i and its own action.
			views.setOnClickPendingIntent(BUTTONS[i], PendingIntent.getService(context, i,
					AppWidgetHelper.createServiceIntent(context, ACTIONS[i]), 0));
		}
		// A tap on the text area opens the activity that createActivityIntent names.
		views.setOnClickPendingIntent(R.id.texts,
				PendingIntent.getActivity(context, 0, AppWidgetHelper.createActivityIntent(context), 0));
		// The list's rows come from MyWidgetService.
		views.setRemoteAdapter(R.id.list, new Intent(context, MyWidgetService.class));
		return views;
	}
}
