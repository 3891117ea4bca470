package statusbar;

import android.content.Context;
import android.content.res.Resources;

/**
 * The app's current theme values that the status bar and the top navigation follow: the theme
 * colour (from the config), the skin in use and the page that set them.
 */
public class StatusBarTinter {

    /** Colour of the status bar and top navigation, "#RRGGBB"; empty for the default. */
    public static volatile String themeColor;

    /** Colour of the home page's top navigation, from the config. */
    public static volatile String topNavigationColor;

    /** Name of the skin in use; empty for the default skin. */
    public static volatile String skinName;

    /** Tag of the page that owns the status bar now; empty when no page claimed it. */
    public static volatile String pageTag;

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
