/*
 * A FrameLayout that owns one RippleCompatDrawable with a default config and paints it after its
 * children, so the circles sit on top of them; callers reach it through getDrawable to size and
 * start it.
 */
package com.pelteno.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that draws breathing circles over its child.
 */
public class RippleDecorView extends FrameLayout {

    private final RippleCompatDrawable drawable;

    public RippleDecorView(Context context) {
        this(context, null);
    }

    public RippleDecorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleDecorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        drawable = new RippleCompatDrawable(new RippleConfig());
        // Being the callback lets the drawable's invalidateSelf redraw this view, and
        // verifyDrawable below accepts it.
        drawable.setCallback(this);
    }

    public RippleCompatDrawable getDrawable() {
        return drawable;
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawable.draw(canvas);
    }
}
