/*
 * Drives a ScrollableLayout that holds a 200-pixel header and a tall ScrollView using synthetic
 * drags, and checks how far the layout itself scrolls. The helper's scrollable container points at
 * the list, so the layout can tell whether the list is at its top. The scroll listener records the
 * last position and every sticked change. Upward drags move the header away, up to its height; a
 * downward drag brings it back only while the list sits at scroll 0.
 */
package com.pelteno.recyclerview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollableLayoutTest {

    /**
     * Sends one gesture as down, move and up events that share one down time, with x fixed, so
     * only the vertical distance from fromY to toY matters.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void headerScrollsAwayFirstAndComesBackOnlyWhenTheListIsAtItsTop() {
        ScrollableLayout layout = new ScrollableLayout(RuntimeEnvironment.application);
        layout.addView(new View(RuntimeEnvironment.application), new LinearLayout.LayoutParams(100, 200));
        final ScrollView list = new ScrollView(RuntimeEnvironment.application);
        View rows = new View(RuntimeEnvironment.application);
        // The 5000-pixel child makes the list taller than the 400-pixel layout, so the list can be
        // scrolled to 500 further down.
        rows.setMinimumHeight(5000);
        list.addView(rows, new ScrollView.LayoutParams(100, 5000));
        layout.addView(list, new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.getHelper().setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return list;
            }

            @Override
            public String getScrollableViewId() {
                return "list";
            }
        });
        // An array and a builder hold what the anonymous listener writes, since it cannot assign
        // to locals; stuck collects each onTabResult value in call order.
        final int[] last = new int[2];
        final StringBuilder stuck = new StringBuilder();
        layout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                last[0] = currentY;
                last[1] = maxY;
            }

            @Override
            public void onTabResult(boolean sticked) {
                stuck.append(sticked);
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 400);
        // The page gets the layout's height plus the header's range.
        assertEquals(400, list.getMeasuredHeight());

        drag(layout, 300, 150);
        assertEquals(150, layout.getScrollY());
        assertFalse(layout.isSticked());
        // A further 300-pixel drag would reach 450 but stops at 200, the header's height, which is
        // also the maxY the listener receives.
        drag(layout, 300, 0);
        assertEquals(200, layout.getScrollY());
        assertTrue(layout.isSticked());
        assertEquals(200, last[0]);
        assertEquals(200, last[1]);
        // The tabs are told once, when the header has just gone.
        assertEquals("true", stuck.toString());

        // The list is scrolled: a downward drag leaves the header where it is.
        list.scrollTo(0, 500);
        drag(layout, 100, 200);
        assertEquals(200, layout.getScrollY());
        list.scrollTo(0, 0);
        drag(layout, 100, 200);
        // From 200, the 100-pixel downward drag gives 100, and the header's return appends false
        // to the record.
        assertEquals(100, layout.getScrollY());
        assertEquals("truefalse", stuck.toString());
    }
}
