/*
 * Sizes itself to fit its dots plus padding and draws the row centred in whatever width it gets.
 * setDotCount changes both the size and the drawing, while setActiveDot changes only which dot is
 * filled.
 */
package com.kg.v1.mine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager, the active one filled: one dot per real item.
 */
public class PageIndicator extends View {

    /**
     * Colours are ARGB: the active dot is opaque, and idle dots are white at alpha 0x80, about
     * half opacity.
     */
    private static final int ACTIVE_COLOR = 0xFFFF6A00;
    private static final int IDLE_COLOR = 0x80FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int dotCount;
    private int activeDot;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A radius of 3 dp and a gap of 6 dp, turned into pixels: at density 2 they are 6 px and
        // 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public int getDotCount() {
        return dotCount;
    }

    public int getActiveDot() {
        return activeDot;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = Math.max(0, dotCount);
        // Moves the fill back to the first dot when the active index falls outside the new count,
        // so shrinking the list cannot leave it past the last dot.
        if (activeDot >= this.dotCount) {
            activeDot = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setActiveDot(int activeDot) {
        // No range check is made, so an index with no matching dot draws every dot idle.
        this.activeDot = activeDot;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three dots at density 2 need 3*12 + 2*12 = 60 px plus padding; zero dots need only the
        // padding, since the gap count is clamped at 0.
        int width = (int) (dotCount * 2 * radius + Math.max(0, dotCount - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float total = dotCount * 2 * radius + Math.max(0, dotCount - 1) * gap;
        // Starts at the first dot's centre, with half the free width on each side so the row sits
        // in the middle.
        float x = (getWidth() - total) / 2f + radius;
        for (int i = 0; i < dotCount; i++) {
            paint.setColor(i == activeDot ? ACTIVE_COLOR : IDLE_COLOR);
            canvas.drawCircle(x, cy, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
