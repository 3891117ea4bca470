/*
 * Animates a ring from full to empty: setTotalTime starts a linear animator from 1 to 0 whose
 * updates set remaining and redraw, and onDraw sweeps the arc by that fraction. Only an animator
 * that ends without being cancelled calls the listener, so stopTiming, a new setTotalTime and
 * leaving the window all end the count without telling it.
 */
package com.kg.v1.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring that runs down over the total time given (as on a splash ad's skip button) and tells
 * the listener when it is done; stopTiming stops it without telling.
 */
public class TimingRingProgressView extends View {

    public interface TimingProgressListener {
        void onTimingFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private TimingProgressListener listener;
    private ValueAnimator animator;
    /**
     * Fraction of the ring still drawn, from 1 (full) to 0 (empty).
     */
    private float remaining = 1f;

    public TimingRingProgressView(Context context) {
        this(context, null);
    }

    public TimingRingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimingRingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFF4C4C);
    }

    public void setTimingProgressListener(TimingProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the count down over the given milliseconds.
     */
    public void setTotalTime(long totalMillis) {
        // The earlier count is cancelled so its end cannot reach the listener.
        stopTiming();
        remaining = 1f;
        animator = ValueAnimator.ofFloat(1f, 0f);
        // Negative times count as zero.
        animator.setDuration(Math.max(0L, totalMillis));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                remaining = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // After a cancel the animator still calls onAnimationEnd, so this flag is what keeps a
            // stopped count from reporting finish.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onTimingFinish();
                }
            }
        });
        animator.start();
    }

    public void stopTiming() {
        if (animator != null) {
            animator.cancel();
            // Dropped so that a later stopTiming does nothing.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The count stops with the view, so the listener is not told for a view that left the
        // window.
        stopTiming();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the ring stays inside the view.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // Starts at the top (-90 degrees) and sweeps clockwise: with 3000 ms total, after 750 ms
        // remaining is 0.75 and the arc covers 270 degrees.
        canvas.drawArc(oval, -90, 360 * remaining, false, paint);
    }
}
