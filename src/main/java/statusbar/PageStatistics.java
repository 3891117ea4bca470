package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import config.ConfigManager;

/**
 * The status bar of a page: its colour follows the black theme ("kg_black_theme_model") or the
 * theme colour, and it is hidden while the page is in landscape.
 */
public class PageStatistics {

    private static final int LIGHT = Color.WHITE;
    private static final int DARK = Color.BLACK;

    /** The page's status bar colour as the theme gives it. */
    public static void applyStatusBarColor(Activity activity) {
        if (ConfigManager.getInstance().getBoolean("kg_black_theme_model", false)) {
            setColor(activity, DARK);
            return;
        }
        String theme = StatusBarTinter.themeColor;
        int color = LIGHT;
        if (!TextUtils.isEmpty(theme)) {
            try {
                color = Color.parseColor(theme);
            } catch (IllegalArgumentException ignored) {
                // a bad colour keeps the default
            }
        }
        setColor(activity, color);
    }

    public static void applyStatusBar(Activity activity) {
        applyStatusBarColor(activity);
    }

    public static void onThemeChanged(Activity activity) {
        applyStatusBarColor(activity);
    }

    /** Sets a "#AARRGGBB" or "#RRGGBB" colour; a bad colour changes nothing. */
    public static void setStatusBarColor(String color, Activity activity) {
        try {
            setColor(activity, Color.parseColor(color));
        } catch (IllegalArgumentException ignored) {
            // nothing to set
        }
    }

    /** Landscape pages are full screen; portrait ones show the status bar. */
    public static void reportOrientation(Activity activity, boolean landscape) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (landscape) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void reportOrientation(Activity activity) {
        reportOrientation(activity, false);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        reportOrientation(activity, fullScreen);
    }

    public static void update(Activity activity, boolean landscape) {
        reportOrientation(activity, landscape);
    }

    private static void setColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            boolean light = ColorUtils.calculateLuminance(color) > 0.5f;
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
