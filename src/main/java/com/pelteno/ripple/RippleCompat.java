package com.pelteno.ripple;

import android.view.View;

/**
 * Puts breathing circles over a view.
 */
public final class RippleCompat {

    private RippleCompat() {
    }

    /**
     * Adds a RippleCompatDrawable of the config over the view (it does not run until
     * startRipple) and returns it.
     */
    public static RippleCompatDrawable apply(View view, RippleConfig config) {
        RippleCompatDrawable drawable = new RippleCompatDrawable(config);
        drawable.setViewSize(view.getMeasuredWidth(), view.getMeasuredHeight());
        RippleUtils.removeRipple(view);
        view.getOverlay().add(drawable);
        view.setTag(RippleUtils.TAG_KEY, drawable);
        return drawable;
    }
}
