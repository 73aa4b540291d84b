/*
 * Checks that the launcher intent and the widget's activity intent both reach MainActivity2, the
 * widget one through an alias whose target is MainActivity2, and that launching yields that
 * activity.
 */
package org.f.v.a.replayplayerpro;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ResolveInfo;

import org.f.v.a.replayplayerpro.appwidget.AppWidgetHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherAndWidgetOpenTheLibraryScreen() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(MainActivity2.class.getName(),
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
		ResolveInfo alias = app.getPackageManager().resolveActivity(AppWidgetHelper.createActivityIntent(app), 0);
		assertEquals(MainActivity2.class.getName(), alias.activityInfo.targetActivity);
		// The service is registered first so the activity's bind during setup has a binder to
		// reach.
		Host.service();
		assertEquals(MainActivity2.class, Host.launch().get().getClass());
	}
}
