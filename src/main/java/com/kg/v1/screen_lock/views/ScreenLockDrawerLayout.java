/*
 * A ViewDragHelper drives every move of the first child. Touches go through
 * shouldInterceptTouchEvent and processTouchEvent, the callbacks clamp the child's left edge and
 * report it, and computeScroll keeps the settle animation running frame by frame. The page ends
 * only when the helper goes idle with the child at full width, whether it got there by a drag, a
 * fling or openDrawer. The child must come from inflation, since init adds none.
 */
package com.kg.v1.screen_lock.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Slide-to-unlock: the page's content is dragged to the right. Let go past a third of the width
 * (or flung) it slides out and the lock page finishes; otherwise it slides back. The listener gets
 * the slide from 0 (closed) to 1 (open).
 */
public class ScreenLockDrawerLayout extends FrameLayout {

    /**
     * The value is the content's left offset divided by the layout width: 360 of 1080 pixels gives
     * 0.333.
     */
    public interface OnScrollerListener {
        void onDrawerSlide(float alpha);
    }

    /**
     * A release moving right faster than this, in pixels per second, opens even short of a third;
     * leftward flings are negative and never count.
     */
    private static final float FLING_VELOCITY = 1000f;

    private ViewDragHelper dragHelper;
    private View content;
    private OnScrollerListener listener;

    public ScreenLockDrawerLayout(Context context) {
        super(context);
        init();
    }

    public ScreenLockDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenLockDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the first child can be grabbed; touches on other children start no drag.
                return child == content;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between its resting spot (0) and fully off the right edge, so
                // leftward drags stop at 0.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (listener != null && getWidth() > 0) {
                    listener.onDrawerSlide((float) left / getWidth());
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // This is integer division: with a width of 1080 the threshold is 360, so a left
                // of 361 opens and 360 slides back.
                boolean open = xvel > FLING_VELOCITY || releasedChild.getLeft() > getWidth() / 3;
                dragHelper.settleCapturedViewAt(open ? getWidth() : 0, 0);
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // Checked when the helper goes idle, not on release, so the activity finishes only
                // after the settle animation reaches the edge; outside an Activity context the
                // content just stays slid out.
                if (state == ViewDragHelper.STATE_IDLE && content != null && getWidth() > 0
                        && content.getLeft() >= getWidth() && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set once after inflation; until then tryCaptureView and openDrawer find nothing to move.
        content = getChildAt(0);
    }

    public void setOnScollerListener(OnScrollerListener listener) {
        this.listener = listener;
    }

    public void openDrawer() {
        // smoothSlideViewTo returns false when the content is already there, and then no redraw is
        // asked for.
        if (content != null && dragHelper.smoothSlideViewTo(content, getWidth(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true claims the whole gesture, so the helper also sees the moves and the lift
        // that follow the down.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the content one step, which calls onViewPositionChanged, until the
        // settle is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
