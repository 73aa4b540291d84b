/*
 * Reports whether a wired headset is plugged in, returning false on Donut and older without asking
 * AudioManager.
 */
package ru.belnonix.mp3playerlite.service;

import android.media.AudioManager;
import android.os.Build;

public class HeadsetHelper {

    // AudioManager.isWiredHeadsetOn is only queried above SDK 4
    public static boolean isWiredHeadsetOn(AudioManager audiomgr) {

        boolean b = false;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			b = audiomgr.isWiredHeadsetOn();
		}
        
        return b;
    }
}
