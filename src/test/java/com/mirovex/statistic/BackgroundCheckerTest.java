/*
 * Checks BackgroundChecker against a faked ActivityManager process list in which the app's single
 * entry is marked foreground and then cached.
 */
package com.mirovex.statistic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BackgroundCheckerTest {

    /**
     * The list holds one entry named by the package; only its importance changes between cases,
     * and no pid is set.
     */
    private void importance(Context context, int importance) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = context.getPackageName();
        info.importance = importance;
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void foregroundOnlyWhileTheProcessIsInFront() {
        Context context = RuntimeEnvironment.application;
        importance(context, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // At IMPORTANCE_FOREGROUND, isInBackground is false and isAppOnForeground is true.
        assertFalse(BackgroundChecker.isInBackground(context));
        assertTrue(BackgroundChecker.isAppOnForeground(context));

        importance(context, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertTrue(BackgroundChecker.isInBackground(context));
        // Once the process is cached, check with true as its second argument also reports true.
        assertTrue(BackgroundChecker.check(context, true));
    }
}
