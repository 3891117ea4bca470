/*
 * Builds three drops per non-null picture, each with a random place and a start delay, then drives
 * one shared progress value from 0 to 1 over 2500 ms. Every update redraws, and onDraw maps the
 * progress to each drop's height. A new start or detaching from the window cancels the running
 * animator.
 */
package tv.yixia.bbgame.explosion;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A rain of pictures over a page (coins and stars on a win): each picture falls from above the
 * view to below it, at its own place and delay, once.
 */
public class RainView extends View {

    static final long DURATION_MS = 2500;
    private static final int DROPS_PER_BITMAP = 3;

    private final List<Drop> drops = new ArrayList<>();
    private final Random random = new Random();
    private ValueAnimator animator;
    private float progress;

    public RainView(Context context) {
        super(context);
    }

    public RainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the rain with these pictures; a rain still falling is replaced. */
    public void start(Bitmap... bitmaps) {
        // Cancels any running rain and forgets its pictures before building the new ones; with no
        // picture at all the view is then neither shown nor animated.
        stop();
        drops.clear();
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null) {
                continue;
            }
            for (int i = 0; i < DROPS_PER_BITMAP; i++) {
                // x is a fraction in [0, 1) of the free width; the delay lies in [0, 0.5), so 1 -
                // delay in onDraw never drops below 0.5 and never reaches zero.
                drops.add(new Drop(bitmap, random.nextFloat(), random.nextFloat() * 0.5f));
            }
        }
        if (drops.isEmpty()) {
            return;
        }
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        for (Drop drop : drops) {
            // Each drop starts after its delay and covers the whole height in the time left.
            float t = (progress - drop.delay) / (1f - drop.delay);
            // Skips drops not yet started or already through; at progress 1 every t equals 1, so
            // the last frame draws nothing. E.g. progress 0.6 with delay 0.2 gives t = 0.4 / 0.8 =
            // 0.5.
            if (t <= 0f || t >= 1f) {
                continue;
            }
            Bitmap bitmap = drop.bitmap;
            // Keeps the picture inside the view's width; a picture wider than the view sits at x
            // 0.
            float x = drop.x * Math.max(0, width - bitmap.getWidth());
            // Runs from fully above the top (t 0) to fully below the bottom (t 1): height 1000 and
            // picture height 100 at t 0.5 give y = -100 + 550 = 450.
            float y = -bitmap.getHeight() + t * (height + bitmap.getHeight());
            canvas.drawBitmap(bitmap, x, y, null);
        }
    }

    private static final class Drop {
        final Bitmap bitmap;
        final float x;
        final float delay;

        Drop(Bitmap bitmap, float x, float delay) {
            this.bitmap = bitmap;
            this.x = x;
            this.delay = delay;
        }
    }
}
