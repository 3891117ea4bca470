/*
 * Watches for a downward pull in onInterceptTouchEvent, takes the gesture once it passes the touch
 * slop and the handler allows it, then moves the last child down by half the finger's distance. On
 * release it either holds the content at the refresh height and calls the handler's onRefresh, or
 * animates it back to 0. The refreshing flag blocks new pulls until refreshComplete, and each
 * offset change goes to onOffsetChanged for subclasses.
 */
package com.kg.v1.view.pull_refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull to refresh around one content view: pulled down from its top past the refresh height and
 * let go, the content stays down while the handler refreshes, until refreshComplete. A shorter
 * pull springs back.
 */
public class PtrFrameLayout extends FrameLayout {

    private final int touchSlop;
    private final int refreshHeight;
    private PullRefreshHandler handler;
    private boolean touchEnable = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels; the halved pull has to reach this to refresh.
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setPtrHandler(PullRefreshHandler handler) {
        this.handler = handler;
    }

    /**
     * Whether pulls are taken at all (off while the page scrolls something else).
     */
    public void setmTouchEnable(boolean enable) {
        this.touchEnable = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    protected int getRefreshHeight() {
        return refreshHeight;
    }

    protected View getContentView() {
        // The last child is the content, so views a subclass adds at a lower index stay in place.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * How far the content is pulled down changed (0 when back in place).
     */
    protected void onOffsetChanged(float offset, boolean refreshing) {
    }

    private void setOffset(float offset) {
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        // Called on every move step, so a subclass follows the pull as it happens.
        onOffsetChanged(offset, refreshing);
    }

    private void animateTo(float offset) {
        View content = getContentView();
        if (content != null) {
            // A 200 ms animation; the hook gets the target offset at once, not each frame of the
            // way.
            content.animate().translationY(offset).setDuration(200).start();
        }
        onOffsetChanged(offset, refreshing);
    }

    public void refreshComplete() {
        refreshing = false;
        animateTo(0);
    }

    private boolean canStart() {
        // No new pull while refreshing or without a handler; the handler decides last, given the
        // content view.
        return touchEnable && !refreshing && handler != null
                && handler.checkCanDoRefresh(this, getContentView());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept even when not intercepting, as the start of the pull
                // distance.
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the touch slop counts; intercepting sends the rest
                // of the gesture to onTouchEvent and a cancel to the child.
                if (ev.getY() - downY > touchSlop && canStart()) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not a pull: plain FrameLayout handling.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, never above the start: for a 60 dp refresh height the
                // finger must move 120 dp, and moving back above the down point keeps it at 0.
                setOffset(Math.max(0, (ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancel is handled as a release; the same halving gives the offset the user
                // saw.
                release((ev.getY() - downY) / 2);
                return true;
            default:
                return true;
        }
    }

    /**
     * The user let go with the content pulled offset down.
     */
    void release(float offset) {
        // Without a handler there is nothing to refresh, so the content springs back.
        if (offset >= refreshHeight && handler != null) {
            refreshing = true;
            // Held at the refresh height, not where it was let go, until refreshComplete.
            animateTo(refreshHeight);
            handler.onRefresh(this);
        } else {
            animateTo(0);
        }
    }
}
