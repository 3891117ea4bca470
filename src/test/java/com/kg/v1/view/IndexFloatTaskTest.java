/*
 * Robolectric test, against a local server, of the home page's float task view. The server answers
 * api/task/config with one task node whose imageUrl points back at the server, serves the PNG
 * bytes for that image and returns 404 for every other path. The manager singleton is switched on
 * with style 1 and limit 3. The view is added to an activity, given window focus and a
 * scroll-state notice, and the test waits until the view carries the task as its tag and has
 * hidden its text. A tap just inside the view must then start an activity whose webUrl extra is
 * the task's link.
 */
package com.kg.v1.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.kg.v1.model.HomeFloatIndexTaskNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalServer;

/** The home page's float task: fetched from the task server, shown as its image, a tap opens the task's page. */
@RunWith(RobolectricTestRunner.class)
public class IndexFloatTaskTest {

    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT);

    private LocalServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // The manager is a singleton, so its style and limit are set back to zero; otherwise the
        // switch would carry into other tests.
        IndexFloatTaskManager.Companion.getInstance().setShowStyle(0);
        IndexFloatTaskManager.Companion.getInstance().setLimit(0);
    }

    @Test
    public void showsTheFetchedTaskAndATapOpensItsPage() throws Exception {
        // The handler reads server.url only when a request arrives, which is after start has
        // returned and the field is assigned, so the lambda can build the image URL from the
        // field.
        server = LocalServer.start(request -> request.path.endsWith("/task.png") ? LocalServer.reply(200, PNG)
                : !request.path.endsWith("api/task/config") ? LocalServer.reply(404, "")
                : LocalServer.reply(200, "{\"code\":\"0\",\"data\":{\"homeFloatIndexTaskNode\":{\"openFlag\":1,\"taskNodes\":["
                + "{\"enable_flag\":0,\"taskId\":\"41\",\"linkUrl\":\"http://127.0.0.1:9/task41?from=float\","
                + "\"imageUrl\":\"" + server.url("/task.png") + "\"}]}}}")).serveAppNet();
        // The cloud config's float task switch ("bobo.subscript.task.config": showStyle 1, shownum 3).
        IndexFloatTaskManager.Companion.getInstance().setShowStyle(1);
        IndexFloatTaskManager.Companion.getInstance().setLimit(3);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IndexFloatActionView view = new IndexFloatActionView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        view.onWindowFocusChanged(true); // the home window takes focus
        view.notifyScrollState(-1); // as IndexPagerFragment.refreshRedPacket does
        // The task's image arrived when the text over it is hidden.
        View text = view.findViewById(video.yixia.tv.bbfeedplayer.R.id.small_red_packet_tv);
        LocalServer.awaitMain(() -> view.getTag() != null && text.getVisibility() == View.INVISIBLE);

        assertTrue(server.requests().stream().anyMatch(request -> request.path.endsWith("api/task/config")));
        assertEquals("41", ((HomeFloatIndexTaskNode.HomeFloatIndexTaskChildrenNode) view.getTag()).getTaskId());
        assertEquals(View.INVISIBLE, text.getVisibility());

        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and one pixel inside the view's top-left
        // corner, make a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:9/task41?from=float", opened.getStringExtra("webUrl"));
    }
}
