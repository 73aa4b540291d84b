/*
 * A mutable holder for one library entry, where type decides which of the public fields carry
 * meaning.
 */
package org.f.v.a.replayplayerpro.util.bean;

/**
 * One row of the library list: a GROUP header, an album, an artist or a song. Songs also stand
 * in the play queue.
 */
public class SearchItem {
	public enum ITEM_TYPE { GROUP, ALBUM, ARTIST, SONG }

	public ITEM_TYPE type;
	/** The song's row id; 0 for the other types. */
	public long id;
	/** A song's title, or a GROUP's name. */
	public String title;
	public String album;
	public String artist;
	/** The song's file path. */
	public String data;
	public float rating;
}
