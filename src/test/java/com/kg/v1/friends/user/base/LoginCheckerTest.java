/*
 * Checks LoginChecker's liveness tests on an activity, a view made from it and a ContextWrapper
 * around it: all report alive while the activity runs and not alive once it finishes. The
 * application context stays alive throughout, and a null view is never valid.
 */
package com.kg.v1.friends.user.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A late callback's page counts as there until its activity finishes. */
@RunWith(RobolectricTestRunner.class)
public class LoginCheckerTest {

    @Test
    public void aPageIsThereUntilItsActivityFinishes() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        View view = new View(activity);
        ContextWrapper wrapped = new ContextWrapper(activity);
        assertTrue(LoginChecker.check(activity));
        assertTrue(LoginChecker.isValid(view));
        assertTrue(LoginChecker.isContextAlive(wrapped));

        // finish() on a set-up activity only marks it as finishing without destroying it, so the
        // false results below come from that state alone.
        activity.finish();

        assertFalse(LoginChecker.isActivityValid(activity));
        assertFalse(LoginChecker.isValid(view));
        assertFalse(LoginChecker.isContextAlive(wrapped));
        // the application context never goes away
        assertTrue(LoginChecker.isContextAlive(RuntimeEnvironment.getApplication()));
        // A null view counts as not valid rather than throwing.
        assertFalse(LoginChecker.isValid(null));
    }
}
