/*
 * Reads app string resources through AppContextHolder's context; getString uses Android's
 * formatting overload only when arguments are given, and getFormattedString just forwards to it.
 */
package resource;

import appcontext.AppContextHolder;

/**
 * Strings of the app's resources, read through the application context.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId, Object... args) {
        // With null or empty args the raw string comes back without formatting, so a literal
        // percent sign is kept as written.
        return args == null || args.length == 0
                ? AppContextHolder.getContext().getString(resId)
                : AppContextHolder.getContext().getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String[] getStringArray(int resId) {
        return AppContextHolder.getContext().getResources().getStringArray(resId);
    }
}
