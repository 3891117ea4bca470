package video.yixia.tv.lab.utils;

import android.os.SystemClock;

/**
 * Tells a second tap within half a second of the one before.
 */
public final class NoDoubleClickUtils {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    private NoDoubleClickUtils() {
    }

    /** True when the last call was less than 500 ms ago; every call counts as a tap. */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean doubleClick = lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return doubleClick;
    }
}
