package video.yixia.tv.lab.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

/**
 * Screen and status bar sizes, and the soft keyboard height once it has been seen. The screen
 * size is read once and kept until clearScreenSize; correctScreenSize sets the height to the
 * content height the app measured.
 */
public final class SystemProperty {

    private static final String PREFS = "system_property";
    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";

    private static int screenWidth;
    private static int screenHeight;

    private SystemProperty() {
    }

    private static void readScreenSize(Context context) {
        if (screenWidth <= 0 || screenHeight <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
            screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        }
    }

    /** The width in portrait, the shorter side. */
    public static int getScreenWidth(Context context) {
        readScreenSize(context);
        return screenWidth;
    }

    /** The height in portrait, the longer side. */
    public static int getScreenHeight(Context context) {
        readScreenSize(context);
        return screenHeight;
    }

    public static void correctScreenSize(Context context, int contentHeight) {
        readScreenSize(context);
        if (contentHeight > 0) {
            screenHeight = contentHeight;
        }
    }

    public static void clearScreenSize() {
        screenWidth = 0;
        screenHeight = 0;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The last keyboard height stored, or 0. */
    public static int getKeyboardHeight(Context context) {
        return prefs(context).getInt(KEY_KEYBOARD_HEIGHT, 0);
    }

    public static void setKeyboardHeight(Context context, int height) {
        prefs(context).edit().putInt(KEY_KEYBOARD_HEIGHT, height).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
