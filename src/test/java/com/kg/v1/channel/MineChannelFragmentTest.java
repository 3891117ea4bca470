/*
 * Checks that "my channels" lists the user's subscriptions. A local server answers
 * "/collect/list.json" with one subscribed topic "Cats" and every other path with "{}". The test
 * opens the page through UserBaseSwipeActivity.startChannel and runs the started activity. It
 * waits until the list has an item, then checks the params of the last request and the first group
 * name shown.
 */
package com.kg.v1.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.kg.v1.friends.user.base.UserBaseSwipeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;

/** "My channels" lists the channels the user subscribed to, loaded from the server. */
@RunWith(RobolectricTestRunner.class)
public class MineChannelFragmentTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith("/collect/list.json")
                ? "{\"code\":\"A0000\",\"data\":{\"list\":[{\"linkUrl\":\"track1\",\"media\":{\"videoId\":\"c1\","
                + "\"type\":\"topic\",\"basic\":{\"title\":\"Cats\"}}}]}}" : "{}")).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSubscribedChannelsAreListed() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        UserBaseSwipeActivity.startChannel(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(UserBaseSwipeActivity.class, started).setup().get();
        final RecyclerView list = page.findViewById(R.id.lst_view);
        // Waits for at least one item. The extra idle lets remaining main-thread work, such as
        // binding the row's views, run before the views are read.
        LocalServer.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();

        // server.last() is the most recent request, so these checks hold only if the list request
        // was the last one made.
        JSONObject sent = new JSONObject(server.last().body).getJSONObject("params");
        assertEquals("subscribe", sent.getString("action"));
        assertEquals("1", sent.getString("page"));
        assertTrue(list.getAdapter().getItemCount() >= 1);
        // findViewById returns the first tv_group_name in the list, which is the first bound
        // channel. The id comes from the com.lanveto.player R, not the package R used for
        // lst_view.
        assertEquals("Cats", ((TextView) list.findViewById(com.lanveto.player.R.id.tv_group_name)).getText().toString());
    }
}
