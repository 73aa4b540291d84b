/*
 * Defines the contract of the player's content provider: its authority, a base URI for each table
 * or command path, an integer code for each URI kind, and the column names used in queries and
 * inserts. Every URI is built by appending a path to CONTENT_AUTHORITY_SLASH. The nested
 * interfaces group column names per table. Those extending Media or AudioMedia inherit the parent
 * columns, so a table's name set is its own constants plus those of its parents.
 */
package org.f.v.a.replayplayerpro.consts;

import android.net.Uri;

public interface MediaConsts {
	
	/**
	 * Same string as the app's package name. A provider must be registered under this authority
	 * for these URIs to resolve.
	 */
	String AUTHORITY = "org.f.v.a.replayplayerpro";
	
	/**
	 * Paths are appended after the trailing slash, for example "audio/media" for
	 * MEDIA_CONTENT_URI.
	 */
	String CONTENT_AUTHORITY_SLASH = "content://" + AUTHORITY + "/";
	
	/**
	 * Each code is a distinct int, one for the collection form and one for the single-row (_ID)
	 * form of each path. 29 is not assigned, so the codes are not contiguous.
	 */
	int CODE_MEDIA 		    = 0;
	int CODE_MEDIA_ID 		= 1;
	int CODE_ALBUMS 		= 2;
	int CODE_ALBUMS_ID 	    = 3;
	int CODE_ARTIST 		= 4;
	int CODE_ARTIST_ID      = 5;
	int CODE_PLAYLIST		= 6;
	int CODE_PLAYLIST_ID 	= 7;
	int AUDIO_ALBUMART		= 8;
	int AUDIO_ALBUMART_ID	= 9;
	int AUDIO_ALBUMART_FILE_ID = 10;
	int CODE_PLAYLISTMEMBER	= 11;
	int CODE_PLAYLISTMEMBER_ID	= 12;
	int CODE_FAVORITE		= 13;
	int CODE_FAVORITE_ID	= 14;
	int CODE_VIDEO          = 15;
	int CODE_VIDEO_ID       = 16;
	int CODE_ORDER_AUDIO    = 17;
	int CODE_ORDER_AUDIO_ID = 18;
	int CODE_GENRES			= 19;
	int CODE_GENRES_ID		= 20;
	int CODE_GENRESMEMBER	= 21;
	int CODE_GENRESMEMBER_ID = 22;
	int CODE_CLEAR			= 23;
	int CODE_RESET			= 24;
	int CODE_AUTH			= 25;
	int CODE_PING			= 26;
	int CODE_FILE           = 27;
	int CODE_FILE_ID        = 28;
	int CODE_PREF			= 30;
	int CODE_BOOKMARK 		= 31;
	int CODE_BOOKMARK_ID 	= 32;

	
	/**
	 * Interface fields are implicitly public static final, so each Uri is parsed once, when
	 * MediaConsts is first initialized.
	 */
	Uri MEDIA_CONTENT_URI = Uri.parse(CONTENT_AUTHORITY_SLASH + "audio/media");
	Uri ALBUM_CONTENT_URI = Uri.parse(CONTENT_AUTHORITY_SLASH + "audio/albums");
	Uri ARTIST_CONTENT_URI = Uri.parse(CONTENT_AUTHORITY_SLASH + "audio/artist");
	Uri PLAYLIST_CONTENT_URI = Uri.parse(CONTENT_AUTHORITY_SLASH + "audio/playlist");
	Uri PLAYLIST_MEMBER_CONTENT_URI = Uri.parse(CONTENT_AUTHORITY_SLASH + "audio/playlistmember");
	Uri FAVORITE_CONTENT_URI = Uri.parse(CONTENT_AUTHORITY_SLASH + "audio/favorite");
	Uri VIDEO_CONTENT_URI = Uri.parse(CONTENT_AUTHORITY_SLASH + "video/media");
	Uri PLAYBACK_CONTENT_URI = Uri.parse(CONTENT_AUTHORITY_SLASH+ "order/audio");
	Uri FOLDER_CONTENT_URI = Uri.parse(CONTENT_AUTHORITY_SLASH+ "audio/file");
	Uri GENRES_CONTENT_URI = Uri.parse(CONTENT_AUTHORITY_SLASH+ "audio/genres");
	Uri GENRES_MEMBER_CONTENT_URI = Uri.parse(CONTENT_AUTHORITY_SLASH+ "audio/genresmember");
	Uri AUTH_CONTENT_URI	= Uri.parse(CONTENT_AUTHORITY_SLASH + "config/auth");
	Uri URL_CONTENT_URI	= Uri.parse(CONTENT_AUTHORITY_SLASH + "config/url");
	Uri PING_CONTENT_URI	= Uri.parse(CONTENT_AUTHORITY_SLASH + "config/ping");
	Uri CLEAR_CONTENT_URI	= Uri.parse(CONTENT_AUTHORITY_SLASH + "config/clear");
	Uri RESET_CONTENT_URI	= Uri.parse(CONTENT_AUTHORITY_SLASH + "config/reset");
	Uri BOOKMARK_CONTENT_URI	= Uri.parse(CONTENT_AUTHORITY_SLASH + "audio/bookmark");
	

