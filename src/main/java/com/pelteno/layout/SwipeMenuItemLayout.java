/*
 * Lays the first child across the full width and the other visible children to its right, beyond
 * the edge, then reveals them by scrolling the view itself. onInterceptTouchEvent takes over a
 * gesture once the finger moves sideways past the touch slop, onTouchEvent turns each move into a
 * scrollX clamped between 0 and the menu width, and on release the scroll snaps to open or closed.
 * downX, lastX and dragging are shared by both touch methods and reset on each down.
 */
package com.pelteno.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content and whose other children are menu buttons hidden
 * at its right. Dragging the content to the left opens the menu; more than half of the menu's
 * width keeps it open, less closes it again.
 */
public class SwipeMenuItemLayout extends ViewGroup {

    private final int touchSlop;
    private boolean swipeEnable = true;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenuItemLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable makes the base onTouchEvent claim the down event, so the row keeps
        // receiving the moves of a gesture that no child took.
        setClickable(true);
    }

    public void setSwipeEnable(boolean enable) {
        this.swipeEnable = enable;
        if (!enable) {
            closeMenu();
        }
    }

    /**
     * Sums the measured widths of the visible children after the first; it is 0 before measuring
     * or with no menu children, and then a drag cannot scroll at all.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                width += getChildAt(i).getMeasuredWidth();
            }
        }
        return width;
    }

    public void closeMenu() {
        scrollTo(0, 0);
    }

    public void openMenu() {
        scrollTo(menuWidth(), 0);
    }

    public boolean isMenuOpen() {
        return getScrollX() > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            // Menu buttons may be no wider than the row and take exactly the content's height, so
            // they line up with it.
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are placed one after another from 0; since the content is as wide as the
            // row, the menu starts just past its right edge.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Stops an enclosing list from taking the rest of this sideways gesture as its
                    // own scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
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
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) <= touchSlop) {
                    break;
                }
                // Moving the finger left raises scrollX; for example with scrollX 50, lastX 300
                // and the finger at 250 the new value is 100, then clamped to 0..menuWidth.
                int scroll = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), scroll)), 0);
                lastX = ev.getX();
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // More than half stays open: with a 200 px menu, a scrollX of 101 opens and
                    // 100 closes, because of the integer half.
                    if (getScrollX() > menuWidth() / 2) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
