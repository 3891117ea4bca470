/*
 * Checks the fast-click guard on Robolectric's clock: taps at 1000, 1300 and 1550 ms give false,
 * true, false, so the 500 ms window runs from the last accepted tap, not from the ignored one.
 */
package com.pelteno.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilsTest {

    @Test
    public void aSecondTapWithinHalfASecondIsIgnored() {
        SystemClock.sleep(1000);
        assertFalse(ClickUtils.FastClick.isFastClick());
        SystemClock.sleep(300);
        assertTrue(ClickUtils.FastClick.isFastClick());
        SystemClock.sleep(250);
        assertFalse(ClickUtils.FastClick.isFastClick());
    }
}
