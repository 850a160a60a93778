/*
 * Stand-in for the Batch SDK's Logger (see com.batch.android.Batch), writing to the Android log.
 */
package com.batch.android.core;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Batch";

    private Logger() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(boolean internal, String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Exception e) {
        Log.e(TAG, message, e);
    }

    public static void warning(boolean internal, String message) {
        Log.w(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
