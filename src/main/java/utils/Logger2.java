/*
 * Writes debug, info and warn lines through android.util.Log only while a shared flag is on, and
 * shows short toasts. The flag starts false, so nothing is logged until setDebugEnabled(true);
 * debug and log both route through d.
 */
package utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * Log output of the game and reader modules, written only while debugging is on, and their short
 * toasts.
 */
public class Logger2 {

    /**
     * Volatile so a change made on one thread is seen by logging calls on others.
     */
    private static volatile boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void d(String tag, String msg) {
        if (debugEnabled) {
            // valueOf turns a null message into "null", since Log refuses a null message.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (debugEnabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    /** A short toast; nothing for an empty text. */
    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            // The application context keeps the toast from holding on to a finishing activity.
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }
}
