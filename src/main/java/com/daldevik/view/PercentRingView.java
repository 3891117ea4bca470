/*
 * Drives the inherited ring's percent from a ValueAnimator that runs from 0 to 1 over
 * COUNTDOWN_MS. startCountdown first cancels any running animator. stopCountdown, which also runs
 * on detach, cancels the animator and calls the inherited reset.
 */
package com.daldevik.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring of the auto-play-next panel: it fills once over the countdown and empties when the
 * countdown stops.
 */
public class PercentRingView extends tv.yixia.bobo.coins.PercentRingView {

    static final long COUNTDOWN_MS = 5000;

    private ValueAnimator countdown;

    public PercentRingView(Context context) {
        super(context);
    }

    public PercentRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountdown() {
        // Cancelling first keeps at most one animator feeding setPercent, so a restart in the
        // middle of a countdown begins again from 0.
        stopCountdown();
        countdown = ValueAnimator.ofFloat(0f, 1f);
        countdown.setDuration(COUNTDOWN_MS);
        countdown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is a fraction between 0 and 1, not a value out of 100. With the
                // default ease-in-out interpolator it is 0.5 at 2500 ms.
                setPercent((Float) animation.getAnimatedValue());
            }
        });
        countdown.start();
    }

    public void stopCountdown() {
        if (countdown != null) {
            countdown.cancel();
            // Nulling the animator lets a later stop skip the cancel, while reset still runs on
            // every stop.
            countdown = null;
        }
        reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here keeps the animator from updating a view that is off screen.
        stopCountdown();
        super.onDetachedFromWindow();
    }
}