	/**
	 * Base columns shared by the media tables. The underscored names (_id, _data, _size,
	 * _display_name) follow Android's MediaStore column names.
	 */
	interface Media {
		String _ID = "_id";
		String DATA = "_data";
		String SIZE = "_size";
		String TITLE = "title";
		String DATE_ADDED = "date_added";
		String DATE_MODIFIED = "date_modified";
		String MIME_TYPE = "mime_type";
		String DISPLAY_NAME = "_display_name";
		String ENCODING = "encoding";
	}
	
	/**
	 * These file-table columns differ from Media: the path is "data" and the size is "size",
	 * without the leading underscore, so the two sets are not interchangeable.
	 */
	interface FileMedia {
		String DATE_MODIFIED = "date_modified";
		String DATA = "data";
		String KEEPPATH = "keep_path";
		String TYPE = "type";
		String TITLE = "title";
		String _ID = "_id";
		String SIZE = "size";
	}

	interface AudioMedia extends Media{
		String TITLE_KEY = "title_key";
		String YEAR = "year";
		String DURATION = "duration";
		String TRACK = "track";
		String ALBUM = "album";
		String ALBUM_ID = "album_id";
		/**
		 * Redeclares TITLE with the same value it inherits from Media, so AudioMedia.TITLE and
		 * Media.TITLE are equal.
		 */
		String TITLE = "title";
		String ARTIST = "artist";
		String ARTIST_ID = "artist_id";
		String ALBUM_KEY = "album_key";
		String ARTIST_KEY = "artist_key";
		String MEDIA_KEY = "media_key";
		String COMPOSER = "composer";
		String IS_ALARM = "is_alarm";
		String IS_MUSIC = "is_music";
		String IS_NOTIFICATION = "is_notification";
		String IS_RINGTONE = "is_ringtone";
		String AUDIO_CACHE_FILE = "cache_file";
		/**
		 * The same column name "point" is used in the album, artist and favorite tables.
		 */
		String FAVORITE_POINT  = "point";
	}

	interface AudioAlbum extends Media {
		String ALBUM_KEY = "album_key";
		String ALBUM = "album";
		String ALBUM_ID = "album_id";
		String NUMBER_OF_SONGS = "numsongs";
		String NUMBER_OF_SONGS_FOR_ARTIST = "numsongs_by_artist";
		String FIRST_YEAR = "minyear";
		String LAST_YEAR = "maxyear";
		String ARTIST = "artist";
		String ARTIST_KEY = "artist_key";
		String ALBUM_INIT_FLG = "init_flg";
		String ALBUM_ART = "album_art";
		String FAVORITE_POINT  = "point";
	}

	interface AudioArtist extends Media {
		String ARTIST_KEY = "artist_key";
		String ARTIST = "artist";
		String NUMBER_OF_ALBUMS = "number_of_albums";
		String NUMBER_OF_TRACKS = "number_of_tracks";
		String FAVORITE_POINT  = "point";
	}

	interface AudioPlaylist extends Media {
		String PLAYLIST_KEY = "playlist_key";
		String NAME = "name";
		/**
		 * Re-exposed from Media with identical values, so AudioPlaylist.DATA and Media.DATA name
		 * the same column.
		 */
		String DATA = Media.DATA;
		String DATE_ADDED = Media.DATE_ADDED;
		String DATE_MODIFIED = Media.DATE_MODIFIED;
	}

	interface AudioPlaylistMember extends AudioMedia {
		String CONTENT_DIRECTORY = "members";
		String PLAYLIST_ID = "playlist_id";
		String AUDIO_ID = "audio_id";
		String PLAY_ORDER = "play_order";
	}

	interface AudioGenres extends Media {
		String GENRES_KEY = "genres_key";
		String NAME = "name";
	}

	interface AudioGenresMember extends AudioMedia {
		String CONTENT_DIRECTORY = "members";
		String GENRE_ID = "genre_id";
		String AUDIO_ID = "audio_id";
		/**
		 * Genre members sort by default on the title_key column that AudioMedia defines.
		 */
		String DEFAULT_SORT_ORDER = AudioMedia.TITLE_KEY;
	}

	/**
	 * Stands alone rather than extending Media, so only these four names belong to it.
	 */
	interface AudioFavorite {
		String _ID = "_id";
		String MEDIA_ID = "media_id";
		String TYPE = "type";
		String POINT = "point";
	}

	interface VideoMedia {
		String _ID = "_id";
		String DATA = "_data";
		String SIZE = "_size";
		String TITLE = "title";
		String DATE_ADDED = "date_added";
		String DATE_MODIFIED = "date_modified";
		String MEDIA_KEY = "media_key";
		String MIME_TYPE = "mime_type";
		String RESOLUTION = "resolution";
		String DURATION = "duration";
	}

	interface FileType {
		String FOLDER = "folder";
		String ZIP = "zip";
		String ZIPENTRY = "zipentry";
		String AUDIO = "audio";
		String VIDEO = "video";
	}

	interface Session {
		String _ID = "_id";
		String SESSION_KEY = "session_key";
	}

	interface Auth {
		String _ID = "_id";
		String AUTH_URL = "authurl";
		String AUTH_KEY = "authkey";
		String PARAM1 = "param1";
		String PARAM2 = "param2";
		String PARAM3 = "param3";
		String PARAM4 = "param4";
	}

	interface Url {
		String _ID = "_id";
		String PATH = "path";
	}

}
