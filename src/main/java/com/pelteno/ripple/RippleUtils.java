/*
 * Undoes RippleCompat.apply: finds the drawable stored under the view's tag key, stops it, takes
 * it out of the view overlay and clears the tag.
 */
package com.pelteno.ripple;

import android.graphics.drawable.Drawable;
import android.view.View;

import video.yixia.tv.bbfeedplayer.R;

/**
 * Takes the breathing circles off a view again.
 */
public final class RippleUtils {

    static final int TAG_KEY = R.id.core_ripple_drawable;

    private RippleUtils() {
    }

    public static void removeRipple(View view) {
        Object tag = view.getTag(TAG_KEY);
        // A view with no ripple, or with another object in the tag, is left as it is.
        if (tag instanceof RippleCompatDrawable) {
            ((RippleCompatDrawable) tag).stopRipple();
            view.getOverlay().remove((Drawable) tag);
            view.setTag(TAG_KEY, null);
        }
    }
}
