/*
 * Draws circles that grow outward from a centre point and repeat in a loop, as a drawable placed
 * over a view. RippleCompat.apply or RippleDecorView create it from a RippleConfig and size it
 * with setViewSize. startRipple records a start time, and draw works out each circle's radius and
 * alpha from the time elapsed. Each draw asks for another frame, so the loop keeps going until
 * stopRipple resets the start time to -1.
 */
package com.pelteno.ripple;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Breathing circles drawn over a view: while running, circles grow from the start radius to the
 * max radius (the view's larger side unless set) around centerX, centerY, one after another.
 */
public class RippleCompatDrawable extends Drawable {

    public float centerX;
    public float centerY;

    private final RippleConfig config;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxRadius;
    private boolean maxRadiusSet;
    /**
     * -1 means stopped; draw and isRunning both test the sign.
     */
    private long startTime = -1;

    public RippleCompatDrawable(RippleConfig config) {
        this.config = config;
        this.centerX = config.centerX;
        this.centerY = config.centerY;
        paint.setStyle(config.rippleStyle == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
    }

    /**
     * The size of the view drawn over: the circles grow to its larger side.
     */
    public void setViewSize(int width, int height) {
        setBounds(0, 0, width, height);
        // A positive max radius set earlier with setMaxRadius survives later resizes.
        if (!maxRadiusSet) {
            maxRadius = Math.max(width, height);
        }
    }

    public void setRippleSize(int width, int height) {
        setViewSize(width, height);
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        // Zero or a negative value lets the next setViewSize overwrite the radius, and draw falls
        // back to the larger bound side meanwhile.
        this.maxRadiusSet = maxRadius > 0;
    }

    public void startRipple() {
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    public void stopRipple() {
        startTime = -1;
        invalidateSelf();
    }

    public boolean isRunning() {
        return startTime >= 0;
    }

    @Override
    public void draw(Canvas canvas) {
        if (startTime < 0) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float radiusMax = maxRadius > 0 ? maxRadius : Math.max(getBounds().width(), getBounds().height());
        for (int i = 0; i < config.rippleCount; i++) {
            // Each circle is shifted by an equal share of the period. With 3 circles over 1000 ms
            // the offsets are 0, 333 and 666 ms, so at elapsed 500 the values of t are 0.5, 0.833
            // and 0.166.
            long offset = i * config.rippleDuration / config.rippleCount;
            float t = ((elapsed + offset) % config.rippleDuration) / (float) config.rippleDuration;
            float radius = config.startRadius + (radiusMax - config.startRadius) * t;
            int alpha = (config.rippleColor >>> 24) & 0xFF;
            paint.setColor(config.rippleColor);
            // With fading on, alpha falls linearly from the colour's own alpha at t 0 to 0 at t 1:
            // an alpha of 51 becomes 25 at t 0.5.
            paint.setAlpha(config.fadeEnabled ? (int) (alpha * (1f - t)) : alpha);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
        // Asks for the next frame at once, which keeps the circles moving.
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
