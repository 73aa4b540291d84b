/*
 * Puts an invisible system overlay view on screen that stores the coordinates of each touch it
 * receives. On a "Click" start intent, it maps the stored X position to a region of the
 * notification layout chosen by the key.useKeepNotification preference. The icon region opens
 * MainActivity2 and the button regions send command intents to MediaPlayerService. The overlay is
 * added in onCreate and removed in onDestroy.
 */
package org.f.v.a.replayplayerpro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import org.f.v.a.replayplayerpro.MainActivity2;
import org.f.v.a.replayplayerpro.R;
import org.f.v.a.replayplayerpro.appwidget.AppWidgetHelper;

public class NotificationService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported, so the service is driven only through start intents.
		return null;
	}

	@Override
	public void onCreate() {
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		setTouchView();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or any other action is ignored, and only the service's start state is
		// returned.
		if(intent != null && "Click".equals(intent.getAction())) {
			DisplayMetrics metrics = new DisplayMetrics();
			mWindowManager.getDefaultDisplay().getMetrics(metrics);
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			boolean keepNotify =  pref.getBoolean("key.useKeepNotification", false);

			int statusview_id;
			if (keepNotify) {
				statusview_id = R.layout.statusbar;
			} else {
				statusview_id = R.layout.statusbar2;
			}

			if (statusview_id == R.layout.statusbar) {
				// With scaledDensity 2 and widthPixels 720, w1 = 128 and sepsize = 148. That gives
				// home 0–128, rewind 128–276, play/pause 276–424, fast-forward 424–572 and stop
				// 572–720.
				float w0 = 0 * metrics.scaledDensity;
				float w1 = 64 * metrics.scaledDensity + w0;
				float window_width = metrics.widthPixels;
				// the four buttons share the width right of the icon equally
				float sepsize = (window_width - w1) / 4;
				float w2 = sepsize + w1;
				float w3 = sepsize + w2;
				float w4 = sepsize + w3;
				float w5 = sepsize + w4;

				if (mX >= w0 && mX < w1) {
					Intent i = new Intent(this, MainActivity2.class);
					i.setAction("showhome");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} else if (mX >= w1 && mX < w2) {
					Intent i = createIntent(this, AppWidgetHelper.CALL_REW);
					startService(i);
				} else if (mX >= w2 && mX < w3) {
					Intent i = createIntent(this, AppWidgetHelper.CALL_PLAY_PAUSE);
					startService(i);
				} else if (mX >= w3 && mX < w4) {
					Intent i = createIntent(this, AppWidgetHelper.CALL_FF);
					startService(i);
				} else if (mX >= w4 && mX < w5) {
					Intent i = createIntent(this, AppWidgetHelper.CALL_STOP);
					startService(i);
				} 
			} else {

				// With scaledDensity 2 and width 720, w1 = 128, w3 = 592 and w2 = 464. That gives
				// home 0–128, play/pause 464–592 and fast-forward 592–720, while touches between
				// 128 and 464 do nothing.
				float w0 = 0 * metrics.scaledDensity;
				float w1 = 64 * metrics.scaledDensity + w0;
				float window_width = metrics.widthPixels;
				float w3 = window_width - w1;
				float w2 = w3 - w1;
				if (mX >= w0 && mX < w1) {
					Intent i = new Intent(this, MainActivity2.class);
					i.setAction("showhome");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} else if (mX >= w2 && mX < w3) {
					Intent i = createIntent(this, AppWidgetHelper.CALL_PLAY_PAUSE);
					startService(i);
				} else if (mX >= w3 && mX < window_width) {
					Intent i = createIntent(this, AppWidgetHelper.CALL_FF);
					startService(i);
				} 
			}
		}
		// START_NOT_STICKY keeps the system from recreating the service after it is killed unless
		// a new start intent arrives.
		return Service.START_NOT_STICKY;
	}

	private Intent createIntent(Context context, String command) {
		Intent i = new Intent(context, MediaPlayerService.class);
		i.setAction(command);
		return i;
	}

	@Override
	public void onDestroy() {
		// Removes the overlay that onCreate added. mView is cleared so a later setTouchView would
		// build a new view.
		mWindowManager.removeView(mView);
		mView = null;
	}

	private void setTouchView() {

		if (mView == null) {
			mView = new View(this) {
				@Override
				public boolean onTouchEvent(MotionEvent motionevent) {

					// onStartCommand compares mX against the button boundaries to decide which
					// command to send.
					mX = motionevent.getX();
					mY = motionevent.getY();
					return super.onTouchEvent(motionevent);
				}
			};
		}

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);

		mWindowManager.addView(mView, lp);
	}

	private WindowManager mWindowManager;
	private View mView;
	private float mX;
	private float mY;

}
