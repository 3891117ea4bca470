package com.pelteno.view;

import android.os.SystemClock;

/**
 * Guards against double taps.
 */
public final class ClickUtils {

    private ClickUtils() {
    }

    public static final class FastClick {
        static final long MIN_INTERVAL_MS = 500;

        private static long lastClickTime;

        private FastClick() {
        }

        /**
         * True when this click comes within 500 ms of the last click that was let through; such
         * a click is to be ignored, and the window still runs from the earlier click.
         */
        public static synchronized boolean isFastClick() {
            return isFastClick(SystemClock.elapsedRealtime());
        }

        static synchronized boolean isFastClick(long now) {
            if (lastClickTime != 0 && now - lastClickTime >= 0 && now - lastClickTime < MIN_INTERVAL_MS) {
                return true;
            }
            lastClickTime = now;
            return false;
        }
    }
}
