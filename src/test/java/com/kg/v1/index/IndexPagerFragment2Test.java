/*
 * Runs the home tab as MainActivity starts it against a local HTTP server and checks playing,
 * paging to the owner page, loading, ads and downloads. IndexPagerFragment2 holds a ViewPager
 * whose page 0 is a FriendsFragment with the feed list and an IndexPlayerView child, and whose
 * page 1 is a UserFragment for the owner of the video that plays. The server answers the feed from
 * the field feed, which tests replace to change later answers, answers video/infos.json naming v9
 * after a delay, and holds /held.apk until tearDown. Helpers poll with runUntil, swipe with
 * synthetic touches on an advancing clock, and read the server's recorded requests, so each test
 * waits for a condition and then asserts it.
 */
package com.kg.v1.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldevik.friends.FriendsFragment;
import com.kg.v1.MainActivity;
import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.ads.view.friends.FriendsPlayAdCardViewImpl;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.index.base.IndexPlayerView;
import com.kg.v1.webview.BbWebViewActivityV3;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.pelteno.viewpager.FixedViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import component.ComponentManager;
import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;

/** The home tab as MainActivity starts it: the play page over the owner page of the video that plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IndexPagerFragment2Test {

    private LocalServer server;
    /** The server's answer to the play page's feed. */
    private volatile String feed = feedOf("v1", "v2");
    /** Holds the answer to /held.apk until the test ends, so that its download keeps running. */
    private final CountDownLatch apkHeld = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> {
            // Only a request whose body names v9 is delayed; other infos.json calls fall through
            // to "{}".
            if (request.path.endsWith("/video/infos.json") && request.body.contains("v9")) {
                Thread.sleep(300); // a network's time: the card list takes no second play within 200 ms of the last
                return LocalServer.reply(200, feedOf("v9"));
            }
            if (request.path.equals("/held.apk")) {
                // Blocks this server thread until tearDown counts the latch down, so the download
                // never completes while the test runs.
                apkHeld.await();
            }
            return LocalServer.reply(200, request.path.endsWith("/recommend/index.json") ? feed : "{}");
        }).serveAppNet();
    }

    @After
    public void tearDown() {
        // Releases any held /held.apk answer before the server is stopped, so no handler is left
        // waiting.
        apkHeld.countDown();
        server.stop();
    }

    /**
     * Builds a feed answer; for example, feedOf("v1", "v2") gives two medias owned by owner-v1 and
     * owner-v2. The answer ends in "]}}", which the ad tests replace to add an adNew array inside
     * data.
     */
    private static String feedOf(String... ids) {
        StringBuilder medias = new StringBuilder();
        for (String id : ids) {
            medias.append(medias.length() == 0 ? "" : ",").append("{\"videoId\":\"").append(id)
                    .append("\",\"type\":\"video\",\"basic\":{\"title\":\"video ").append(id)
                    .append("\"},\"user\":{\"userId\":\"owner-").append(id).append("\",\"nickName\":\"owner ").append(id).append("\"}}");
        }
        return "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"medias\":[" + medias + "]}}";
    }

    /**
     * Polls for at most 10 seconds of real time; each round advances the main looper by 100 ms of
     * simulated time and sleeps 5 ms so other threads can run. It returns on timeout too, so
     * callers assert afterwards.
     */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /**
     * setup runs the activity up to resumed; idling the looper then lets the home fragment be
     * added before it is looked up by tag.
     */
    private static IndexPagerFragment2 startHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return (IndexPagerFragment2) main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT_TAG);
    }

    private static FriendsFragment playPage(IndexPagerFragment2 home) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof FriendsFragment) {
                return (FriendsFragment) page;
            }
        }
        return null;
    }

    private static RecyclerView feedList(IndexPagerFragment2 home) {
        FriendsFragment play = playPage(home);
        // Null until the play page exists and has a view, so pollers can call it early.
        return play == null || play.getView() == null ? null : play.getView().findViewById(R.id.rv_video_list);
    }

    /** The player of the play page, once the page has one. */
    private static IndexPlayerView player(IndexPagerFragment2 home) {
        for (Fragment child : playPage(home).getChildFragmentManager().getFragments()) {
            if (child instanceof IndexPlayerView) {
                return (IndexPlayerView) child;
            }
        }
        return null;
    }

    /** Waits until a video plays and the pager lets a swipe through. */
    private static void awaitPlayUnlocking(ViewPager pager) throws InterruptedException {
        // The pager refuses swipes while isNoScroll is true, which the swipe test expects until a
        // video plays.
        runUntil(() -> !((FixedViewPager) pager).isNoScroll());
        Thread.sleep(250); // the cards take no second event within 200 ms (real time) of the one that started the play
    }

    /** A finger drawn from the right edge to the left across most of the pager. */
    private static void swipeLeft(View pager) {
        // The finger goes down at 90% of the width, moves 10% left every 10 ms for 8 steps to 10%,
        // and lifts there: a drag of 80% of the width.
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int step = 1; step <= 8; step++) {
            // Advancing the clock gives each event a later time, so the pager sees a movement with
            // a speed.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    pager.getWidth() * (0.9f - 0.1f * step), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
        for (int frame = 0; frame < 60; frame++) { // the frames a screen would draw while the page settles
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // computeScroll advances the pager's settle animation each frame; 60 frames of 16 ms
            // give it about a second.
            pager.computeScroll();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thePlayPageLoadsItsFeedAndPlaysTheFirstVideo() throws Exception {
        IndexPagerFragment2 home = startHome();
        // Waits both for the player to exist and for it to name v1, since player alone can return
        // null.
        runUntil(() -> player(home) != null && "v1".equals(player(home).getCurrentPlayVideoId()));

        RecyclerView list = feedList(home);
        assertTrue("the play page asked for no feed", server.requests().stream().anyMatch(r -> r.path.endsWith("/recommend/index.json")));
        // Of the feed's two videos, only v1 is expected among the laid-out cards.
        assertEquals(Collections.singletonList("v1"), shownMediaIds(list));
        assertEquals("the first video does not play", "v1", player(home).getCurrentPlayVideoId());
        // The player is expected to report the first laid-out card as the one that holds it.
        assertSame(list.getChildAt(0), player(home).getPlayerCardItemView());
        assertNotNull("the card does not hold the player's view", list.getChildAt(0).findViewById(R.id.player_area));
    }

    @Test
    public void onceAVideoPlaysASwipeShowsItsOwnersPage() throws Exception {
        IndexPagerFragment2 home = startHome();
        ViewPager pager = home.getView().findViewById(R.id.id_shuabao_index_view_pager);
        // Waits until cards are laid out, so the first swipe tests the lock rather than an empty
        // page.
        runUntil(() -> feedList(home) != null && feedList(home).getChildCount() > 0);
        swipeLeft(pager);
        assertEquals("the pager moved before a video played", 0, pager.getCurrentItem());

        // Once a video plays the lock lifts, and the same swipe moves the pager to the owner page.
        awaitPlayUnlocking(pager);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        Fragment owner = ownerPage(home);
        assertTrue("the owner page does not show", owner != null && owner.isVisible());
        assertEquals("owner v1", ((TextView) owner.getView().findViewById(R.id.user_head_name)).getText().toString());
        // The owner page is expected to ask user/videos.json with userId owner-v1.
        runUntil(() -> ownersVideosAsked("owner-v1"));
        assertTrue("the owner page never asked for the owner's videos", ownersVideosAsked("owner-v1"));
    }

    @Test
    public void theOwnerPageFollowsTheVideoThatPlays() throws Exception {
        IndexPagerFragment2 home = startHome();
        ViewPager pager = home.getView().findViewById(R.id.id_shuabao_index_view_pager);
        awaitPlayUnlocking(pager);
        swipeLeft(pager);
        runUntil(() -> ownersVideosAsked("owner-v1"));
        // Back from the owner page returns to the play page before the feed is scrolled.
        home.onBackPressed();

        feedList(home).smoothScrollToPosition(1);
        runUntil(() -> "v2".equals(player(home).getCurrentPlayVideoId()));
        assertEquals("the next video does not play", "v2", player(home).getCurrentPlayVideoId());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the player names the video to the pager 600 ms into the play
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        // After v2 plays, the owner page is expected to show v2's owner rather than keep v1's.
        assertEquals("owner v2", ((TextView) ownerPage(home).getView().findViewById(R.id.user_head_name)).getText().toString());
        runUntil(() -> ownersVideosAsked("owner-v2"));
        assertTrue("the owner page kept the first owner's videos", ownersVideosAsked("owner-v2"));
    }

    @Test
    public void scrollingToTheLastVideoLoadsMore() throws Exception {
        IndexPagerFragment2 home = startHome();
        awaitPlayUnlocking(home.getView().findViewById(R.id.id_shuabao_index_view_pager));

        // Replaced before the scroll, so the next page the feed asks for holds v3 and v4.
        feed = feedOf("v3", "v4");
        RecyclerView list = feedList(home);
        list.smoothScrollToPosition(1);
        // Before loading more the list holds the two videos and a footer, 3 items; more than 3
        // means the next page has arrived.
        runUntil(() -> list.getAdapter().getItemCount() > 3);

        assertEquals("the feed did not grow by the next page", 2 + 2 + 1, list.getAdapter().getItemCount()); // and the footer
        List<String> asked = new ArrayList<>();
        // Each feed request is labelled by the type in its body; exactly two are expected, the
        // first load as "down" and the load for more as "up".
        server.requests().stream().filter(r -> r.path.endsWith("/recommend/index.json")).forEach(r -> asked.add(
                r.body.contains("\"type\":\"down\"") ? "down" : r.body.contains("\"type\":\"up\"") ? "up" : "?"));
        assertEquals(Arrays.asList("down", "up"), asked);
    }

    @Test
    public void tappingTheOwnersNameShowsTheirPageAndBackReturnsToThePlayPage() throws Exception {
        IndexPagerFragment2 home = startHome();
        ViewPager pager = home.getView().findViewById(R.id.id_shuabao_index_view_pager);
        awaitPlayUnlocking(pager);

        // Tapping the owner's name on the first card is expected to move the pager to the owner
        // page.
        feedList(home).getChildAt(0).findViewById(R.id.id_bb_friends_bottom_content_user_name_tx).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("owner v1", ((TextView) ownerPage(home).getView().findViewById(R.id.user_head_name)).getText().toString());

        home.getActivity().onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, pager.getCurrentItem());
        // Back from the owner page must return to page 0 without finishing the activity.
        assertTrue("back left the app from the owner page", !home.getActivity().isFinishing());
    }

    @Test
    public void tappingTheHomeTabAgainReloadsTheFeedAndPlaysItsFirstVideo() throws Exception {
        IndexPagerFragment2 home = startHome();
        awaitPlayUnlocking(home.getView().findViewById(R.id.id_shuabao_index_view_pager));

        // Replaced before the tap, so the reload returns only v3.
        feed = feedOf("v3");
        // The home tab is already selected, so this tap is a second tap on it.
        home.getActivity().findViewById(R.id.main_tab_item_index_tx).performClick();
        runUntil(() -> "v3".equals(player(home).getCurrentPlayVideoId()));

        assertEquals(Collections.singletonList("v3"), shownMediaIds(feedList(home)));
        assertEquals("v3", player(home).getCurrentPlayVideoId());
    }

    @Test
    public void aVideoWhosePlayUrlHasNoFileSizePlays() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source reports a 60 s duration and no preparation delay, so a player can
        // start without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Collects every MediaPlayer created, so the test can see whether one reaches STARTED.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The play URL points at the local server and carries only a url, width and height, with
        // no file size.
        feed = "{\"code\":\"A0000\",\"data\":{\"medias\":[{\"videoId\":\"v1\",\"type\":\"video\",\"basic\":{\"title\":\"video v1\"},"
                + "\"video\":{\"playUrl\":[{\"url\":\"" + server.url("/v1.mp4") + "\",\"width\":640,\"height\":360}]},\"user\":{\"userId\":\"owner-v1\"}}]}}";
        IndexPagerFragment2 home = startHome();
        // True once any created player is in the STARTED state.
        BooleanSupplier playing = () -> players.stream().anyMatch(
                player -> Shadow.<ShadowMediaPlayer>extract(player).getState() == ShadowMediaPlayer.State.STARTED);
        runUntil(playing);

        assertTrue("the feed's video does not play", playing.getAsBoolean());
        assertEquals("v1", player(home).getCurrentPlayVideoId());
    }

    @Test
    public void theFeedsAdCardReportsItsShowThenItsClickAndOpensItsLandingPage() throws Exception {
        // Adds one ad to the two-video feed, with a landing URL and monitor URLs for its show
        // (/imp) and click (/click).
        feed = feedOf("v1", "v2").replaceFirst("]}}$", "],\"adNew\":[{\"_id\":9,\"source\":0,\"creative_id\":\"c9\","
                + "\"creative_type\":7,\"position\":2,\"creative_title\":\"Ad nine\",\"sponsor_name\":\"Kite\","
                + "\"img_url\":\"http://cdn.example/a.jpg\",\"jump_type\":1,\"landing_url\":\"http://ads.example/landing\","
                + "\"monitor_info\":{\"imp_url\":[\"http://ads.example/imp\"],\"click_url\":[\"http://ads.example/click\"]}}]}}");
        IndexPagerFragment2 home = startHome();
        // Waits until the list holds more than the two videos and the footer, meaning the ad card
        // has been added.
        runUntil(() -> feedList(home) != null && feedList(home).getAdapter().getItemCount() > 3);
        RecyclerView list = feedList(home);
        list.smoothScrollToPosition(1);
        // Scrolling brings the ad card into view; its show is expected to reach the server as a
        // request for /imp.
        runUntil(() -> asked("/imp"));
        assertTrue("the ad card's show was not reported", asked("/imp"));
        // Checked before the tap, so the later /click request can only come from the tap.
        assertFalse("a click was reported before the tap", asked("/click"));

        View card = list.getChildAt(0);
        assertEquals(FriendsPlayAdCardViewImpl.class, card.getClass());
        assertEquals("Ad nine", ((TextView) card.findViewById(R.id.sdk_ad_title_txt)).getText().toString());
        card.findViewById(R.id.sdk_ad_title_txt).performClick();
        runUntil(() -> asked("/click"));
        assertTrue("the ad card's click was not reported", asked("/click"));
        // Robolectric records the started activity; it is expected to be the web page activity
        // with the landing URL as webUrl.
        Intent landing = Shadows.shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals("com.kg.v1.webview.BbWebViewActivityV3", landing.getComponent().getClassName());
        assertEquals("http://ads.example/landing", landing.getStringExtra("webUrl"));
    }

    @Test
    public void anAppTheFeedsAdDownloadsIsListedOnTheAppDownloadPage() throws Exception {
        // An ad whose download URL is served by the local server at /kite.apk, which answers at
        // once with "{}".
        feed = feedOf("v1", "v2").replaceFirst("]}}$", "],\"adNew\":[{\"_id\":8,\"source\":0,\"creative_id\":\"c8\","
                + "\"creative_type\":7,\"position\":2,\"creative_title\":\"Ad eight\",\"app_name\":\"Kite\","
                + "\"img_url\":\"http://cdn.example/a.jpg\",\"jump_type\":3,"
                + "\"download_url\":\"" + server.url("/kite.apk") + "\"}]}}");
        IndexPagerFragment2 home = startHome();
        runUntil(() -> feedList(home) != null && feedList(home).getAdapter().getItemCount() > 3);
        RecyclerView list = feedList(home);
        list.smoothScrollToPosition(1);
        runUntil(() -> list.getChildAt(0) instanceof FriendsPlayAdCardViewImpl);
        // Tapping the ad's action area is expected to start the app download.
        list.getChildAt(0).findViewById(R.id.sdk_ad__action_ll).performClick();
        // The download manager is fetched from ComponentManager by name, to watch the task the tap
        // created.
        DownloadManager2 manager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        runUntil(() -> manager.getAllTasks().stream().anyMatch(t -> t.status == DownloadStatus.FINISHED));

        // The download page is opened by intent; Robolectric only records it, so the activity is
        // built from that intent.
        SimpleFragmentActivity.startFragmentActivity(home.getActivity(), SimpleFragmentActivity.FRAGMENT_DOWN_APK);
        Activity apps = Robolectric.buildActivity(SimpleFragmentActivity.class,
                Shadows.shadowOf(home.getActivity()).getNextStartedActivity()).setup().get();
        ListView listed = apps.findViewById(R.id.download_list_view);
        runUntil(() -> listed.getAdapter().getCount() > 0);
        // Exactly one app is listed, and the empty-list text is hidden.
        assertEquals(1, listed.getAdapter().getCount());
        assertEquals(View.GONE, apps.findViewById(R.id.download_empty_txt).getVisibility());
    }

    @Test
    public void aSecondTapOnTheAdsDownloadButtonPausesTheDownloadItStarted() throws Exception {
        // The download URL is /held.apk, whose answer the server holds, so the download stays in
        // progress.
        feed = feedOf("v1", "v2").replaceFirst("]}}$", "],\"adNew\":[{\"_id\":7,\"source\":0,\"creative_id\":\"c7\","
                + "\"creative_type\":7,\"position\":2,\"creative_title\":\"Ad seven\",\"app_name\":\"Kite\","
                + "\"app_package_name\":\"com.example.kite\",\"img_url\":\"http://cdn.example/a.jpg\",\"jump_type\":3,"
                + "\"download_url\":\"" + server.url("/held.apk") + "\"}]}}");
        IndexPagerFragment2 home = startHome();
        runUntil(() -> feedList(home) != null && feedList(home).getAdapter().getItemCount() > 3);
        RecyclerView list = feedList(home);
        list.smoothScrollToPosition(1);
        runUntil(() -> list.getChildAt(0) instanceof FriendsPlayAdCardViewImpl);
        View card = list.getChildAt(0);
        TextView action = card.findViewById(R.id.sdk_ad_action_tx);
        card.findViewById(R.id.sdk_ad__action_ll).performClick();
        // The label expected while downloading, formatted with "0" and followed by a percent sign.
        String downloading = home.getString(R.string.kg_apk_down_state_feed_downloading, "0") + "%";
        runUntil(() -> asked("/held.apk") && downloading.equals(action.getText().toString()));
        assertEquals(downloading, action.getText().toString());

        // A second tap on the same action area is expected to pause the download and show the
        // start label again.
        card.findViewById(R.id.sdk_ad__action_ll).performClick();
        runUntil(() -> home.getString(R.string.kg_apk_down_state_feed_start).equals(action.getText().toString()));
        DownloadManager2 manager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        // The task is found by the app_package_name given in the ad.
        assertEquals(DownloadStatus.PAUSING, manager.getTaskByPackageName("com.example.kite").status);
        assertEquals(home.getString(R.string.kg_apk_down_state_feed_start), action.getText().toString());
    }

    @Test
    public void anApkLinkOnTheAdsLandingPageDownloadsTheApp() throws Exception {
        // The ad's landing page is served by the local server at /landing.
        feed = feedOf("v1", "v2").replaceFirst("]}}$", "],\"adNew\":[{\"_id\":6,\"source\":0,\"creative_id\":\"c6\","
                + "\"creative_type\":7,\"position\":2,\"creative_title\":\"Ad six\",\"img_url\":\"http://cdn.example/a.jpg\","
                + "\"jump_type\":1,\"landing_url\":\"" + server.url("/landing") + "\"}]}}");
        IndexPagerFragment2 home = startHome();
        runUntil(() -> feedList(home) != null && feedList(home).getAdapter().getItemCount() > 3);
        RecyclerView list = feedList(home);
        list.smoothScrollToPosition(1);
        runUntil(() -> list.getChildAt(0) instanceof FriendsPlayAdCardViewImpl);
        list.getChildAt(0).findViewById(R.id.sdk_ad_title_txt).performClick();
        Activity landing = Robolectric.buildActivity(BbWebViewActivityV3.class,
                Shadows.shadowOf(home.getActivity()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup container = landing.findViewById(R.id.webview_container);
        // The landing page's WebView is taken as the last child of the webview_container.
        WebView web = (WebView) container.getChildAt(container.getChildCount() - 1);

        // Calls the page's WebViewClient directly as if the page had navigated to an apk URL; the
        // app is expected to request /kite.apk.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url("/kite.apk"));
        runUntil(() -> asked("/kite.apk"));
        assertTrue("the landing page's apk link downloaded nothing", asked("/kite.apk"));
    }

    private boolean asked(String path) {
        // Matches the path exactly, so "/imp" does not match a path that only ends in it.
        return server.requests().stream().anyMatch(r -> r.path.equals(path));
    }

    private boolean ownersVideosAsked(String userId) {
        // Matches by the JSON fragment "userId":"<id>" in the body, so owner-v1 does not match
        // owner-v10.
        return server.requests().stream().anyMatch(r -> r.path.endsWith("/user/videos.json") && r.body.contains("\"userId\":\"" + userId + "\""));
    }

    private static Fragment ownerPage(IndexPagerFragment2 home) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof UserFragment) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void aNewIntentTakesTheOwnerPageBackToThePlayPageWhichPlaysTheVideoItNames() throws Exception {
        IndexPagerFragment2 home = startHome();
        ViewPager pager = home.getView().findViewById(R.id.id_shuabao_index_view_pager);
        awaitPlayUnlocking(pager);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());

        // The intent is handled while the owner page shows; the play page is expected to come back
        // and play v9.
        home.handleNewIntent(new Intent().putExtra("FriendsPlayMediaId", "v9"));
        runUntil(() -> player(home) != null && "v9".equals(player(home).getCurrentPlayVideoId()));

        assertEquals(0, pager.getCurrentItem());
        assertEquals("v9", player(home).getCurrentPlayVideoId());
        // v9 is expected to be the first card laid out, not just the one the player names.
        assertEquals("v9", shownMediaIds(feedList(home)).get(0));
    }

    /** The media ids of the cards the list has laid out, top first. */
    private static List<String> shownMediaIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children that are not MainCardView are skipped, so only cards with media contribute
            // ids.
            if (list.getChildAt(i) instanceof MainCardView) {
                ids.add(((MainCardView) list.getChildAt(i)).getCardDataItem().getMediaItem().getMediaId());
            }
        }
        return ids;
    }
}
