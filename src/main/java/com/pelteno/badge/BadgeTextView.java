package com.pelteno.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A badge over the top right of a target view: a count, a short text, or a plain dot.
 * setBadgeCount: below 0 hides the badge, 0 shows a dot, 1 to 99 the number, more "99+".
 */
public class BadgeTextView extends TextView {

    static final int MAX_COUNT = 99;

    private final GradientDrawable background = new GradientDrawable();
    private int dotSize;
    private int margin;
    private int offsetX = -1;
    private int offsetY = -1;

    public BadgeTextView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = (int) (8 * density);
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setMinWidth(dotSize);
        setMinHeight(dotSize);
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(100 * density);
        background.setColor(0xFFFF4C4C);
        setBackground(background);
        setVisibility(GONE);
    }

    /**
     * Puts the badge over target: target moves into a frame that takes its place in its parent,
     * and the badge sits in that frame's top right corner.
     */
    public void setTargetView(View target) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this, badgeParams());
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            group.addView(frame, index, params);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this, badgeParams());
        } else if (target instanceof ViewGroup) {
            ((ViewGroup) target).addView(this, badgeParams());
        }
    }

    private FrameLayout.LayoutParams badgeParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (offsetX >= 0) {
            params.gravity = Gravity.TOP | Gravity.START;
            params.leftMargin = offsetX;
        } else {
            params.gravity = Gravity.TOP | Gravity.END;
            params.rightMargin = margin;
        }
        params.topMargin = offsetY >= 0 ? offsetY : margin;
        return params;
    }

    private void relayout() {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            setLayoutParams(badgeParams());
        }
    }

    /**
     * Places the badge's left edge at x in the target's frame.
     */
    public void setOffsetX(int x) {
        this.offsetX = x;
        relayout();
    }

    /**
     * Places the badge's top edge at y in the target's frame.
     */
    public void setOffsetY(int y) {
        this.offsetY = y;
        relayout();
    }

    /**
     * The width of what the badge marks: the badge sits at its right edge.
     */
    public void setTargetWidth(int width) {
        setOffsetX(width);
    }

    public void setBadgeMargin(int margin) {
        this.margin = margin;
        relayout();
    }

    public void setBadgeColor(int color) {
        background.setColor(color);
    }

    public void setBadgeCount(int count) {
        if (count < 0) {
            setText(null);
            setVisibility(GONE);
        } else if (count == 0) {
            setText(null);
            setVisibility(VISIBLE);
        } else {
            setText(count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }

    public void setCount(int count) {
        setBadgeCount(count);
    }

    /**
     * Shows the text as the badge; null or empty hides it.
     */
    public void setBadgeText(String text) {
        setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * What the badge shows: the count or text, "" for a dot, null when hidden.
     */
    public String getContent() {
        if (getVisibility() != VISIBLE) {
            return null;
        }
        return getText() == null ? "" : getText().toString();
    }
}
