/*
 * Builds a screen lock drawer layout with one full-size child inside a plain activity and lays it
 * out. It then opens the drawer and steps the animation by hand until the activity finishes. The
 * test checks that the last slide value the listener received is 1 and that the activity is
 * finishing.
 */
package com.kg.v1.screen_lock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockDrawerLayoutTest {

    /** Opening the drawer slides the page out to 1 and finishes the lock page. */
    @Test
    public void openDrawerSlidesOutAndFinishes() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // Starts at -1 so a final value of 1 can only come from the listener.
        final float[] lastSlide = {-1f};
        ScreenLockDrawerLayout drawer = new ScreenLockDrawerLayout(activity);
        drawer.addView(new View(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Called by hand because the layout is built in code, not inflated from XML.
        drawer.onFinishInflate();
        drawer.setOnScollerListener(new ScreenLockDrawerLayout.OnScrollerListener() {
            @Override
            public void onDrawerSlide(float alpha) {
                lastSlide[0] = alpha;
            }
        });
        activity.setContentView(drawer);
        // Runs the layout pass; the width assert confirms the drawer has a size before it is
        // opened.
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.getWidth() > 0);
        assertFalse(activity.isFinishing());

        drawer.openDrawer();
        // Each step moves the looper clock 16 ms and then calls computeScroll to advance the
        // slide; at most 100 steps, or 1.6 s of clock, so a drawer that never finishes the page
        // ends the loop.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertEquals(1f, lastSlide[0], 0.001f);
        assertTrue(activity.isFinishing());
    }
}
