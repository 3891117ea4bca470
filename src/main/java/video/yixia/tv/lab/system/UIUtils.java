package video.yixia.tv.lab.system;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Sizes in pixels, and view visibility.
 */
public final class UIUtils {

    private UIUtils() {
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The Kotlin callers pass whole dips. */
    public static int dipToPx(Context context, int dip) {
        return dipToPx(context, (float) dip);
    }

    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** True for xhdpi and above. */
    public static boolean isHighDpiDevice(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }

    /** Sets the visibility only when the view exists and it changes. */
    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
