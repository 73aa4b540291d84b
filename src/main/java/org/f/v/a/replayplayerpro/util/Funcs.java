/*
 * Pulls the whole number at the start of a string, falling back to 0.
 */
package org.f.v.a.replayplayerpro.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Funcs {
	/**
	 * Leading spaces are skipped and at most nine digits are taken, so the value always fits an
	 * int: "1234567890" gives 123456789, and a sign, as in "-3", gives 0.
	 */
	private static final Pattern LEADING_NUMBER = Pattern.compile("^\\s*(\\d{1,9})");

	/**
	 * The number at the start of s, so "3/12" gives 3; 0 for null or when s starts with none.
	 */
	public static int parseInt(String s) {
		if (s == null) {
			return 0;
		}
		Matcher m = LEADING_NUMBER.matcher(s);
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}
}
