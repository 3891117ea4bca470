package tv.yixia.component.third.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Whether a context can still take an image load: Glide refuses a destroyed activity.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * False for null and for an activity (or a context wrapping one) that is finishing or
     * destroyed; true otherwise.
     */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        Context current = context;
        while (!(current instanceof Activity) && current instanceof ContextWrapper) {
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == null || base == current) {
                break;
            }
            current = base;
        }
        if (current instanceof Activity) {
            Activity activity = (Activity) current;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static boolean isAlive(Context context) {
        return isValidContext(context);
    }

    public static boolean isContextAlive(Context context) {
        return isValidContext(context);
    }
}
