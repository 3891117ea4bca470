/*
 * Lets the first child be dragged horizontally from the left edge with a ViewDragHelper, which
 * this layout feeds touch events to and advances in computeScroll while it settles. The drag
 * callback clamps the child between 0 and the layout width and reports the dragged fraction to the
 * swipe listener. On release it settles the child fully out, or back to 0, depending on whether it
 * passed a third of the width. Reaching the full width calls both the swipe-finish and the close
 * listeners. Swiping can be turned off by the flag, by disabling the view, or for a single touch
 * through the swipe listener.
 */
package com.pelteno.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a screen's content and lets the user drag it to the right from the left edge. Let go past
 * a third of the width, the content slides out and the OnScrollToCloseListener is told; short of
 * that it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface OnSwipeBackListener {
        /**
         * How far the content is dragged, as a fraction of the width (twice: of the anchor and of
         * the screen, which are the same here).
         */
        void onViewPositionChanged(float fractionAnchor, float fractionScreen);

        /**
         * True to keep this touch from starting a swipe.
         */
        boolean forbiddenSwipeInSpecialStatus(MotionEvent event);

        /**
         * The content has been swiped all the way out.
         */
        void swipeBackFinish();
    }

    public interface OnScrollToCloseListener {
        void onScrollToClose();
    }

    /**
     * Example: with a width of 900 px, a release at left 301 px settles out to 900, while one at
     * 300 px settles back to 0. Release speed is not considered.
     */
    private static final float CLOSE_FRACTION = 1f / 3;

    private ViewDragHelper dragHelper;
    /**
     * The first child, taken from inflation or from the first view added; only this view can be
     * captured.
     */
    private View content;
    private boolean swipeEnabled = true;
    private OnSwipeBackListener swipeBackListener;
    private OnScrollToCloseListener closeListener;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sets up the drag helper, so it is never null after construction.
        setSensitivity(1f);
    }

    /**
     * Higher values start a drag after less movement.
     */
    public void setSensitivity(float sensitivity) {
        // Replaces the helper, so any drag in progress on the old one is dropped.
        dragHelper = ViewDragHelper.create(this, sensitivity, new DragCallback());
        // Only drags that begin at the left edge are tracked.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.swipeBackListener = listener;
    }

    public void setOnScrollToCloseListener(OnScrollToCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Keeps the first child even when more are added later.
        if (content == null) {
            content = child;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off or the listener forbids this touch, normal interception applies and
        // children get the events.
        if (!swipeEnabled || !isEnabled() || content == null
                || (swipeBackListener != null && swipeBackListener.forbiddenSwipeInSpecialStatus(ev))) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            // A RuntimeException from the helper is swallowed and the event is not intercepted, so
            // children still receive it.
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || !isEnabled() || content == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper can follow it.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the settling view a step and schedules another frame until it reaches
        // its target.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Capture also requires the pointer to have started at the left edge.
            return child == content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (content != null) {
                // Captures the content as soon as an edge drag begins, even when the touch landed
                // on one of its children.
                dragHelper.captureChildView(content, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper treat horizontal motion as a drag.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between its home at 0 and fully off to the right, so it cannot
            // move left.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // A zero width gives 0, which avoids dividing by zero.
            float fraction = getWidth() == 0 ? 0 : (float) left / getWidth();
            if (swipeBackListener != null) {
                swipeBackListener.onViewPositionChanged(fraction, fraction);
            }
            // Reached when the content is fully out, whether from a drag to the edge or a settle
            // to it.
            if (left >= getWidth()) {
                if (swipeBackListener != null) {
                    swipeBackListener.swipeBackFinish();
                }
                if (closeListener != null) {
                    closeListener.onScrollToClose();
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Chooses either the full width or home. The settle then moves the view over the
            // following frames through computeScroll.
            int finalLeft = releasedChild.getLeft() > getWidth() * CLOSE_FRACTION ? getWidth() : 0;
            dragHelper.settleCapturedViewAt(finalLeft, 0);
            invalidate();
        }
    }
}
