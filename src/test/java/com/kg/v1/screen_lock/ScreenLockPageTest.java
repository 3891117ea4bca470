package com.kg.v1.screen_lock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.LocalServer;

/** The lock page that the screen-on check opens shows the lock feed's cards. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockPageTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith("/recommend/index.json")
                ? "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"medias\":[{\"videoId\":\"s1\",\"type\":\"video\","
                        + "\"basic\":{\"title\":\"lock video\"},\"user\":{\"userId\":\"u1\",\"nickName\":\"owner\"}}]}}"
                : "{}")).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLockPageShowsTheFeed() throws Exception {
        ScreenLockActivity.startWithType(8);
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ScreenLockActivity> controller = Robolectric.buildActivity(ScreenLockActivity.class, started).setup();
        final Activity page = controller.get();

        LocalServer.awaitMain(() -> shows(page.getWindow().getDecorView(), "lock video"));

        assertTrue(shows(page.getWindow().getDecorView(), "lock video"));
        controller.pause().stop().destroy();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
