/*
 * Checks DragViewHelper by sending synthetic touches to a 100x100 view inside a 1000x1000
 * FrameLayout. Small moves must not be consumed, a large move must be consumed and kept inside the
 * parent, and the drop must be stored as layout margins.
 */
package com.cmcm.cmgame.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragViewHelperTest {

    /**
     * Sends one event with down and event time 0 through the normal dispatch, recycles the pooled
     * event, and reports whether it was consumed.
     */
    private static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean consumed = view.dispatchTouchEvent(event);
        event.recycle();
        return consumed;
    }

    @Test
    public void aDraggedViewStaysInsideItsParentAndKeepsWhereItWasDropped() {
        Context context = RuntimeEnvironment.application;
        FrameLayout parent = new FrameLayout(context);
        View view = new View(context);
        parent.addView(view, new FrameLayout.LayoutParams(100, 100));
        // There is no window, so both views are laid out by hand to give getLeft and getTop real
        // values.
        parent.layout(0, 0, 1000, 1000);
        view.layout(0, 0, 100, 100);
        DragViewHelper.drag(view, parent, null);

        // The down and a one-pixel move are both left unconsumed.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 50, 50));
        assertFalse(touch(view, MotionEvent.ACTION_MOVE, 51, 51));
        // Left becomes 550 - 50 (the touch offset) = 500. Top would be 5000 but is held at 1000 -
        // 100 = 900, the lowest spot inside the parent.
        assertTrue(touch(view, MotionEvent.ACTION_MOVE, 550, 5050));
        assertEquals(500, view.getLeft());
        assertEquals(900, view.getTop());

        // The asserts below expect the drop to be written as margins equal to the final position.
        assertTrue(touch(view, MotionEvent.ACTION_UP, 550, 5050));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(500, params.leftMargin);
        assertEquals(900, params.topMargin);
    }
}
