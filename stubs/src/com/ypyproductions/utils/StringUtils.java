/*
 * Stand-in for the ypyproductions utils library: string helpers.
 */
package com.ypyproductions.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

	public static boolean isEmptyString(String s) {
		return s == null || s.length() == 0;
	}

	/** True for a whole number (digits, with an optional leading minus). */
	public static boolean isNumber(String s) {
		return s != null && s.matches("-?\\d+");
	}

	/** The string URL-encoded as UTF-8. */
	public static String urlEncodeString(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
