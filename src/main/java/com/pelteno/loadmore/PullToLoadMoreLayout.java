/*
 * Wraps one horizontally scrolling child and adds a hint label at its end. While showLoadMore is
 * on, onInterceptTouchEvent takes a leftward drag once the child cannot scroll further right,
 * onTouchEvent then slides the child by half the pull and shows the hint, and on release the child
 * animates back and OnGoListener.onGo runs if that half reached the threshold. downX and pulling
 * carry the gesture from the intercept to the touch handler.
 */
package com.pelteno.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import video.yixia.tv.bbfeedplayer.R;

/**
 * Holds a sideways list; while "load more" is on, pulling the list past its end (to the left)
 * by more than the threshold and letting go calls the OnGoListener (to open the full list).
 */
public class PullToLoadMoreLayout extends FrameLayout {

    public interface OnGoListener {
        void onGo();
    }

    private final TextView tail;
    private final int threshold;
    private OnGoListener listener;
    private boolean loadMoreShown;
    private float downX;
    private boolean pulling;

    public PullToLoadMoreLayout(Context context) {
        this(context, null);
    }

    public PullToLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 60 dp in pixels; at a density of 2 it is 120 px.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        tail = new TextView(context);
        tail.setText(R.string.core_pull_to_see_all);
        tail.setVisibility(GONE);
        addView(tail, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setOnGoListener(OnGoListener listener) {
        this.listener = listener;
    }

    public void setBottomMargin(int bottomMargin) {
        ((LayoutParams) tail.getLayoutParams()).bottomMargin = bottomMargin;
        tail.requestLayout();
    }

    public void showLoadMore() {
        // Only arms the pull; the hint stays hidden until a pull is under way.
        loadMoreShown = true;
    }

    public void hideLoadMore() {
        loadMoreShown = false;
        tail.setVisibility(GONE);
    }

    /**
     * The hint is added in the constructor, so the first child other than it is the wrapped list.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != tail) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (!loadMoreShown || content == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // A pull starts only on a move left of the down point while canScrollHorizontally(1) is
        // false, that is, when the child is already at its end.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && downX - ev.getX() > 0 && !content.canScrollHorizontally(1)) {
            pulling = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!pulling || content == null) {
            return super.onTouchEvent(ev);
        }
        // Distance to the left of the down point; moving back right past it gives 0, never a
        // negative pull.
        float pulled = Math.max(0, downX - ev.getX());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(-pulled / 2);
                tail.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                content.animate().translationX(0).setDuration(200).start();
                tail.setVisibility(GONE);
                // Half the finger's travel is compared, so at density 2 the finger must pull 240
                // px for onGo to run.
                if (pulled / 2 >= threshold && listener != null) {
                    listener.onGo();
                }
                return true;
            default:
                // Other actions during a pull are consumed too, so they do not reach the base
                // class.
                return true;
        }
    }
}
