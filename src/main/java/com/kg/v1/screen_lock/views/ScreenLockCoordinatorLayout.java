package com.kg.v1.screen_lock.views;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

/**
 * Holds the lock page's header and feed; ScreenLockScrollingBehavior moves the header with the
 * feed's scroll.
 */
public class ScreenLockCoordinatorLayout extends CoordinatorLayout {

    public ScreenLockCoordinatorLayout(Context context) {
        super(context);
    }

    public ScreenLockCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
