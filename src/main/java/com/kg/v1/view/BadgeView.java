package com.kg.v1.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;

/**
 * A dot drawn over a corner of a target view (in the target's overlay), until hide.
 */
public class BadgeView extends View {

    private final GradientDrawable dot = new GradientDrawable();
    private int marginX;
    private int marginY;
    private int gravity = Gravity.TOP | Gravity.RIGHT;
    private int size;
    private View target;

    public BadgeView(Context context) {
        super(context);
        size = (int) (8 * context.getResources().getDisplayMetrics().density);
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF4C4C);
    }

    public BadgeView setBadgeMargin(int x, int y) {
        this.marginX = x;
        this.marginY = y;
        return this;
    }

    public BadgeView setBadgeStyle(int style) {
        return this;
    }

    public BadgeView setBadgeColor(int color) {
        dot.setColor(color);
        return this;
    }

    /**
     * Corner (Gravity.TOP | Gravity.RIGHT, ...) and the dot's size in pixels.
     */
    public BadgeView setBadgeGravity(int gravity, int size) {
        this.gravity = gravity;
        this.size = size;
        return this;
    }

    /**
     * 1 is a round dot, anything else a square one.
     */
    public BadgeView setBadgeShape(int shape) {
        dot.setShape(shape == 1 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        return this;
    }

    /**
     * Shows the dot over target, moved in from its corner by the margins plus the offsets.
     */
    public void bindTarget(final View target, final int offsetX, final int offsetY) {
        hide();
        this.target = target;
        if (target == null) {
            return;
        }
        Rect container = new Rect(0, 0, target.getWidth(), target.getHeight());
        container.inset(marginX + offsetX, marginY + offsetY);
        Rect bounds = new Rect();
        Gravity.apply(gravity, size, size, container, bounds);
        dot.setBounds(bounds);
        target.getOverlay().add(dot);
    }

    public void hide() {
        if (target != null) {
            target.getOverlay().remove(dot);
            target = null;
        }
    }
}
