/*
 * Each method passes the tag, message and any throwable to the android.util.Log method of the same
 * name; only d and e take a throwable.
 */
package com.mobile.bizo.common;

/**
 * The library's log, forwarding to android.util.Log.
 */
public final class Log {
	private Log() {
	}

	public static void d(String tag, String message) {
		android.util.Log.d(tag, message);
	}

	public static void d(String tag, String message, Throwable t) {
		android.util.Log.d(tag, message, t);
	}

	public static void e(String tag, String message) {
		android.util.Log.e(tag, message);
	}

	public static void e(String tag, String message, Throwable t) {
		android.util.Log.e(tag, message, t);
	}

	public static void i(String tag, String message) {
		android.util.Log.i(tag, message);
	}

	public static void v(String tag, String message) {
		android.util.Log.v(tag, message);
	}
}
