package com.cmcm.cmgame.adconfig;

import android.graphics.Rect;
import android.view.View;

/**
 * Part of the game SDK stand-in: whether a list item counts as seen, that is shown and at least
 * half of it on the screen.
 */
public final class ViewExposureChecker {

    private ViewExposureChecker() {
    }

    public static boolean isExposed(View view) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        return (long) visible.width() * visible.height() * 2 >= (long) view.getWidth() * view.getHeight();
    }
}
