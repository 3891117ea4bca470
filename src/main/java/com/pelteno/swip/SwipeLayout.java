package com.pelteno.swip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame whose page may be swiped away; the page says through its SwipeTouchListener which
 * touches it takes itself and which may start a swipe.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeTouchListener {
        boolean shouldInterceptTouch(MotionEvent event);

        boolean allowTouch(MotionEvent event);
    }

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
