/*
 * A single static switch gates five level methods, each of which forwards to the matching
 * android.util.Log call. join builds the text and throwableOf picks the exception, both by
 * scanning the same varargs array.
 */
package video.yixia.tv.lab.logger;

import android.util.Log;

/**
 * Debug logging that writes to logcat only while debug logging is switched on (setIsDebug).
 * Each call joins its message parts in order; a Throwable part is written with its stack trace.
 */
public final class DebugLog {

    /**
     * Off by default, so nothing is logged until setIsDebug(true). volatile makes a switch made on
     * one thread visible to logging on others.
     */
    private static volatile boolean sDebug = false;

    private DebugLog() {
    }

    public static void setIsDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void v(String tag, Object... msg) {
        if (sDebug) {
            Log.v(tag, join(msg), throwableOf(msg));
        }
    }

    public static void d(String tag, Object... msg) {
        if (sDebug) {
            Log.d(tag, join(msg), throwableOf(msg));
        }
    }

    public static void i(String tag, Object... msg) {
        if (sDebug) {
            Log.i(tag, join(msg), throwableOf(msg));
        }
    }

    public static void w(String tag, Object... msg) {
        if (sDebug) {
            Log.w(tag, join(msg), throwableOf(msg));
        }
    }

    public static void e(String tag, Object... msg) {
        if (sDebug) {
            Log.e(tag, join(msg), throwableOf(msg));
        }
    }

    /**
     * Parts are joined with single spaces, Throwables are skipped and null parts print as "null".
     * For example, d(tag, "id", 7, null, ex) logs "id 7 null" with ex's trace. A null array gives
     * "null" and an empty one gives "".
     */
    private static String join(Object[] msg) {
        if (msg == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (Object part : msg) {
            if (part instanceof Throwable) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Only the first Throwable is passed to Log; any further ones are dropped.
     */
    private static Throwable throwableOf(Object[] msg) {
        if (msg != null) {
            for (Object part : msg) {
                if (part instanceof Throwable) {
                    return (Throwable) part;
                }
            }
        }
        return null;
    }
}
