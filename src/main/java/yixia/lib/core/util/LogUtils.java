package yixia.lib.core.util;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * Logging of the upload and topic modules under one tag; written only while debug logging is on.
 */
public final class LogUtils {

    private static final String TAG = "yixia.lib.core";

    private LogUtils() {
    }

    public static void d(Object... msg) {
        DebugLog.d(TAG, msg);
    }

    public static void e(Object... msg) {
        DebugLog.e(TAG, msg);
    }

    /** Logs under the caller's own tag. */
    public static void log(String tag, Object... msg) {
        DebugLog.d(tag, msg);
    }
}
