/*
 * Reads the primary and secondary text colours from resources once, when a ViewCache is built, and
 * applies them to TextViews by string key. Only code in this package can build a ColorSet, because
 * its constructor has no modifier.
 */
package org.f.v.a.replayplayerpro.util;

import android.content.Context;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.f.v.a.replayplayerpro.R;

/**
 * View settings shared by the list rows: the text colours by key.
 */
public class ViewCache {
	private final ColorSet colorset;

	public ViewCache(Context context) {
		this.colorset = new ColorSet(context);
	}

	public ColorSet getColorset() {
		return colorset;
	}

	public static class ColorSet {
		private final Map<String, Integer> colors = new HashMap<String, Integer>();

		ColorSet(Context context) {
			// The ints are copied into the map here, so the views get the colour values as they
			// stood when the cache was built.
			colors.put("key.default.pri.color", context.getResources().getColor(R.color.default_pri_color));
			colors.put("key.default.sec.color", context.getResources().getColor(R.color.default_sec_color));
		}

		/**
		 * Sets the text colour kept under key; an unknown key leaves the view as it is.
		 */
		public void setColor(String key, TextView view) {
			Integer color = colors.get(key);
			if (color != null) {
				view.setTextColor(color);
			}
		}
	}
}
