/*
 * Converts density-independent pixels to whole pixels using the display metrics of the context's
 * resources.
 */
package display;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** dp in whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
