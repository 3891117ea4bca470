package app.util;

import android.util.Log;

/**
 * Debug logging that the app switches on with its debug mode; while off, nothing is logged.
 */
public final class DebugLogger {

    private static volatile boolean enabled;

    private DebugLogger() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DebugLogger.enabled = enabled;
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
