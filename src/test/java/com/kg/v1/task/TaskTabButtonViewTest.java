/*
 * Checks that the main screen's task tab button, on a tab switch away from the task tab, fetches
 * the task index and puts a sign reward on its dot. The server answers only the index path and
 * gives 404 elsewhere. The test then checks the request, the dot's text and which of the two tab
 * icons shows.
 */
package com.kg.v1.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.kg.v1.eventbus.TaskCenterEvent;
import com.lanveto.player.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalServer;

/** The main screen's task tab button: on another tab it fetches the task index and shows today's sign reward on its dot. */
@RunWith(RobolectricTestRunner.class)
public class TaskTabButtonViewTest {

    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLoggedOutUserOnAnotherTabSeesTheFirstSignRewardOnTheDot() throws Exception {
        // Today is day 3 with reward 50, while the list's first day has reward 20. The dot is
        // expected to show the list's first reward, not today's.
        server = LocalServer.start(request -> !request.path.endsWith("api/task/index") ? LocalServer.reply(404, "")
                : LocalServer.reply(200, "{\"code\":\"0\",\"data\":{\"signList\":{\"today\":{\"day\":3,\"status\":0,\"reward\":50},"
                + "\"list\":{\"1\":{\"status\":0,\"reward\":20},\"3\":{\"status\":0,\"reward\":50}}}}}")).serveAppNet();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskTabButtonView button = new TaskTabButtonView(activity);
        TextView dot = button.findViewById(R.id.red_dot);

        // MainActivity posts this on every tab switch; index 0 is the home tab.
        EventBus.getDefault().post(new TaskCenterEvent(1, 0, false));
        // The fetch runs off the main thread, so the test waits for the dot to become visible.
        LocalServer.awaitMain(() -> dot.getVisibility() == View.VISIBLE);

        assertTrue(server.requests().stream().anyMatch(request -> request.path.endsWith("api/task/index")));
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("+20", dot.getText().toString());
        // With the dot showing, the second tab icon is expected to be visible and the first one
        // gone.
        assertEquals(View.VISIBLE, button.findViewById(R.id.main_tab_item_task2).getVisibility());
        assertEquals(View.GONE, button.findViewById(R.id.main_tab_item_task1).getVisibility());
        // Destroyed so the button stops taking events from the default bus, which outlives this
        // test.
        button.onDestroy();
    }
}
