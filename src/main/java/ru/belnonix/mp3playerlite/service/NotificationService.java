/*
 * Turns taps on a custom status-bar notification into player commands. onCreate adds an invisible
 * overlay view that records the last touch position in mX and mY. A "Click" start intent then maps
 * mX onto the button areas of one of two layouts, chosen by the keep-notification preference.
 * Depending on the area, it opens MainActivity2 or sends a control action to MediaPlayerService.
 * The overlay must already be in place before clicks arrive, because until a touch is seen mX
 * stays 0, which falls in the home-button area.
 */
package ru.belnonix.mp3playerlite.service;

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

import org.f.v.a.replayplayerpro.MainActivity2;
import org.f.v.a.replayplayerpro.R;
import org.f.v.a.replayplayerpro.appwidget.AppWidgetHelper;
import org.f.v.a.replayplayerpro.service.MediaPlayerService;

public class NotificationService extends Service {

	private WindowManager mWindowManager;
	private View mView;
	
	/**
	 * Last touch coordinates, written by the overlay view and read in onStartCommand.
	 */
	private float mX, mY;
	
	@Override
	public void onCreate() {
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		setTouchView();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null && "Click".equals(intent.getAction())) {

			DisplayMetrics metrics = new DisplayMetrics();
			mWindowManager.getDefaultDisplay().getMetrics(metrics);
			
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			
			boolean useKeepNoti = pref.getBoolean("key.useKeepNotification", false);
			
			int statusview_id;
			
			if (useKeepNoti) {
				statusview_id = R.layout.statusbar;
			} else {
				statusview_id = R.layout.statusbar2;
			}

			if(statusview_id == R.layout.statusbar) {
				// home button, then four equal slots for the remaining width
				float btnwidth = 64 * metrics.scaledDensity;
				float w0 = 0 * metrics.scaledDensity;
				float w1 = w0 + btnwidth;
				float sepsize = (metrics.widthPixels - w1) / 4;
				float w2 = w1 + sepsize;
				float w3 = w2 + sepsize;
				float w4 = w3 + sepsize;
				float w5 = w4 + sepsize;
				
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
				// home button on the left, two buttons at the right edge
				float btnwidth = 64 * metrics.scaledDensity;
				float w0 = 0 * metrics.scaledDensity;
				float w1 = w0 + btnwidth;
				float w3 = metrics.widthPixels - w1;
				float w4 = w3 - w1;
		
				if(mX >= w0 && mX < w1) {
					Intent i = new Intent(this, MainActivity2.class);
					i.setAction("showhome");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} else if (mX >= w4 && mX < w3) {
					Intent i = createIntent(this, AppWidgetHelper.CALL_PLAY_PAUSE);
					startService(i);
				} else if (mX >= w3 && mX < metrics.widthPixels) {
					Intent i = createIntent(this, AppWidgetHelper.CALL_FF);
					startService(i);
				}	
			}
		}

		// START_NOT_STICKY means the system does not restart the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the addView in onCreate; the overlay would otherwise stay on screen after the
		// service ends.
		mWindowManager.removeView(mView);
		mView = null;
	}

	private Intent createIntent(Context context, String action) {
		Intent i = new Intent(context, MediaPlayerService.class);
		i.setAction(action);
		return i;
	}
	
	private void setTouchView() {
		if(mView == null) {
			mView = new View(this) {
				
				@Override
				public boolean onTouchEvent(MotionEvent event) {
					// Coordinates are relative to the overlay view and are kept for the next
					// "Click" intent.
					mX = event.getX();
					mY = event.getY();
					return super.onTouchEvent(event);
				}
			};
		}
		// TYPE_SYSTEM_OVERLAY requires the SYSTEM_ALERT_WINDOW permission.
		// FLAG_WATCH_OUTSIDE_TOUCH asks for notice of touches outside the view.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, 
						WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
						PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mView, params);
	}
}
