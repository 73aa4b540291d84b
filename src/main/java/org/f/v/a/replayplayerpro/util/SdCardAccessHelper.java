/*
 * Tells whether a path exists on disk, treating null as absent; File.exists is also true for a
 * directory.
 */
package org.f.v.a.replayplayerpro.util;

import java.io.File;

public class SdCardAccessHelper {
	/**
	 * True when path names an existing file.
	 */
	public static boolean existCachFile(String path) {
		return path != null && new File(path).exists();
	}
}
