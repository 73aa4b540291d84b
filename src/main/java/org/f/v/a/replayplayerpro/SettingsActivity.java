/*
 * Shows the preference screen defined in an XML resource through the older PreferenceActivity API,
 * hence the deprecation suppression.
 */
package org.f.v.a.replayplayerpro;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The preferences of res/xml/preferences.xml.
 */
public class SettingsActivity extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
