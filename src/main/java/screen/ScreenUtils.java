package screen;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import appcontext.AppContextHolder;

/**
 * Screen and player sizes, in pixels, of the device the app runs on. The screen size is read from
 * the application context once and kept until onTrimMemory drops it. Players are 16:9: the big
 * one fills the screen's short side, the small (card) one keeps 15dp on either side.
 */
public class ScreenUtils {

    private static final int TITLE_BAR_DP = 44;
    private static final int BOTTOM_BAR_DP = 50;
    private static final int SEARCH_BAR_DP = 40;
    private static final int SMALL_PLAYER_MARGIN_DP = 15;

    private static volatile int shortSide;
    private static volatile int longSide;

    /** Reads the size of the display the app's resources hold now (it changes with the window). */
    private static void ensureSize() {
        Context context = AppContextHolder.getContext();
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        longSide = Math.max(dm.widthPixels, dm.heightPixels);
        shortSide = Math.min(dm.widthPixels, dm.heightPixels);
    }

    private static boolean isLandscape() {
        Context context = AppContextHolder.getContext();
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static int dp(int dp) {
        Context context = AppContextHolder.getContext();
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm));
    }

    private static int dimen(Context context, String name) {
        Resources res = (context != null ? context : AppContextHolder.getContext()).getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Width of the screen in its current orientation. */
    public static int getScreenWidth() {
        ensureSize();
        return isLandscape() ? longSide : shortSide;
    }

    /** Height of the screen in its current orientation. */
    public static int getScreenHeight() {
        ensureSize();
        return isLandscape() ? shortSide : longSide;
    }

    public static int getScreenShortSide() {
        ensureSize();
        return shortSide;
    }

    public static int getScreenLongSide() {
        ensureSize();
        return longSide;
    }

    /** The width of the screen held in landscape (its long side). */
    public static int getLandscapeWidth() {
        return getScreenLongSide();
    }

    /** The height of the screen held in portrait (its long side). */
    public static int getPortraitHeight() {
        return getScreenLongSide();
    }

    public static int getFullScreenWidth() {
        return getScreenShortSide();
    }

    public static int getNormalScreenWidth() {
        return getSmallPlayerWidth();
    }

    public static int getWindowWidth() {
        return getScreenWidth();
    }

    public static int getDefaultWidth() {
        return getScreenShortSide();
    }

    public static int getDefaultHeight() {
        return getDefaultWidth() * 9 / 16;
    }

    /** The big player: the screen's short side wide, 16:9. */
    public static int getPlayerHeight() {
        return getScreenShortSide() * 9 / 16;
    }

    public static int getDefaultPlayerHeight() {
        return getPlayerHeight();
    }

    public static int getPlayerViewHeight() {
        return getPlayerHeight();
    }

    public static int getMinVideoHeight() {
        return getPlayerHeight();
    }

    public static int getVideoHeight() {
        return getPlayerHeight();
    }

    public static int getNewStyleVideoHeight() {
        return getSmallPlayerHeight();
    }

    /** The card player: 15dp in from either side, 16:9. */
    public static int getSmallPlayerWidth() {
        return getScreenShortSide() - 2 * dp(SMALL_PLAYER_MARGIN_DP);
    }

    public static int getSmallPlayerHeight() {
        return getSmallPlayerWidth() * 9 / 16;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    public static int getNavBarHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    public static int getTitleBarHeight(Context context) {
        return dp(TITLE_BAR_DP);
    }

    /** Height of the main tab bar at the bottom. */
    public static int getBottomBarHeight(Context context) {
        return dp(BOTTOM_BAR_DP);
    }

    /** Home page top: the status bar and the title bar. */
    public static int getDefaultTopHeight(Context context) {
        return getStatusBarHeight(context) + getTitleBarHeight(context);
    }

    /** Home page top with the search bar open: the default top and the search bar. */
    public static int getSearchBarTopHeight(Context context) {
        return getDefaultTopHeight(context) + dp(SEARCH_BAR_DP);
    }

    /** Drops the kept screen size, so that the next call reads it again. */
    public static void onTrimMemory(int level) {
        shortSide = 0;
        longSide = 0;
    }
}
