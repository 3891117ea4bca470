/*
 * Dispatches a down and an up touch event to the friends ad card and checks that it stored both
 * positions in its downX, downY, upX and upY fields.
 */
package com.kg.v1.ads.view.friends;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The friends page's SDK ad card. */
@RunWith(RobolectricTestRunner.class)
public class FriendsAdCardViewImplTest {

    @Test
    public void aTapOnTheCardRecordsWhereItWentDownAndUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FriendsAdCardViewImpl card = new FriendsAdCardViewImpl(activity);
        long now = SystemClock.uptimeMillis();

        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the up is
        // stamped 80 ms after the down, at a point 5 pixels right of and below it.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 40, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 35, 45, 0));

        assertEquals(30, card.downX);
        assertEquals(40, card.downY);
        assertEquals(35, card.upX);
        assertEquals(45, card.upY);
    }
}
