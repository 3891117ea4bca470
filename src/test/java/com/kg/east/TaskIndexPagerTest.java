/*
 * Opens the task page the way a caller would, through UserBaseSwipeActivity.startTaskPage. It then
 * builds the started activity from the captured intent and waits until the local server has logged
 * a request for the channel list. The server answers everything with 404, so the test checks only
 * that the request was made and that a TaskIndexPager fragment is hosted, not what the pager
 * shows.
 */
package com.kg.east;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.kg.v1.friends.user.base.UserBaseSwipeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalServer;

/** The read-news task page: opened for a task, it hosts the task's news pager, which asks for its channels. */
@RunWith(RobolectricTestRunner.class)
public class TaskIndexPagerTest {

    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theTaskPageHostsTheNewsPagerAndRequestsItsChannels() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(404, "")).serveAppNet();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserBaseSwipeActivity.startTaskPage(caller, "t5");
        // Robolectric does not start the activity, only records the intent on the caller's shadow,
        // and the test takes it from there to build the page with the task id in it.
        Intent intent = shadowOf(caller).getNextStartedActivity();

        UserBaseSwipeActivity page = Robolectric.buildActivity(UserBaseSwipeActivity.class, intent).setup().get();
        // The fragment check below waits until the server's log holds the channel request.
        LocalServer.awaitMain(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("v3/graphic/cates.json")));

        boolean hosted = false;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            // One TaskIndexPager among any number of fragments is enough, hence the OR into a
            // single flag.
            hosted |= fragment instanceof TaskIndexPager;
        }
        assertTrue(hosted);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("v3/graphic/cates.json")));
    }
}
