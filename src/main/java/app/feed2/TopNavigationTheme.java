/*
 * Helpers for the top navigation look. They read the theme colour held in
 * StatusBarTinter.themeColor and the config switch for the top navigation, and the navigation mode
 * is derived from that switch and the current skin.
 */
package app.feed2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.kg.v1.skin.SkinChangeHelper;

import app.config.GlobalConfig2;
import app.feed.ui.FeedUiConfig;
import statusbar.StatusBarTinter;

public class TopNavigationTheme {

    public static void setStatusBarMode(Activity activity, boolean isNavigation) {
    }

    public static void applyBackgroundColor(View parentLayout) {
        try {
            // Color.parseColor throws on a malformed string; the catch prints it and leaves the
            // background unchanged.
            if (!TextUtils.isEmpty(StatusBarTinter.themeColor)) {
                parentLayout.setBackgroundColor(Color.parseColor(StatusBarTinter.themeColor));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the remote switch and the search bar are both on.
     */
    public static boolean isTopNavigationOpen() {
        return GlobalConfig2.getInstance().getBoolean("bobo_top_navigation_isopen", false) &&
                FeedUiConfig.isSearchBarOpen();
    }

    public static String getThemeColor() {
        String themeColor = StatusBarTinter.themeColor;
        if (TextUtils.isEmpty(themeColor)) {
            // When no theme colour is set, this fixed default is returned instead.
            themeColor = "#E54928";
        }
        return themeColor;
    }

    /**
     * Returns 1 only when the top navigation is closed and a non-default skin is active, and 0
     * otherwise.
     */
    public static int getNavigationMode() {
        int navigationMode = 0;
        if (!isTopNavigationOpen() && !SkinChangeHelper.getInstance().isDefaultMode()) {
            navigationMode = 1;
        }
        return navigationMode;
    }
}
