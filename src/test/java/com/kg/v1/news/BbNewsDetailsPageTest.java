/*
 * Every test opens BbNewsDetailsActivity for an article served by one LocalServer, which answers
 * comments, replies, the article's media, follows, the article page and, for anything else, empty
 * data. openArticle builds the activity, takes the view of the fragment tagged
 * BbNewsDetailsFragment, and waits until its web view has been given a url. bridge returns the
 * NativeFunction object, so a test can act as the page's script. The page field holds the
 * controller, so tearDown can close the activity; a test that closes it itself sets the field to
 * null. Tests that change the coins config, the reward manager or the read task put them back in
 * finally.
 */
package com.kg.v1.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.kg.east.EastTaskStatistic;
import com.kg.v1.news.photo.PhotoDetailActivity;
import com.kg.v1.player.PlayDetailsPageTest;
import com.kg.v1.webview.xwebview.WebViewInject;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean;
import com.pelteno.view.Tips;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import config.ConfigManager;
import testsupport.LocalServer;
import testsupport.Screen;
import tv.yixia.bobo.coins.CoinsFloatView;
import tv.yixia.bobo.coins.CoinsRewardManager;
import tv.yixia.bobo.coins.CoinsServerConfig;
import tv.yixia.bobo.coins.PercentRingView;
import video.yixia.tv.bbfeedplayer.R;

/**
 * A news article opened by its id: the details page fetches it from the server and loads its page;
 * the page's script, the coins float, the read task and back work on it.
 */
@RunWith(RobolectricTestRunner.class)
public class BbNewsDetailsPageTest {

