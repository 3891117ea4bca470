package com.pelteno.swip;

import android.view.MotionEvent;

/**
 * The rules a page gives for swiping it.
 */
public final class SwipeHelper {

    private SwipeHelper() {
    }

    public interface SwipeTouchListener {
        /**
         * Whether a swipe may start from this touch.
         */
        boolean canSwipe(MotionEvent event);

        /**
         * Whether the page takes this touch for itself.
         */
        boolean isIntercepted(MotionEvent event);
    }
}
