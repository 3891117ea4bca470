/*
 * Draws a translucent white band over its children once they are drawn, moving it across the width
 * on an endlessly repeating animator whose value is stored in fraction. Whether the animator
 * exists is the running flag: start creates it, and stop cancels and drops it. Detaching stops the
 * shimmer and remembers whether it ran, so attaching again resumes it. autoStart in the config
 * starts it on every attach.
 */
package com.pelteno.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose content a light band sweeps across, left to right, while it shines (a loading
 * placeholder).
 */
public class ShimmerFrameLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShimmerConfig config = new ShimmerConfig.DefaultBuilder().build();
    private ValueAnimator animator;
    /**
     * Animated from 0 to 1 on each sweep and read in dispatchDraw.
     */
    private float fraction;
    /**
     * Set only on detach, so a shimmer stopped by hand before detaching stays stopped on reattach
     * unless autoStart is set.
     */
    private boolean resumeOnAttach;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setShimmer(ShimmerConfig config) {
        // Stopping and restarting makes the new duration take effect. The shimmer runs again if it
        // was running before or if the new config starts automatically.
        boolean running = isShimmerStarted();
        stopShimmer();
        this.config = config;
        if (running || config.autoStart) {
            startShimmer();
        }
    }

    public void startShimmer() {
        // Keeps a second animator from being created while one runs.
        if (isShimmerStarted()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(config.duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Redraws so the band left from the last frame disappears.
        invalidate();
    }

    public boolean isShimmerStarted() {
        return animator != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (config.autoStart || resumeOnAttach) {
            startShimmer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        resumeOnAttach = isShimmerStarted();
        stopShimmer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isShimmerStarted() || getWidth() == 0) {
            return;
        }
        // The band is a third of the width, e.g. 100 px for a 300 px frame. left then goes from
        // -100 at fraction 0 (just off screen), through 100 at 0.5, to 300 at 1 (just past the
        // right edge).
        float band = getWidth() / 3f;
        float left = -band + fraction * (getWidth() + band);
        // The gradient is transparent at both ends of the band and brightest in its middle.
        paint.setShader(new LinearGradient(left, 0, left + band, 0,
                new int[]{0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + band, getHeight(), paint);
    }
}
