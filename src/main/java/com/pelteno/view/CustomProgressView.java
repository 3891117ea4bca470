/*
 * Draws a pill-shaped track and, over it, a pill of the same height whose width is the current
 * fraction of the view's width. setPercent animates the fraction from its current value, so
 * calling it again mid-run starts the new run from wherever the last one had reached.
 */
package com.pelteno.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled to a percent (0 to 1); setPercent moves the fill there in a short
 * animation, setPercentInstant at once.
 */
public class CustomProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;
    private int backgroundColor = 0xFFEEEEEE;
    /**
     * Holds the running or last animation; both setters cancel it first, so two runs never write
     * percent at once.
     */
    private ValueAnimator animator;

    public CustomProgressView(Context context) {
        this(context, null);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    /** The colour of the bar's unfilled track. */
    public void setmBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setPercentInstant(float percent) {
        if (animator != null) {
            animator.cancel();
        }
        this.percent = clamp(percent);
        invalidate();
    }

    public void setPercent(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the present percent, not the last target; a target outside 0 to 1 is
        // clamped, so 1.4 becomes 1.
        animator = ValueAnimator.ofFloat(percent, clamp(target));
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(backgroundColor);
        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // Fill width is the fraction of the full width: 0.25 of a 400 px view gives 100 px, and 0
        // gives an empty rect.
        rect.set(0, 0, getWidth() * percent, h);
        paint.setColor(0xFFFF4C4C);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
    }
}
