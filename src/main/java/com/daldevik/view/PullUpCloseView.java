/*
 * Watches drags over its first child. An upward drag past the touch slop, made while that child
 * can scroll no further down, sets pulling. onInterceptTouchEvent then takes the rest of the
 * gesture from the child. onTouchEvent reports the pull on release when the finger rose at least
 * pullThreshold from downY. downY and pulling are shared by both methods, and each down clears
 * pulling in the intercept path.
 */
package com.daldevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a list and reports a pull up past the list's end: once the list can scroll no further
 * down, an upward drag of at least the threshold calls PullUpCallback.onPullUp on release, with
 * true unless the pull-up jump has been disabled.
 */
public class PullUpCloseView extends FrameLayout {

    public interface PullUpCallback {
        void onPullUp(boolean jumpToRecommend);
    }

    private PullUpCallback pullUpCallback;
    /**
     * When this is true, onPullUp still fires, but with false.
     */
    private boolean recommendPullUpDisable;
    private final int touchSlop;
    private final int pullThreshold;
    private float downY;
    private boolean pulling;

    public PullUpCloseView(Context context) {
        this(context, null);
    }

    public PullUpCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This is 80 dp in pixels, for example 240 px at density 3.
        pullThreshold = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public void setPullUpCallback(PullUpCallback callback) {
        this.pullUpCallback = callback;
    }

    public void setRecommendPullUpDisable(boolean disable) {
        this.recommendPullUpDisable = disable;
    }

    private boolean contentAtEnd() {
        // Only the first child is checked. With no child, the end counts as reached.
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null || !child.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // downY minus y is positive for an upward drag. With a slop of 24 px, a down at
                // 900 and a move at 870 give 30, which starts a pull if the child is at its end.
                if (!pulling && downY - ev.getY() > touchSlop && contentAtEnd()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        // Returning true on the move that set pulling steals the gesture: the child gets a cancel,
        // and the later events come to onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming the down keeps the rest of a gesture that no child consumed.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && downY - ev.getY() > touchSlop && contentAtEnd()) {
                    pulling = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The distance is measured from the down, not from where pulling began. At density
                // 3, a down at 900 and an up at 650 (250 px) reports the pull, but an up at 700
                // (200 px) does not.
                if (pulling && downY - ev.getY() >= pullThreshold && pullUpCallback != null) {
                    pullUpCallback.onPullUp(!recommendPullUpDisable);
                }
                // Clearing pulling here means the next gesture starts unpulled, even when the
                // release was too short to report.
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
