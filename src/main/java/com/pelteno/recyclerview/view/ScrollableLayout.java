package com.pelteno.recyclerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header that scrolls away before the list of the
 * current page scrolls, and comes back only once that list is at its top. Once the header is gone
 * the layout is "sticked". The rest of the children get the layout's height plus the header's
 * scroll range, so the page fills the screen when the header is gone.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);

        /** The header went away (the tabs stick at the top: true) or began to come back (false). */
        default void onTabResult(boolean sticked) {
        }
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private OnScrollListener onScrollListener;
    private boolean translucentStatusBar;
    private int maxY;
    private float lastY;
    private boolean dragging;
    private boolean headerScrollDisabled;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /** With a translucent status bar the header stops below the status bar. */
    public void setIsTranslucentStatusBar(boolean translucent) {
        this.translucentStatusBar = translucent;
        refresh();
    }

    public boolean isSticked() {
        return getScrollY() >= maxY;
    }

    /** Measures again after the header or the pages changed. */
    public void refresh() {
        requestLayout();
    }

    private int statusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = Math.max(0, header.getMeasuredHeight() - (translucentStatusBar ? statusBarHeight() : 0));
        } else {
            maxY = 0;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    /** The header stays put: drags go to the page only (a home page without its banner). */
    public void disableHeaderScroll() {
        headerScrollDisabled = true;
        scrollTo(0, 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, maxY));
        int old = getScrollY();
        boolean wasSticked = isSticked();
        super.scrollTo(x, target);
        if (onScrollListener != null && old != target) {
            onScrollListener.onScroll(target, maxY);
            if (wasSticked != isSticked()) {
                onScrollListener.onTabResult(isSticked());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                boolean moveHeader = !headerScrollDisabled && helper.isNestedScrollEnabled()
                        && ((dy > 0 && !isSticked()) || (dy < 0 && getScrollY() > 0 && helper.isTop()));
                if (moveHeader) {
                    if (!dragging) {
                        // The page stops its own gesture, so that it does not click or scroll too.
                        dragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    scrollBy(0, dy);
                    return true;
                }
                if (dragging) {
                    // The header reached its end: the page takes the rest of the drag as a new one.
                    dragging = false;
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
