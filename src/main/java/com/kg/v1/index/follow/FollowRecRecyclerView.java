package com.kg.v1.index.follow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A sideways list of cards inside a page that scrolls or swipes itself (a feed, a details pager).
 * With left and right scroll enabled, a drag that goes more sideways than up or down belongs to
 * this list: the parents are asked not to take it over.
 */
public class FollowRecRecyclerView extends RecyclerView {

    private boolean enableLeftAndRightScroll;
    private float downX;
    private float downY;

    public FollowRecRecyclerView(Context context) {
        super(context);
    }

    public FollowRecRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowRecRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnableLeftAndRightScroll(boolean enable) {
        this.enableLeftAndRightScroll = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (enableLeftAndRightScroll && getParent() != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    getParent().requestDisallowInterceptTouchEvent(
                            Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
