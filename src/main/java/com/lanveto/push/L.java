package com.lanveto.push;

import android.util.Log;

/**
 * Log of the push channels. Debug lines are written only while the "Push" tag is loggable at
 * DEBUG level (adb shell setprop log.tag.Push DEBUG); errors always.
 */
public final class L {

    private static final String DEBUG_TAG = "Push";

    private L() {
    }

    public static boolean isDebug() {
        return Log.isLoggable(DEBUG_TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg), t);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
