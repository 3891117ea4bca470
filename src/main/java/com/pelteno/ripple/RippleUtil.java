/*
 * Turns dp into pixels by the system display density, rounded: 10 dp at density 2.75 gives 28.
 */
package com.pelteno.ripple;

import android.content.res.Resources;

/**
 * Sizes for ripples.
 */
public final class RippleUtil {

    private RippleUtil() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
