/*
 * Converts dp to pixels with the resources' display metrics, reads the screen size in pixels, and
 * switches an activity's window in and out of immersive full screen. Every method is static and
 * keeps no state, and both conversion aliases delegate to dpToPx.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sizes on the screen for the game and reader pages, and the full-screen display of a game.
 */
public class DisplayUtils {

    public static float dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the metrics' density, e.g. 10dp at density 3.0 gives
        // 30.0; the float is not rounded, so callers needing whole pixels must round it
        // themselves.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** A game plays full screen with the screen kept on; off restores the page. */
    public static void setGameDisplay(Activity activity, boolean on) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (on) {
            // The window flags hide the status bar and keep the screen on; the system UI flags
            // below also hide the navigation bar, and sticky immersive lets a swipe show the bars
            // only briefly.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Replaces all system UI flags at once, so any set elsewhere are cleared too, not only
            // the three set above.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
