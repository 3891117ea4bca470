/*
 * Checks that clicking a play list entry starts a page that asks the local server for that play
 * list's videos and then lists them. setUp starts a LocalServer that answers
 * "/topic/bdmedias.json" with two videos and every other path with an empty object. The test binds
 * a "boDan" item to a PlayListCombinationView and clicks it. It then runs the activity the click
 * started, waits on the main thread until the list holds two items, and reads back the params the
 * app sent.
 */
package com.kg.v1.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.kg.v1.channel.view.PlayListCombinationView;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.mirovex.v3.model.media.BbMediaItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;

/** A tap on a play list's entry opens the play list page, which loads and lists its videos. */
@RunWith(RobolectricTestRunner.class)
public class BoDanChannelFragmentTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The reply depends only on the path suffix, so any other request the page makes gets "{}"
        // rather than an error status.
        server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith("/topic/bdmedias.json")
                ? "{\"code\":\"A0000\",\"data\":{\"medias\":[{\"videoId\":\"v1\",\"type\":\"video\",\"basic\":{\"title\":\"one\"}},"
                + "{\"videoId\":\"v2\",\"type\":\"video\",\"basic\":{\"title\":\"two\"}}]}}"
                : "{}")).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePlayListsVideosAreListed() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlayListCombinationView entry = new PlayListCombinationView(from);
        // "b1" is the play list's id and is expected later as the "bodanId" param.
        BbMediaItem playList = new Gson().fromJson("{\"videoId\":\"b1\",\"type\":\"boDan\",\"basic\":{\"title\":\"Best cats\"},"
                + "\"stat\":{\"participationNum\":\"2\"}}", BbMediaItem.class);
        // The search key "t1" is expected to reach the server as "topicId".
        playList.setSearchKey("t1");
        entry.bindMediaItem(playList);
        entry.performClick();

        // getNextStartedActivity returns the intent the click fired, so the page is built exactly
        // as the click would open it.
        Activity page = Robolectric.buildActivity(UserBaseSwipeActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        final RecyclerView list = page.findViewById(R.id.lst_view);
        // The adapter may be set only after the server answers, so it is null-checked before its
        // count is read.
        LocalServer.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);

        // The last matching request wins; if none arrived, sent stays null and the getString call
        // below throws, failing the test.
        JSONObject sent = null;
        for (LocalServer.Request request : server.requests()) {
            if (request.path.endsWith("/topic/bdmedias.json")) {
                sent = new JSONObject(request.body).getJSONObject("params");
            }
        }
        assertEquals("t1", sent.getString("topicId"));
        assertEquals("b1", sent.getString("bodanId"));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
