package com.pelteno.ripple;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives a view the touch ripple of the platform over its own background.
 */
public final class RippleHelper {

    static final int DEFAULT_COLOR = 0x1A000000;

    private RippleHelper() {
    }

    public static void apply(View view) {
        applyRipple(view, DEFAULT_COLOR, view.getBackground(), null);
    }

    /**
     * A ripple of the colour over the given background; an image keeps the scale type given.
     */
    public static void applyRipple(View view, int color, Drawable background, ImageView.ScaleType scaleType) {
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(color), background, null));
        view.setClickable(true);
        if (scaleType != null && view instanceof ImageView) {
            ((ImageView) view).setScaleType(scaleType);
        }
    }
}
