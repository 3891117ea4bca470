/*
 * Checks that SystemUitl.shouldInit allows push setup in the process named after the package, and
 * not in one named with a :push suffix.
 */
package com.lanveto.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SystemUitlTest {

    /**
     * Replaces the ActivityManager process list with one entry that carries this process's pid
     * under the given name, so the current process appears to run with that name.
     */
    private void runningAs(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.processName = processName;
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    /** Push channels start only in the app's main process. */
    @Test
    public void onlyTheMainProcessInitsPush() {
        Context context = RuntimeEnvironment.application;
        runningAs(context, context.getPackageName());
        assertTrue(SystemUitl.shouldInit(context));
        // The same pid under a :push suffix is refused.
        runningAs(context, context.getPackageName() + ":push");
        assertFalse(SystemUitl.shouldInit(context));
    }
}
