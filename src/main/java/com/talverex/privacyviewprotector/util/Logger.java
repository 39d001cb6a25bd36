package com.talverex.privacyviewprotector.util;

import android.util.Log;

/**
 * Writes to the Android log, under the app's tag unless a tag is given.
 */
public class Logger {
    /**
     * Calls without a tag log under this one, so logcat can be filtered by it.
     */
    private static final String TAG = "PrivacyViewProtector";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
