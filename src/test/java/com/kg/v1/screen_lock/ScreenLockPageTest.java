/*
 * Checks the screen lock page against a local server that returns one video card for the recommend
 * feed path and an empty object for every other path. The first test opens the page directly
 * through its static starter, waits for the card's title to appear, and checks that the title's
 * colour contrasts enough with the page's dark default background. The second launches the app as
 * the launcher would: it runs the welcome page, follows it to the main page, and waits for the
 * lock service to be started. It then runs that service, simulates the screen going off and back
 * on, and expects the lock page to be started.
 */
package com.kg.v1.screen_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.graphics.ColorUtils;
import android.widget.TextView;

import com.kg.v1.MainActivity;
import com.kg.v1.welcome.WelcomeActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import testsupport.LocalServer;
import testsupport.Screen;

/** The lock page: from the app's start a screen going off and on opens it, and it shows the lock feed's cards, their titles readable. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockPageTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Only paths ending in /recommend/index.json get the card; any other request receives
        // "{}".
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
        // The starter takes no activity, so its intent is read from the application's shadow
        // rather than from an activity's.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ScreenLockActivity> controller = Robolectric.buildActivity(ScreenLockActivity.class, started).setup();
        final Activity page = controller.get();

        // The feed loads asynchronously, so the test polls until a view showing the card title
        // exists in the page's view tree.
        LocalServer.awaitMain(() -> Screen.shownAs(page.getWindow().getDecorView(), "lock video") != null);

        TextView title = (TextView) Screen.shownAs(page.getWindow().getDecorView(), "lock video");
        assertNotNull(title);
        // against the page's dark default art (sc_default_bg) the title reads (contrast 4.5:1 or more)
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), 0xFF283048) >= 4.5);
        // Takes the page through pause, stop and destroy before the test returns.
        controller.pause().stop().destroy();
    }

    @Test
    public void fromTheAppsStartTheScreenGoingOffAndOnOpensTheLockPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the same launch intent the launcher would use for this package, so the app starts
        // from its real entry page.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Moves the main looper's clock 3 s ahead so that delayed tasks due by then run; the page
        // the welcome page started next is then built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();

        // The start's delayed tasks run on a Timer thread 6 s (real time) after the app was created.
        Intent[] service = new Intent[1];
        // Polls the started services; the one-element array holds the match because a lambda
        // cannot assign a local variable.
        LocalServer.awaitMain(() -> {
            // Each call takes one intent off the queue, so intents for other services are dropped
            // and none is seen twice.
            Intent started = shadowOf(app).getNextStartedService(); // other services start there too
            if (started != null && new ComponentName(app, ScreenLockService.class).equals(started.getComponent())) {
                service[0] = started;
            }
            return service[0] != null;
        });
        assertNotNull("the app's start started no lock-screen service", service[0]);
        // Builds the service from the captured intent; create() runs only onCreate, which is all
        // the screen events below need.
        ServiceController<ScreenLockService> running = Robolectric.buildService(ScreenLockService.class, service[0]).create();

        // Clears activities started earlier, so the next one read can only come from the screen
        // events below.
        shadowOf(app).clearNextStartedActivities();
        ShadowPowerManager power = shadowOf(app.getSystemService(PowerManager.class));
        // The power manager reports the screen as off while SCREEN_OFF is sent and as on again
        // before the looper runs.
        power.setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        power.setIsInteractive(true);
        // Runs the queued broadcast delivery and anything posted from it, so a started lock page
        // is recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        // Destroys the service before the assert, so it is torn down even if the assertion fails.
        running.destroy();
        // A missing start is mapped to null, so a failure prints null rather than throwing a
        // NullPointerException.
        assertEquals(ScreenLockActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
    }
}
