package com.kg.v1.news;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.kg.v1.player.PlayDetailsPageTest;
import com.mirovex.v3.model.media.BbMediaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;

/** A news article opened by its id: the details page fetches it from the server and loads its page. */
@RunWith(RobolectricTestRunner.class)
public class BbNewsDetailsPageTest {

    private LocalServer server;
    private ActivityController<BbNewsDetailsActivity> page;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> {
            if (request.path.endsWith(".json") && request.body.contains("n1")) {
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"medias\":[{\"videoId\":\"n1\",\"type\":\"article\","
                        + "\"basic\":{\"videoId\":\"n1\",\"title\":\"Rain tomorrow\"},\"user\":{\"userId\":\"u1\",\"nickName\":\"Ann\"},"
                        + "\"relation\":{},\"stat\":{\"commentNum\":\"0\"},\"article\":{\"displayUrl\":\"" + server.url("/article/n1.html") + "\"}}]}}");
            }
            if (request.path.startsWith("/article/")) {
                return LocalServer.reply(200, "<html><body>Rain tomorrow</body></html>");
            }
            return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{}}");
        }).serveAppNet();
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void aNewsArticleOpensAndLoadsFromTheServer() throws Exception {
        BbMediaItem item = new Gson().fromJson("{\"videoId\":\"n1\",\"type\":\"article\",\"basic\":{\"videoId\":\"n1\"},\"stat\":{\"commentNum\":\"0\"}}", BbMediaItem.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbNewsDetailsActivity.class)
                .putExtra(BbNewsDetailsActivity.PARAMS_MEDIA_ITEM, item);
        page = Robolectric.buildActivity(BbNewsDetailsActivity.class, intent).setup();
        View details = page.get().getSupportFragmentManager().findFragmentByTag("BbNewsDetailsFragment").getView();
        assertNotNull(details);
        WebView web = details.findViewById(R.id.news_details_header_webview);
        LocalServer.awaitMain(() -> shadowOf(web).getLastLoadedUrl() != null);

        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(String.valueOf(loaded), loaded != null && loaded.startsWith(server.url("/article/n1.html")));
        assertTrue(PlayDetailsPageTest.texts(details), PlayDetailsPageTest.texts(details).contains("[Ann]"));
    }
}
