/*
 * Stand-in for the ypyproductions utils library: logging through android.util.Log.
 */
package com.ypyproductions.utils;

import android.util.Log;

public class DBLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
