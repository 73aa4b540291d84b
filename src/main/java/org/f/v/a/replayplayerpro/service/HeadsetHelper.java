/*
 * Reports whether a wired headset is plugged in, and returns false on platform versions up to and
 * including Donut.
 */
package org.f.v.a.replayplayerpro.service;

import android.media.AudioManager;
import android.os.Build;

public class HeadsetHelper {
	public static boolean isWiredHeadsetOn(AudioManager audiomgr){
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
		    return audiomgr.isWiredHeadsetOn();
		} else {
		    return false;
		}
	}
}
