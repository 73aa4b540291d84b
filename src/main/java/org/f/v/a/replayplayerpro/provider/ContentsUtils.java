/*
 * Tests the platform's external storage state for MEDIA_MOUNTED, the state in which storage can be
 * read and written.
 */
package org.f.v.a.replayplayerpro.provider;

import android.content.Context;
import android.os.Environment;

public class ContentsUtils {
	/**
	 * True while external storage is mounted.
	 */
	public static boolean isSDCard(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
