package com.kg.v1.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ui.card.CardEventHandler;
import com.daldevik.simpleplayer.PlayerActivityV2;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.model.VideoModel;
import com.mirovex.v3.model.media.BbMediaItem;

import app.feed.FeedCardParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.LocalServer;

/** A video opened from a card: the play page shows its details page, whose lists load from the server. */
@RunWith(RobolectricTestRunner.class)
public class PlayDetailsPageTest {

    private LocalServer server;

    static String media(String id, String title) {
        return "{\"videoId\":\"" + id + "\",\"type\":\"video\",\"basic\":{\"videoId\":\"" + id + "\",\"title\":\"" + title
                + "\"},\"stat\":{\"commentNum\":\"2\"},\"user\":{\"userId\":\"u1\",\"nickName\":\"Ann\"}}";
    }

    static String medias(String... items) {
        return "{\"code\":\"A0000\",\"data\":{\"medias\":[" + String.join(",", items) + "]}}";
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> {
            if (request.path.endsWith("/comment/list.json")) {
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"comments\":["
                        + "{\"cmtId\":\"c1\",\"comment\":\"Nice shot\"},{\"cmtId\":\"c2\",\"comment\":\"Well done\"}]}}");
            }
            if (request.path.endsWith("/recommend/video/about.json")) {
                return LocalServer.reply(200, medias(media("r1", "Next one"), media("r2", "Next two")));
            }
            return LocalServer.reply(200, medias(media("v1", "First")));
        }).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LocalServer.Request sent(String path) {
        for (LocalServer.Request request : server.requests()) {
            if (request.path.endsWith(path)) {
                return request;
            }
        }
        return null;
    }

    static String texts(View view) {
        StringBuilder shown = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            shown.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return shown.toString();
    }

    @Test
    public void aVideoOpenedFromACardShowsItsRecommendationsAndComments() throws Exception {
        List<BbMediaItem> items = FeedCardParser.parseAvailableMediaList(medias(media("v1", "First")));
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerLauncher.startPlayer(feed, CardEventHandler.createVideoModel(feed, false, items.get(0)));
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(PlayerActivityV2.class.getName(), started.getComponent().getClassName());

        PlayerActivityV2 page = Robolectric.buildActivity(PlayerActivityV2.class, started).setup().get();
        View details = page.getSupportFragmentManager().findFragmentByTag("PlayDetailsFragmentTag").getView();
        assertNotNull(details);
        LocalServer.awaitMain(() -> texts(details).contains("[Well done]") && texts(details).contains("[Next two]"));
        assertEquals("v1", new JSONObject(sent("/recommend/video/about.json").body).getJSONObject("params").getString("videoId"));
        assertEquals("v1", new JSONObject(sent("/comment/list.json").body).getJSONObject("params").getString("videoId"));

        String shown = texts(details);
        assertTrue(shown, shown.contains("[First]") && shown.contains("[Comments 2]"));
        assertTrue(shown, shown.contains("[Next one]") && shown.contains("[Next two]"));
        assertTrue(shown, shown.contains("[Nice shot]") && shown.contains("[Well done]"));
    }
}
