/*
 * Copies every SearchItem field into a new editor row, which starts unticked because checked
 * defaults to false.
 */
package org.f.v.a.replayplayerpro.util.bean;

/**
 * A library row in the tag editor, with its tick.
 */
public class EditItem extends SearchItem {
	public boolean checked;

	public EditItem(SearchItem item) {
		type = item.type;
		id = item.id;
		title = item.title;
		album = item.album;
		artist = item.artist;
		data = item.data;
		rating = item.rating;
	}
}
