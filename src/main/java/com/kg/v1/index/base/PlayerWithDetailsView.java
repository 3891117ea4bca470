package com.kg.v1.index.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelteno.view.SwipeBackLayout;

/**
 * The outer player with its details page below it, which the user swipes away to the right. A
 * swipe does not start while the details page (the scroll child) can still scroll to the left.
 */
public class PlayerWithDetailsView extends SwipeBackLayout {

    private View scrollChild;

    public PlayerWithDetailsView(Context context) {
        super(context);
    }

    public PlayerWithDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChild(View scrollChild) {
        this.scrollChild = scrollChild;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollChild != null && scrollChild.canScrollHorizontally(-1)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
