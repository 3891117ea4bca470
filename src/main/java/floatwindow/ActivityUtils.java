package floatwindow;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

/**
 * What the mini player's floating window may use.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** A toast window needs no permission before Android 7.1.1; later ones refuse it. */
    public static boolean preferToastWindow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
    }

    /** Whether the app may draw over other apps. */
    public static boolean isFloatWindowAllowed(Activity activity) {
        if (activity == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }
}
