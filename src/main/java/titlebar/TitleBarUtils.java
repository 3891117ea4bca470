package titlebar;

import android.content.Context;

import screen.ScreenUtils;

public final class TitleBarUtils {

    private TitleBarUtils() {
    }

    /** Height of the pages' title bar. */
    public static int getHeight(Context context) {
        return ScreenUtils.getTitleBarHeight(context);
    }
}
