package com.yixia.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import common.model.ShareEvent;
import testsupport.LocalServer;

/**
 * A topic saved on the publish screens reaches the app through the router that the app's start
 * hands its publish callback to: the app joins the user's own channel group of that topic and
 * tells the pages that listen.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishLoginRouterTest {
    private LocalServer server;
    private final List<ShareEvent> events = new ArrayList<>();

    @Subscribe
    public void onShareEvent(ShareEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200,
                request.path.endsWith("/collect/action.json") ? "{\"code\":\"A0000\",\"data\":{\"ret\":\"1\"}}" : "{}"))
                .serveAppNet();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Test
    public void aSavedTopicJoinsItsChannelGroupAndIsAnnounced() throws Exception {
        Bundle saved = new Bundle();
        saved.putString("topicId", "t7");
        saved.putString("secretId", "s7");
        // The app's start sets the callback on a pool thread: each dispatch before that goes nowhere.
        long end = System.currentTimeMillis() + 10000;
        while (joinRequests().isEmpty() && System.currentTimeMillis() < end) {
            PublishLoginRouter.getInstance().dispatch(20000, saved);
            long next = System.currentTimeMillis() + 500;
            while (joinRequests().isEmpty() && System.currentTimeMillis() < next) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
        }
        LocalServer.awaitMain(() -> !events.isEmpty());

        JSONObject join = new JSONObject(joinRequests().get(0).body).getJSONObject("params");
        assertEquals("t7", join.getString("targetIds"));
        assertEquals("subscribe", join.getString("action"));
        assertEquals("1", join.getString("op"));
        assertEquals("t7", events.get(0).videoId);
        assertTrue(events.get(0).isType());
    }

    private List<LocalServer.Request> joinRequests() {
        List<LocalServer.Request> joins = new ArrayList<>();
        for (LocalServer.Request request : server.requests()) {
            if (request.path.endsWith("/collect/action.json")) {
                joins.add(request);
            }
        }
        return joins;
    }
}
