package yixia.lib.core.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, portrait. The default size is the screen's at first use, kept
 * while later calls follow rotation and window changes.
 */
public final class ScreenUtils {

    private static int defaultWidth;
    private static int defaultHeight;

    private ScreenUtils() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = metrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = metrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static synchronized int getDefaultWidth() {
        if (defaultWidth == 0) {
            defaultWidth = getScreenWidth();
        }
        return defaultWidth;
    }

    public static synchronized int getDefaultHeight() {
        if (defaultHeight == 0) {
            defaultHeight = getScreenHeight();
        }
        return defaultHeight;
    }
}
