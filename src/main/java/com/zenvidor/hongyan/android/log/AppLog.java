/*
 * Thin wrappers over android.util.Log. Each level comes with and without a tag, the untagged forms
 * use the "AppLog" tag, and log writes at verbose level.
 */
package com.zenvidor.hongyan.android.log;

import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    /**
     * Appends the time elapsed since startTime; for example, a start of 1000 and a call at 1250
     * gives "msg (250ms)". startTime must come from System.currentTimeMillis for the difference to
     * mean anything.
     */
    public static void logWithTime(String tag, String msg, long startTime) {
        Log.v(tag, msg + " (" + (System.currentTimeMillis() - startTime) + "ms)");
    }
}
