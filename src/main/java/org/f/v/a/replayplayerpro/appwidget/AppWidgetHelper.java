/*
 * Collects constants and helpers for the widget code: info keys, action strings, component names,
 * a bit mask for playback status, and album-art file naming. getAlbumKey turns an album and artist
 * into an integer key, and createAlbumArtFile maps that key to a JPEG in a fixed external-storage
 * cache folder. Callers must pass the same album and artist each time to reach the same file. The
 * intent helpers address the player's service and main activity by explicit package and class
 * name.
 */
package org.f.v.a.replayplayerpro.appwidget;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

public class AppWidgetHelper {

    // Defining Public Properties
    /**
     * Key of info(album)
     */
    public static final String KEY_DISP_ALBUM = "album";

    /**
     * Key of info(artist)
     */
    public static final String KEY_DISP_ARTIST = "artist";
    /**
     * Key of info(status)
     */
    public static final String KEY_DISP_STAT = "stat";
    /**
     * Key of info(title)
     */
    public static final String KEY_DISP_TITLE = "title";

    public static final String CALL_APPWIDGET_DISPLAY = "org.f.v.a.replayplayerpro.appwidget.APPWIDGET_DISPLAY";
    public static final String CALL_PLAY_PAUSE = "MediaPlayerService.Call.PLAY_PAUSE";
    public static final String CALL_STOP = "MediaPlayerService.Call.Stop";
    public static final String CALL_REW = "MediaPlayerService.Call.REW";
    public static final String CALL_FF = "MediaPlayerService.Call.FF";
    public static final String CALL_SHUFFLE = "MediaPlayerService.Call.SHUFFLE";
    public static final String CALL_LOOP = "MediaPlayerService.Call.LOOP";
    public static final String CALL_UPDATEWIDGET = "MediaPlayerService.Call.UPDATEWIDGET";
    public static final String JUSTPLAYER_PKGNAME = "org.f.v.a.replayplayerpro";
    public static final String JUSTPLAYER_SRV_CLASSNAME = "org.f.v.a.replayplayerpro.service.MediaPlayerService";
    public static final String JUSTPLAYER_MAIN_CLASSNAME = "org.f.v.a.replayplayerpro.MainActivity";


    // status mask
    public static final int FLG_PLAY    = 0x1;
    /**
     * The FLG_ values are single bits, so they can be OR-ed into one status int and tested with
     * AND. For example, FLG_PLAY | FLG_SHUFFLE | FLG_HASLIST is 0x1 + 0x20 + 0x200 = 0x221.
     */
    public static final int FLG_PAUSE   = 0x2;
    public static final int FLG_STOP    = 0x4;
    public static final int FLG_LOOP1   = 0x8;
    public static final int FLG_LOOP2   = 0x10;
    public static final int FLG_SHUFFLE = 0x20;
    public static final int FLG_HASNEXT = 0x40;
    public static final int FLG_HASFOWD = 0x80;
    public static final int FLG_HASLIST = 0x200;


    /**
     * Resolved once when the class loads, from the external storage root at that moment.
     */
    private static final File _rootdir = new File(Environment.getExternalStorageDirectory(),
            "data/org.f.v.a.replayplayerpro/cache/.albumart/");

    /**
     * Retrieve Consts key of album art.
     * @param album 
     * @param artist 
     * @return Hashcode
     */
    public static Integer getAlbumKey(String album, String artist) {
		// Each string is trimmed before hashing, and when both are present they are joined with no
		// separator. For example, album " A " and artist "B" hash "AB", which gives 65*31+66 =
		// 2081, so the art file is 2081.jpg. If both are null, the key is 0.
		Integer key = 0; 
   		if ( album != null && artist != null ) {
			key = (album.trim() + artist.trim()).hashCode();
		} else if ( album != null ) {
			key = album.trim().hashCode();
		} else if ( artist != null ) {
			key = artist.trim().hashCode();
		}
		return key;
    }
    
    /**
     * create album art file.
     * @param key
     * @return file
     */
    public static File createAlbumArtFile( Integer key ) {
		return new File( _rootdir, key + ".jpg");
    }
    
    public static Intent createServiceIntent(Context context,String action) {
        Intent intent = new Intent();
        // Setting an explicit component sends the intent to that service class whether or not the
        // service declares a filter for the action.
        intent.setClassName(JUSTPLAYER_PKGNAME,JUSTPLAYER_SRV_CLASSNAME);
        intent.setAction( action );
        return intent;
    }

    public static Intent createActivityIntent(Context context) {
        Intent intent = new Intent();
        // Only the component is set; the intent carries no action, data or flags.
        intent.setClassName(JUSTPLAYER_PKGNAME,JUSTPLAYER_MAIN_CLASSNAME);
        return intent;
    }
}