    private LocalServer server;
    private ActivityController<BbNewsDetailsActivity> page;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> {
            if (request.path.endsWith("/comment/list.json")) {
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"comments\":[{\"cmtId\":\"c1\",\"comment\":\"Nice shot\"}]}}");
            }
            if (request.path.endsWith("/comment/reply/list.json")) {
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"comments\":[{\"cmtId\":\"c3\",\"comment\":\"Agreed\"}]}}");
            }
            // This check comes after the comment paths because their request bodies may also name
            // n1. Any other json request naming n1 gets the article's media, whose displayUrl
            // points back at this server. server.url is read at request time, after the field has
            // been set.
            if (request.path.endsWith(".json") && request.body.contains("n1")) {
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"medias\":[{\"videoId\":\"n1\",\"type\":\"article\","
                        + "\"basic\":{\"videoId\":\"n1\",\"title\":\"Rain tomorrow\"},\"user\":{\"userId\":\"u1\",\"nickName\":\"Ann\"},"
                        + "\"relation\":{},\"stat\":{\"commentNum\":\"0\"},\"article\":{\"displayUrl\":\"" + server.url("/article/n1.html") + "\"}}]}}");
            }
            if (request.path.endsWith("/follow/user/add.json")) {
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"ret\":\"1\"}}");
            }
            // The article's display url is served as a small html page.
            if (request.path.startsWith("/article/")) {
                return LocalServer.reply(200, "<html><body>Rain tomorrow</body></html>");
            }
            return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{}}");
        }).serveAppNet();
    }

    @After
    public void tearDown() {
        // The field is null when setup failed or a test has already closed the page.
        if (page != null) {
            page.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void aNewsArticleOpensAndLoadsFromTheServer() throws Exception {
        View details = openArticle();
        WebView web = details.findViewById(R.id.news_details_header_webview);

        String loaded = loadedUrl(web);
        // The failure message shows the url that was given, and only the article url as a prefix
        // is required.
        assertTrue(String.valueOf(loaded), loaded != null && loaded.startsWith(server.url("/article/n1.html")));
        // The author's nickname comes only from the server's media answer, since the item passed
        // in has no user.
        assertTrue(PlayDetailsPageTest.texts(details), PlayDetailsPageTest.texts(details).contains("[Ann]"));
    }

    /** Opens article n1 and waits until its page is loaded into the web view. */
    private View openArticle() throws Exception {
        // The item carries only the id, type and comment count; the title, author and display url
        // must come from the server.
        return openArticle(new Gson().fromJson("{\"videoId\":\"n1\",\"type\":\"article\",\"basic\":{\"videoId\":\"n1\"},\"stat\":{\"commentNum\":\"0\"}}", BbMediaItem.class));
    }

    private View openArticle(BbMediaItem item) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbNewsDetailsActivity.class)
                .putExtra(BbNewsDetailsActivity.PARAMS_MEDIA_ITEM, item);
        page = Robolectric.buildActivity(BbNewsDetailsActivity.class, intent).setup();
        // The fragment is looked up by its tag, and its view holds every widget the tests use.
        View details = page.get().getSupportFragmentManager().findFragmentByTag("BbNewsDetailsFragment").getView();
        WebView web = details.findViewById(R.id.news_details_header_webview);
        // The web view is given its url only after the server answers, so the method returns only
        // after that.
        LocalServer.awaitMain(() -> loadedUrl(web) != null);
        return details;
    }

    /** The url the web view was given, with the page itself or with a copy of it kept by an earlier case. */
    private static String loadedUrl(WebView web) {
        ShadowWebView.LoadDataWithBaseURL copy = shadowOf(web).getLastLoadDataWithBaseURL();
        // The directly loaded url is preferred, then the base url of the last loadDataWithBaseURL
        // call, then null when the web view was given neither.
        return shadowOf(web).getLastLoadedUrl() != null ? shadowOf(web).getLastLoadedUrl() : copy == null ? null : copy.baseUrl;
    }

    /** The first request sent to path, or null. */
    private LocalServer.Request sent(String path) {
        // Requests are checked in the order the server lists them, so the first match is returned.
        for (LocalServer.Request request : server.requests()) {
            if (request.path.endsWith(path)) {
                return request;
            }
        }
        return null;
    }

    /** What the article page's script calls on the app. */
    private static WebViewInject bridge(View details) {
        WebView web = details.findViewById(R.id.news_details_header_webview);
        return (WebViewInject) shadowOf(web).getJavascriptInterface("NativeFunction");
    }

    @Test
    public void tapsOnTheArticlesAuthorAndPicturesOpenTheirPages() throws Exception {
        WebViewInject bridge = bridge(openArticle());

        // The urls are one semicolon-separated string. The photo page is expected to receive them
        // split into a list, along with position 1.
        bridge.openImages("http://127.0.0.1/1.jpg;http://127.0.0.1/2.jpg", 1);
        // The bridge's work is posted to the main thread, so the looper is idled before the
        // started activity is read.
        ShadowLooper.idleMainLooper();
        Intent photos = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(Arrays.asList("http://127.0.0.1/1.jpg", "http://127.0.0.1/2.jpg"), photos.getStringArrayListExtra("params_urls"));
        assertEquals(1, photos.getIntExtra("params_position", -1));

        bridge.openUser("u1");
        ShadowLooper.idleMainLooper();
        Intent user = shadowOf(page.get()).getNextStartedActivity();
        // The user page receives the author as a BbMediaUser extra under user_info.
        assertEquals("u1", ((BbMediaUser) user.getParcelableExtra("user_info")).getUserId());
    }

    @Test
    public void theArticlesFollowButtonFollowsItsAuthor() throws Exception {
        View details = openArticle();

        bridge(details).follow();
        LocalServer.awaitMain(() -> sent("/follow/user/add.json") != null);

        // The follow request must name u1, the author taken from the server's media answer.
        assertTrue(String.valueOf(sent("/follow/user/add.json")), sent("/follow/user/add.json").body.contains("\"userId\":\"u1\""));
        // the article page is told that its author is followed now
        WebView web = details.findViewById(R.id.news_details_header_webview);
        // The page learns of the follow through a javascript url that the web view loads, so the
        // test waits for it.
        LocalServer.awaitMain(() -> "javascript:toggle_favor(0)".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("javascript:toggle_favor(0)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theArticlesVideoDotStandsWhereThePageSaysItsVideoIs() throws Exception {
        View details = openArticle();

        // The bridge's values are in dp, and the dot's translation is expected in pixels. At
        // density 1.5 that gives 15 and 30, within 1 pixel.
        bridge(details).setVideoPosition(10, 20, 300, 170);
        ShadowLooper.idleMainLooper();

        View dot = details.findViewById(R.id.news_details_webview_video_sync_dot);
        float density = details.getResources().getDisplayMetrics().density;
        assertEquals(10 * density, dot.getTranslationX(), 1f);
        assertEquals(20 * density, dot.getTranslationY(), 1f);
    }

    @Test
    public void twoLargePictureTapsOffWifiOfferLargePictureMode() throws Exception {
        WebViewInject bridge = bridge(openArticle());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active mobile connection puts the device off wifi, which the large-picture offer
        // depends on.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        // The first tap must open no dialog; the second tap opens the offer. Its positive button
        // stores 1 under news_image_ctrl.
        bridge.showLargeImage();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        bridge.showLargeImage();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.core_confirm_positive).performClick();

        assertEquals(1, ConfigManager.getInstance().getInt("news_image_ctrl", 0));
    }

    /** The platform's web view tells the page that its article has loaded. */
    private static void finishLoading(View details) {
        WebView web = details.findViewById(R.id.news_details_header_webview);
        // The test plays the web view's part by calling onPageFinished, then idles 100 ms so that
        // steps the page delays after loading can run.
        shadowOf(web).getWebViewClient().onPageFinished(web, loadedUrl(web));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aPictureOfTheArticleThatFailsToLoadLeavesTheArticleShown() throws Exception {
        View details = openArticle();
        WebView web = details.findViewById(R.id.news_details_header_webview);
        // isForMainFrame false marks the failed request as a resource inside the article, not the
        // article itself.
        WebResourceRequest picture = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(server.url("/article/1.jpg")); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        WebResourceError notFound = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "not found"; }
        };

        // After the picture's error and the page's finish, the tips view must stay hidden rather
        // than show a load error.
        shadowOf(web).getWebViewClient().onReceivedError(web, picture, notFound);
        finishLoading(details);

        assertEquals(Tips.TipType.HideTip, ((Tips) details.findViewById(R.id.play_details_tips)).getCurrentTipType());
    }

    @Test
    public void readingTheArticleFillsTheCoinsRing() throws Exception {
        // The config switches viewing rewards on, with a limit of 10 and a maximum of 100 gold for
        // articles. The finally block switches them off and moves the manager to another media, so
        // later tests start without a counting article.
        CoinsServerConfig.getInstance().updateConfig(false, "{\"viewOnOff\":true,\"viewLimit\":10,\"perViewCount\":10,"
                + "\"perVideoCount\":10,\"imgTextMaxRewardGold\":100,\"skillURL\":\"" + server.url("/rule") + "\"}");
        try {
            View details = openArticle();
            // Loading is finished only once the reward manager has taken the article as its
            // current media.
            LocalServer.awaitMain(() -> CoinsRewardManager.getInstance().getCurrentMedia() != null);
            finishLoading(details);

            CoinsFloatView coins = details.findViewById(R.id.bb_coins_float_item);
            assertEquals(View.VISIBLE, coins.getVisibility());
            // Three seconds of reading must move the ring above 0.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            PercentRingView ring = coins.findViewById(R.id.float_coins_percent_ring);
            assertTrue(String.valueOf(ring.getPercent()), ring.getPercent() > 0);

            // once the page is closed, the next media's counting no longer draws on its float
            page.pause().stop().destroy();
            page = null;
            // The ring is reset to 0 and media n9 starts counting. A closed page that still drew
            // on its float would move the ring again, so it must stay at 0.
            ring.setPercent(0f);
            CoinsRewardManager.getInstance().onMediaPlay("n9", 5);
            LocalServer.awaitMain(() -> CoinsRewardManager.getInstance().getCurrentMedia() != null
                    && "n9".equals(CoinsRewardManager.getInstance().getCurrentMedia().getMediaId()));
            ShadowLooper.idleMainLooper();
            assertEquals(0f, ring.getPercent(), 0f);
        } finally {
            CoinsServerConfig.getInstance().updateConfig(false, "{\"viewOnOff\":false,\"skillURL\":\"" + server.url("/rule") + "\"}");
            CoinsRewardManager.getInstance().onMediaPlay("", 5);
        }
    }

    @Test
    public void theReadTaskCountsDownOnTheArticleAndClaimsItsReward() throws Exception {
        // The task pays 20 gold after 30 seconds, and onWatchNews marks the next article as part
        // of it.
        EastTaskStatistic.Companion.getInstance().setTaskNodeBean(new Gson().fromJson(
                "{\"taskId\":\"t1\",\"rewardGold\":\"20\",\"ext\":{\"jump\":1,\"duration\":30}}", TaskNodeBean.class));
        EastTaskStatistic.Companion.getInstance().onWatchNews();
        // an article of the task's news channel, as its list opens it
        BbMediaItem item = new Gson().fromJson("{\"videoId\":\"e1\",\"type\":\"article\",\"basic\":{\"videoId\":\"e1\",\"title\":\"East\"},"
                + "\"article\":{\"displayUrl\":\"" + server.url("/article/e1.html") + "\"}}", BbMediaItem.class);
        item.setStatisticFromSource(238);
        try {
            View details = openArticle(item);
            assertEquals(server.url("/article/e1.html"), loadedUrl((WebView) details.findViewById(R.id.news_details_header_webview)));
            TextView text = details.findViewById(R.id.id_task_progress_describe_tx);
            // Five seconds pass before the page finishes loading, and the text must still name the
            // full 30 seconds.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertEquals("the article is still loading", "30秒后可获得奖励", text.getText().toString());

            finishLoading(details);
            // Once the article has loaded, 30 more seconds must end the countdown. The page then
            // shows the 20 gold and sends a reward claim naming task t1.
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            assertEquals("恭喜获得20金币", text.getText().toString());
            LocalServer.awaitMain(() -> sent("/api/task/ReceiveRewardV2") != null);
            assertTrue(String.valueOf(sent("/api/task/ReceiveRewardV2")), sent("/api/task/ReceiveRewardV2").body.contains("t1"));
        } finally {
            // EastTaskStatistic is a singleton, so the task is cleared even when an assertion
            // fails.
            EastTaskStatistic.Companion.getInstance().reset();
        }
    }

    @Test
    public void backClosesACommentsRepliesBeforeTheArticle() throws Exception {
        View details = openArticle();
        LocalServer.awaitMain(() -> Screen.shownAs(details, "Nice shot") != null);
        View comment = Screen.shownAs(details, "Nice shot");
        // The comment's text view is not what takes taps, so the loop climbs to the first
        // clickable ancestor.
        while (!comment.isClickable()) {
            comment = (View) comment.getParent();
        }
        comment.performClick();
        LocalServer.awaitMain(() -> Screen.shownAs(details, "Agreed") != null);

        // The first back must close only the replies and keep the activity open. The second back
        // must finish it.
        page.get().onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(page.get().isFinishing());
        assertNull(Screen.shownAs(details, "Agreed"));
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
    }
}
