/*
 * Hands the widget host a MyRemoteViewsFactory, built with the application context and the
 * request's intent, to supply the widget's collection views.
 */
package org.f.v.a.replayplayerpro.appwidget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.RemoteViewsService;

@SuppressLint("NewApi")
public class MyWidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new MyRemoteViewsFactory(getApplicationContext(), intent);
	}

}
