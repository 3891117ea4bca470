package video.yixia.tv.lab.system;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Screen orientation, time text for players, and whether a context can still show UI.
 */
public final class CommonTools {

    private CommonTools() {
    }

    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Turns the activity to landscape (sensor) or back to portrait. */
    public static void changeScreenOrientation(Activity activity, boolean landscape) {
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String StringForTime(int timeMs) {
        int totalSeconds = Math.max(0, timeMs) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** False for null, and for an activity (or one a context wraps) that is finishing or destroyed. */
    public static boolean isValidContext(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        if (current instanceof Activity) {
            Activity activity = (Activity) current;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
