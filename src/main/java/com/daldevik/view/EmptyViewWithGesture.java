package com.daldevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A see-through layer that reports taps: one tap, a double tap, and a quick tap run that goes on
 * after a double tap as multi taps, between the start and the end of each touch.
 */
public class EmptyViewWithGesture extends View {

    public interface OnGestureListener {
        void onGestureStart();

        void onSingleTap(float rawX, float rawY);

        void onGestureEnd();

        void onDoubleTap(float rawX, float rawY);

        /** A tap that follows a double tap quickly; consume tells that something took it already. */
        void onMultiTap(boolean consume, float rawX, float rawY);
    }

    private final GestureDetector detector;
    private OnGestureListener listener;
    private long lastDoubleTap = -1L << 32;
    private boolean tapTakenAsMulti;

    public EmptyViewWithGesture(Context context) {
        this(context, null);
    }

    public EmptyViewWithGesture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyViewWithGesture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        detector = new GestureDetector(context, new Taps());
    }

    public void setGestureListenerForUser(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (listener != null && action == MotionEvent.ACTION_DOWN) {
            listener.onGestureStart();
        }
        boolean handled = detector.onTouchEvent(event);
        if (listener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            listener.onGestureEnd();
        }
        return handled || super.onTouchEvent(event);
    }

    private class Taps extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            long now = e.getEventTime();
            tapTakenAsMulti = followsDoubleTap(now);
            if (tapTakenAsMulti) {
                lastDoubleTap = now;
                if (listener != null) {
                    listener.onMultiTap(false, e.getRawX(), e.getRawY());
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (listener != null && !tapTakenAsMulti) {
                listener.onSingleTap(e.getRawX(), e.getRawY());
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            long now = e.getEventTime();
            boolean followsDoubleTap = followsDoubleTap(now);
            lastDoubleTap = now;
            if (listener != null) {
                if (followsDoubleTap) {
                    listener.onMultiTap(false, e.getRawX(), e.getRawY());
                } else {
                    listener.onDoubleTap(e.getRawX(), e.getRawY());
                }
            }
            return true;
        }

        /** Whether a tap at {@code now} comes within twice the double-tap timeout of the last double tap. */
        private boolean followsDoubleTap(long now) {
            return now - lastDoubleTap <= ViewConfiguration.getDoubleTapTimeout() * 2L;
        }
    }
}
