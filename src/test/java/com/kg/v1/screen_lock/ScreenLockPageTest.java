package com.kg.v1.screen_lock;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.graphics.ColorUtils;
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
import testsupport.Screen;

/** The lock page that the screen-on check opens shows the lock feed's cards, their titles readable. */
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

        LocalServer.awaitMain(() -> Screen.shownAs(page.getWindow().getDecorView(), "lock video") != null);

        TextView title = (TextView) Screen.shownAs(page.getWindow().getDecorView(), "lock video");
        assertNotNull(title);
        // against the page's dark default art (sc_default_bg) the title reads (contrast 4.5:1 or more)
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), 0xFF283048) >= 4.5);
        controller.pause().stop().destroy();
    }
}
