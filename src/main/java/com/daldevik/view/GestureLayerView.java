/*
 * Turns touches on a bare View into player requests through a GestureDetector. A confirmed single
 * tap calls setLoadingVisible(true) on the listener. A drag that starts more sideways than
 * vertical computes a target position on every scroll event and sends it once, when the finger
 * lifts or the touch is cancelled. A downward fling in portrait calls onHidePlayer. The setters
 * only store flags, and isSeekAllowed and onFling read them.
 */
package com.daldevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.daldevik.facade.PlayerViewStatus;

/**
 * The touch layer over the player: a tap asks the UI to show or hide its controls, a sideways drag
 * in full screen seeks (one screen width is SEEK_SPAN_MS at most, never past the ends) and a fling
 * down in portrait asks to hide the player.
 */
public class GestureLayerView extends View {

    /**
     * One full layer width of drag moves at most 90000 ms, or the whole duration if that is
     * shorter.
     */
    static final int SEEK_SPAN_MS = 90 * 1000;

    public interface GestureListener {
        void onSeekTo(int progress);

        void onHidePlayer();

        void setLoadingVisible(boolean visible);

        int getCurrentPlayProgress();

        int getCurrentPlayDuration();
    }

    private GestureDetector detector;
    private GestureListener listener;
    private PlayerViewStatus viewStatus;
    private boolean landscape;
    /**
     * When set, it blocks both seeking and the hide fling.
     */
    private boolean onlySingleTap;
    private boolean canPlay = true;
    private boolean enableSeek = true;
    private boolean seeking;
    /**
     * seekStart is the play position when the drag began; seekTarget is the latest target, which
     * is sent on lift.
     */
    private int seekStart;
    private int seekTarget;

    public GestureLayerView(Context context) {
        this(context, null);
    }

    public GestureLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        detector = new GestureDetector(context, new Gestures());
    }

    public void setmGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setScreenOrientation(boolean landscape) {
        this.landscape = landscape;
    }

    public void setPlayerViewStatus(PlayerViewStatus viewStatus) {
        this.viewStatus = viewStatus;
    }

    public void setOnlyResponseSingleTapEvent(boolean onlySingleTap) {
        this.onlySingleTap = onlySingleTap;
    }

    public void setPlayStatus(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public void setEnableSeek(boolean enableSeek) {
        this.enableSeek = enableSeek;
    }

    public void release() {
        // Without a listener, no gesture reports anything and isSeekAllowed stays false.
        listener = null;
        viewStatus = null;
    }

    /** The position a drag of dx pixels over a layer width pixels wide leads to. */
    static int seekTarget(int start, int duration, float dx, int width) {
        // A zero width or duration leaves the position where it was.
        if (width <= 0 || duration <= 0) {
            return start;
        }
        int span = Math.min(duration, SEEK_SPAN_MS);
        // Example: start 10000, duration 600000, dx 540 over width 1080 gives a span of 90000 and
        // a target of 10000 + 0.5 * 90000 = 55000.
        long target = start + (long) (dx / width * span);
        // Example: for a 30000 ms video, dragging -1080 over 1080 from 5000 gives -25000, which is
        // clamped to 0.
        return (int) Math.max(0, Math.min(duration, target));
    }

    private boolean isSeekAllowed() {
        // Full screen means landscape, or a view status that reports full screen.
        boolean fullScreen = landscape || (viewStatus != null && viewStatus.isFullScreen());
        return listener != null && enableSeek && canPlay && !onlySingleTap && fullScreen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first; the lift or cancel then delivers the last target once and ends
        // the drag.
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && seeking) {
            seeking = false;
            if (listener != null) {
                listener.onSeekTo(seekTarget);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch starts out not seeking.
            seeking = false;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (listener != null) {
                listener.setLoadingVisible(true);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 can be null when the detector missed the down event.
            if (e1 == null || !isSeekAllowed()) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            if (!seeking) {
                // The direction is decided on the first scroll only, so vertical movement later on
                // does not stop a seek.
                if (Math.abs(dx) <= Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                seeking = true;
                // dx is always measured from e1, so the target is the start position plus the
                // whole drag, not a sum of steps.
                seekStart = listener.getCurrentPlayProgress();
            }
            // Calls the static seekTarget above.
            seekTarget = seekTarget(seekStart, listener.getCurrentPlayDuration(), dx, getWidth());
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Needs portrait, no single-tap-only mode, no drag in progress, a vertical speed
            // greater than the sideways one, and an end point below the start.
            if (e1 != null && listener != null && !landscape && !onlySingleTap && !seeking
                    && velocityY > Math.abs(velocityX) && e2.getY() > e1.getY()) {
                listener.onHidePlayer();
                return true;
            }
            return false;
        }
    }
}
