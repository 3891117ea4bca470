/*
 * Opens the search page with a keyword extra, as the player's search tip would, against a local
 * server. The server returns two videos for the video search path and an empty data object for
 * every other path. The test waits for the second title to appear among the page's texts and
 * checks that both titles are shown. It then finds the video search request the server recorded
 * and checks that its JSON body carries the keyword under params.
 */
package com.kg.v1.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.kg.v1.player.PlayDetailsPageTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.LocalServer;

/** The search page as the play page's search tip opens it: the keyword is searched and the videos found are shown. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> {
            if (request.path.endsWith("/search/video.json")) {
                // Each entry wraps a media object in the same format PlayDetailsPageTest uses, so
                // both tests build media the same way.
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"videos\":[" + video("s1", "Cats at play")
                        + "," + video("s2", "Cats asleep") + "]}}");
            }
            return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{}}");
        }).serveAppNet();
    }

    private static String video(String id, String title) {
        return "{\"media\":" + PlayDetailsPageTest.media(id, title) + "}";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aKeywordHandedToTheSearchPageIsSearchedAndItsVideosShown() throws Exception {
        // As AppNavigator.openUrlWithBundle starts it for the player's search tip.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // The source goes in as the String "5", not as an int extra.
        intent.putExtra("from", "5");
        intent.putExtra("keyword", "cats");
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // Both titles come in one response, so waiting for the second one is enough before reading
        // all the page's texts.
        LocalServer.awaitMain(() -> PlayDetailsPageTest.texts(root).contains("Cats asleep"));
        String shown = PlayDetailsPageTest.texts(root);
        // The shown texts are passed as the assert message, so a failure prints what the page
        // actually showed.
        assertTrue(shown, shown.contains("[Cats at play]") && shown.contains("[Cats asleep]"));
        LocalServer.Request search = null;
        // Keeps the last request whose path ends in /search/video.json; requests to other paths
        // are skipped.
        for (LocalServer.Request request : server.requests()) {
            if (request.path.endsWith("/search/video.json")) {
                search = request;
            }
        }
        // The keyword handed to the page has to appear under params.keyword in the request body.
        assertEquals("cats", new JSONObject(search.body).getJSONObject("params").getString("keyword"));
    }
}
