/*
 * Checks how BadgeTextView shows the dot count of a MessageRetDotEvent, and that setTargetView
 * puts the badge into the target icon's parent.
 */
package com.pelteno.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kg.v1.eventbus.MessageRetDotEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BadgeTextViewTest {

    /** The mine page shows the message dot count of MessageRetDotEvent on its badge. */
    @Test
    public void messageCountsShowAsNumberDotOrNothing() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.application);
        ImageView icon = new ImageView(RuntimeEnvironment.application);
        parent.addView(icon);
        BadgeTextView badge = new BadgeTextView(RuntimeEnvironment.application);
        badge.setTargetView(icon);

        badge.setCount(new MessageRetDotEvent(3, 5).getDotCount());
        // A count of 3 is shown as the number itself.
        assertEquals("3", badge.getContent());
        badge.setCount(new MessageRetDotEvent(0, 5).getDotCount());
        // With a first value of 0 and a second of 5, the content is an empty string, not null.
        assertEquals("", badge.getContent());
        badge.setCount(new MessageRetDotEvent(0, 0).getDotCount());
        // With both values 0, the content is null.
        assertNull(badge.getContent());
        badge.setCount(new MessageRetDotEvent(150, 0).getDotCount());
        // 150 is over 99, so it shows as "99+".
        assertEquals("99+", badge.getContent());
        assertEquals(parent, badge.getParent());
    }
}
