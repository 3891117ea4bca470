/*
 * Runs the home tab fragment inside a bare FragmentActivity under Robolectric, against a local
 * server that answers the category list with three channels and every other request from the
 * mutable fields feed, nextPages and feedStatus. Each test starts the tab, polls the main looper
 * with runUntil until the shown page reaches some state, then checks the page's cards, dialogs,
 * started intents or the requests the server recorded. The server thread reads the volatile fields
 * while tests change them between steps, so a change only affects replies sent afterwards. The
 * feedHeld latch and holdThreadPools hold back feed replies and background work to force one
 * ordering of page loads against cache reads. tearDown destroys every activity in the static
 * started list and stops the server.
 */
package com.kg.v1.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.eventbus.DetailPlayListVideosEvent;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.index.base.AbsOuterSquarePlayFragment;
import com.kg.v1.index.base.BasePageFragmentV3;
import com.kg.v1.index.custom.ChannelPanel;
import com.mirovex.v1.databases.model.FeedSeeAgainRecord;
import com.mirovex.v1.databases.model.IndexCategoryModel;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.kg.v1.index.base.IndexPlayerView;
import com.pelteno.card.CardDataHolder;
import com.pelteno.recyclerview.LRecyclerView;
import com.pelteno.view.Tips;
import com.pelteno.viewpager.PagerSlidingTabStrip;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.thread.ThreadPools;

/** The home tab: the pager takes its channels from the server, and the page shown loads its feed and shows cards. */
@RunWith(RobolectricTestRunner.class)
public class IndexPagerFragmentTest {

    /**
     * Channels in tab order, ids 261, 106 and 9999, so tab index 0, 1 and 2 pick Top, Fun and
     * Again; serverChannelsShown counts these three entries.
     */
    private static final String CATEGORIES = "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"top\":["
            + "{\"id\":261,\"name\":\"Top\",\"edit\":false},{\"id\":106,\"name\":\"Fun\",\"edit\":true},"
            + "{\"id\":9999,\"name\":\"Again\",\"edit\":false}],\"hide\":null}}";

    /**
     * A new server is started in setUp and stopped in tearDown, so requests() holds only the
     * current test's traffic, in the order received.
     */
    private LocalServer server;
    /** The server's answer to a feed's first page, and to any later page. */
    private volatile String feed = feedOf("v1", "v2");
    /**
     * Empty by default, so a page after the first adds no cards unless a test sets this before
     * triggering it.
     */
    private volatile String nextPages = feedOf();
    /**
     * Status for every reply except the category list; 500 makes the feed, and any other request,
     * fail.
     */
    private volatile int feedStatus = 200;
    /** Holds the server's answers to the feed until it counts down (and, the server answering one at a time, all after them). */
    private volatile CountDownLatch feedHeld = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        // Every path other than the category list goes through heldReply, so video/infos.json and
        // video/updown.json are also answered with the feed or nextPages body.
        server = LocalServer.start(request -> request.path.endsWith("/category/list.json")
                ? LocalServer.reply(200, CATEGORIES)
                : heldReply(request)).serveAppNet();
    }

    private LocalServer.Reply heldReply(LocalServer.Request request) throws Exception {
        if (request.path.endsWith("/recommend/index.json")) {
            // Only feed requests wait; await gives up after ten seconds and its result is ignored,
            // so a latch never counted down delays the reply rather than hanging it. The default
            // latch has count zero and returns at once.
            feedHeld.await(10, TimeUnit.SECONDS);
        }
        // Status and body are read when the reply is built, not when the request arrives, so a
        // test may change feed while a reply is held.
        return LocalServer.reply(feedStatus, firstPage(request) ? feed : nextPages);
    }

    private static boolean firstPage(LocalServer.Request request) throws Exception {
        // A body that is not a JSON object counts as a first-page request, as does one whose
        // params object is missing.
        JSONObject params = request.body.startsWith("{") ? new JSONObject(request.body).optJSONObject("params") : null;
        // A missing page key defaults to 1; for example {"params":{"page":2}} gets nextPages,
        // {"params":{}} gets feed.
        return params == null || params.optInt("page", 1) == 1;
    }

    /**
     * The activities the test started. Each is destroyed after it, so that its home tab leaves the
     * event bus: a tab left on it answers the next test's events (menu, page and feed events) too.
     */
    private static final List<ActivityController<FragmentActivity>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<FragmentActivity> controller : started) {
            // setup() left each activity resumed, so it is taken down in lifecycle order.
            controller.pause().stop().destroy();
        }
        // Cleared so the next test does not destroy these activities a second time.
        started.clear();
        server.stop();
    }

    /** Runs the main looper, its clock moving on, until done holds or ten seconds have passed. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time; when it passes the loop just returns and the assertion
        // after it reports the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Moves the looper clock 100 ms per turn so delayed posts come due; the short sleep
            // lets the server and pool threads deliver replies.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** The view of the feed page the pager shows, once it has one. */
    static View shownPage(IndexPagerFragment index) {
        for (Fragment page : index.getChildFragmentManager().getFragments()) {
            // Pages without a view yet are skipped; the first visible page with a view wins, and
            // null is returned before any exists.
            if (page instanceof BasePageFragmentV3 && page.getUserVisibleHint() && page.getView() != null) {
                return page.getView();
            }
        }
        return null;
    }

    /**
     * Whether the shown page has loaded: its list shows cards and no longer refreshes. (It may show
     * its cached page one while it asks the server for page one.)
     */
    /**
     * Whether the pager shows the server's channels: until the server answers it shows the
     * channels cached on the device, and the server's list, when it comes, selects the default
     * channel again.
     */
    static boolean serverChannelsShown(IndexPagerFragment index) {
        ViewPager pager = index.getView().findViewById(R.id.main_viewpager);
        // The adapter count matching the three channels of CATEGORIES is taken as the sign that
        // the server's list has replaced the cached one.
        return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
    }

    static boolean loaded(IndexPagerFragment index) {
        RecyclerView list = shownList(index);
        // Counts laid-out child views, not adapter items, so cards must be bound on screen; the
        // list view is cast to LRecyclerView to read its refreshing state.
        return list != null && list.getChildCount() > 0 && !((LRecyclerView) list).isRefreshing();
    }

    static RecyclerView shownList(IndexPagerFragment index) {
        View page = shownPage(index);
        // Null while the pager has no visible page, or when the page has no view with that id.
        return page == null ? null : page.findViewById(R.id.lst_view);
    }

    /** The media ids of the cards the list holds, in order. */
    static List<String> shownMediaIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // The adapter is cast to CardDataHolder to read its backing list in order.
        for (Object card : ((CardDataHolder<?, ?>) list.getAdapter()).getDataList()) {
            CardDataItemForMain item = (CardDataItemForMain) card;
            // Cards with no media item are recorded by their card type number as text, so they
            // keep their place in the list.
            ids.add(item.getMediaItem() == null ? item.getCardType() + "" : item.getMediaItem().getMediaId());
        }
        return ids;
    }

    static IndexPagerFragment startIndex() {
        // setup() runs create, start and resume before the tab is added.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        started.add(controller);
        FragmentActivity activity = controller.get();
        IndexPagerFragment index = new IndexPagerFragment();
        // commitNow attaches the fragment synchronously, so its view exists when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, index).commitNow();
        return index;
    }

    @Test
    public void theShownPageLoadsItsFeedAndShowsItsCards() throws Exception {
        IndexPagerFragment index = startIndex();
        runUntil(() -> loaded(index));

        RecyclerView list = shownList(index);
        assertNotNull("the pager shows no feed page", list);
        assertEquals(Arrays.asList("v1", "v2"), shownMediaIds(list));
        // 261 is the first channel in both the cached and the server list, so it is the page shown
        // on start.
        assertEquals("261", index.getCurrentPageData().cateId);
        boolean feedAsked = false;
        for (LocalServer.Request request : server.requests()) {
            // The category id is matched as raw JSON text with no spaces around the colon.
            feedAsked |= request.path.endsWith("/recommend/index.json") && request.body.contains("\"cateId\":261");
        }
        assertTrue("the page never asked for its feed", feedAsked);
    }

    private static String feedOf(String... ids) {
        StringBuilder medias = new StringBuilder();
        for (String id : ids) {
            // A comma goes before every media but the first. For example feedOf("v1", "v2") gives
            // medias v1 and v2 with user ids owner-v1 and owner-v2, and feedOf() gives an empty
            // array.
            medias.append(medias.length() == 0 ? "" : ",").append("{\"videoId\":\"").append(id)
                    .append("\",\"type\":\"video\",\"basic\":{\"title\":\"video ").append(id)
                    .append("\"},\"user\":{\"userId\":\"owner-").append(id).append("\",\"nickName\":\"owner\"}}");
        }
        return "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"medias\":[" + medias + "]}}";
    }

    /**
     * A parameter of the channel pages' last feed request. The follow channel's page (257, first in
     * the cached channel list) loads by itself, as a follow tab does, so its requests are left out.
     */
    private String lastFeedParam(String name) throws Exception {
        String body = null;
        for (LocalServer.Request request : server.requests()) {
            // Later matches overwrite earlier ones, so the last feed request received wins.
            if (request.path.endsWith("/recommend/index.json") && !request.body.contains("\"cateId\":257")) {
                body = request.body;
            }
        }
        // optString gives numbers as text, so page 2 is read as "2", and a missing key gives an
        // empty string.
        return new JSONObject(body).getJSONObject("params").optString(name);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndAPullLoadsPageOneAgain() throws Exception {
        IndexPagerFragment index = startIndex();
        runUntil(() -> loaded(index));
        RecyclerView list = shownList(index);

        // Set before the scroll so the page-two reply carries v3 and v4.
        nextPages = feedOf("v3", "v4");
        // Calls the list's scroll callback directly with a one-pixel downward move.
        list.onScrolled(0, 1);
        runUntil(() -> list.getAdapter().getItemCount() > 2);
        assertEquals(Arrays.asList("v1", "v2", "v3", "v4"), shownMediaIds(list));
        assertEquals("down", lastFeedParam("type"));
        assertEquals("2", lastFeedParam("page"));

        // The pull asks for page one, which is answered from feed, so v5 replaces all four cards.
        feed = feedOf("v5");
        assertTrue(((LRecyclerView) list).startPullDownRefresh());
        runUntil(() -> shownMediaIds(list).contains("v5"));
        assertEquals("up", lastFeedParam("type"));
        assertEquals("1", lastFeedParam("page"));
        assertEquals(Collections.singletonList("v5"), shownMediaIds(list));
    }

    @Test
    public void clickingACardsVideoPlaysItInTheCard() throws Exception {
        IndexPagerFragment index = startIndex();
        runUntil(() -> loaded(index));
        View card = shownList(index).getChildAt(0);

        card.findViewById(R.id.video_area_container).performClick();
        // Runs the posted work without moving the looper clock.
        ShadowLooper.idleMainLooper();

        IndexPlayerView player = null;
        // The last IndexPlayerView among the child fragments is kept.
        for (Fragment fragment : index.getChildFragmentManager().getFragments()) {
            if (fragment instanceof IndexPlayerView) {
                player = (IndexPlayerView) fragment;
            }
        }
        assertNotNull("the home tab has no player", player);
        assertEquals("v1", player.getCurrentPlayVideoId());
        // The player must be bound to the very card view that was clicked, not just the same
        // video.
        assertSame(card, player.getPlayerCardItemView());
    }

    /** A play list that comes while an ad card (it has no video of its own) plays leaves the ad playing. */
    @Test
    public void aPlayListThatComesWhileAnAdCardPlaysLeavesItPlaying() throws Exception {
        // Appends an adNew array after the medias array inside data, relying on the body ending in
        // "]}}" exactly once.
        feed = feedOf("v1").replace("]}}", "],\"adNew\":[{\"creative_id\":\"ad1\",\"creative_type\":2,"
                + "\"video_url\":\"http://127.0.0.1/ad.mp4\",\"position\":1}]}}");
        // A static switch, turned off again in finally so later tests run without play lists.
        ChannelHelper.setPlaylistEnabled(true);
        try {
            IndexPagerFragment index = startIndex();
            // Waits for more than one card, the ad card and v1.
            runUntil(() -> loaded(index) && shownList(index).getChildCount() > 1);
            shownList(index).getChildAt(0).findViewById(R.id.video_area_container).performClick();
            ShadowLooper.idleMainLooper();
            AbsOuterSquarePlayFragment player = null;
            for (Fragment fragment : index.getChildFragmentManager().getFragments()) {
                // Keeps the last play fragment found among the child fragments.
                player = fragment instanceof AbsOuterSquarePlayFragment ? (AbsOuterSquarePlayFragment) fragment : player;
            }
            assertEquals("ad1", player.getCurrentPlayVideoId());

            // The event bus would swallow what its subscriber throws, so the page is handed the list itself.
            player.onPlayListVideoRefresh(new DetailPlayListVideosEvent("v1", Collections.singletonList(new BbMediaItem()), false, true));
            ShadowLooper.idleMainLooper();
            // The ad is still the current video after the list event has been handled.
            assertEquals("ad1", player.getCurrentPlayVideoId());
        } finally {
            ChannelHelper.setPlaylistEnabled(false);
        }
    }

    @Test
    public void tappingAChannelTabShowsThatChannelsFeed() throws Exception {
        IndexPagerFragment index = startIndex();
        // Waiting for the server's channels makes tab 1 the channel 106 from CATEGORIES.
        runUntil(() -> loaded(index) && serverChannelsShown(index));

        // Set before the tap so the new page's first-page request is answered with f1.
        feed = feedOf("f1");
        PagerSlidingTabStrip tabs = index.getView().findViewById(R.id.main_tabs);
        tabs.getTabView(1).performClick();
        // Checks both the channel and the cards, since the current page data switches before its
        // feed arrives.
        runUntil(() -> "106".equals(index.getCurrentPageData().cateId) && shownList(index) != null
                && shownMediaIds(shownList(index)).contains("f1"));

        assertEquals("106", index.getCurrentPageData().cateId);
        assertEquals(Collections.singletonList("f1"), shownMediaIds(shownList(index)));
        // lastFeedParam leaves out the follow channel's requests, so this is the tapped channel's
        // request.
        assertEquals("106", lastFeedParam("cateId"));
    }

    @Test
    public void tappingACardsUserNameOpensTheirPage() throws Exception {
        IndexPagerFragment index = startIndex();
        runUntil(() -> loaded(index));

        // The first card holds v1, whose user is owner-v1 in feedOf.
        shownList(index).getChildAt(0).findViewById(R.id.user_info_name_tx).performClick();

        // Robolectric records started activities; this takes the next one recorded.
        Intent opened = Shadows.shadowOf(index.getActivity()).getNextStartedActivity();
        assertNotNull("no page opened", opened);
        assertEquals(UserBaseSwipeActivity.class.getName(), opened.getComponent().getClassName());
        // The user arrives in a bundle under KEY_DATA_PARAM, stored as the serializable
        // "paramsForUser".
        BbMediaUser user = (BbMediaUser) opened.getBundleExtra(UserBaseSwipeActivity.KEY_DATA_PARAM).getSerializable("paramsForUser");
        assertEquals("owner-v1", user.getUserId());
    }

    @Test
    public void theSeenAgainTabAsksForTheVideosShownBefore() throws Exception {
        // Saved before start so the seen-again page has records to ask for; the test expects them
        // asked newest-saved first.
        FeedSeeAgainRecord.save("s1", "video", 0);
        FeedSeeAgainRecord.save("s2", "video", 0);
        IndexPagerFragment index = startIndex();
        runUntil(() -> loaded(index) && serverChannelsShown(index));

        // The infos.json request is a first-page request, so heldReply answers it with this feed.
        feed = feedOf("s2", "s1");
        PagerSlidingTabStrip tabs = index.getView().findViewById(R.id.main_tabs);
        // Tab 2 is the channel 9999 from CATEGORIES.
        tabs.getTabView(2).performClick();
        runUntil(() -> "9999".equals(index.getCurrentPageData().cateId) && shownList(index) != null
                && shownList(index).getAdapter().getItemCount() > 0);

        assertEquals(Arrays.asList("s2", "s1"), shownMediaIds(shownList(index)));
        LocalServer.Request asked = null;
        for (LocalServer.Request request : server.requests()) {
            // Keeps the last infos.json request received.
            asked = request.path.endsWith("/video/infos.json") ? request : asked;
        }
        assertNotNull("the page never asked for the videos", asked);
        assertEquals("s2,s1", new JSONObject(asked.body).getJSONObject("params").getString("videoIds"));
    }

    @Test
    public void dislikingACardTakesItOutAndTopsTheFeedUp() throws Exception {
        IndexPagerFragment index = startIndex();
        runUntil(() -> loaded(index));
        RecyclerView list = shownList(index);

        // The request that tops up the list after the dislike is a later page, so it gets v3.
        nextPages = feedOf("v3");
        list.getChildAt(0).findViewById(R.id.movie_dislike_img).performClick();
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no dislike reasons shown", reasons);
        // Picks the first reason in the dialog's list.
        reasons.getListView().performItemClick(null, 0, 0);
        runUntil(() -> shownMediaIds(list).contains("v3") && !shownMediaIds(list).contains("v1"));

        // v1 is gone and v3 is appended after v2.
        assertEquals(Arrays.asList("v2", "v3"), shownMediaIds(list));
    }

    @Test
    public void likingACardCountsItAndTellsTheServer() throws Exception {
        // Adds a relation with updown 0 and a like count of 5 to v1, so one tap should show 6 and
        // send op 1.
        feed = feedOf("v1").replace("\"basic\":", "\"relation\":{\"updown\":0},\"stat\":{\"upNum\":\"5\"},\"basic\":");
        IndexPagerFragment index = startIndex();
        runUntil(() -> loaded(index));
        TextView likes = shownList(index).getChildAt(0).findViewById(R.id.movie_like_tx);

        likes.performClick();
        // Polls the server record; the count on the card is checked after the request has arrived.
        runUntil(() -> upDownSent() != null);

        assertEquals("6", likes.getText().toString());
        assertNotNull("the like never reached the server", upDownSent());
        JSONObject sent = new JSONObject(upDownSent().body).getJSONObject("params");
        assertEquals("v1", sent.getString("videoId"));
        assertEquals("1", sent.getString("op"));
    }

    private LocalServer.Request upDownSent() {
        for (LocalServer.Request request : server.requests()) {
            // The first updown request is returned, the only one this test expects.
            if (request.path.endsWith("/video/updown.json")) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void theMenuListsTheChannelsAndPickingOneShowsIt() throws Exception {
        IndexPagerFragment index = startIndex();
        runUntil(() -> loaded(index));

        // The menu opens a ChannelPanel as a child fragment of the tab.
        index.getView().findViewById(R.id.layout_menu).performClick();
        ShadowLooper.idleMainLooper();
        ChannelPanel panel = null;
        for (Fragment fragment : index.getChildFragmentManager().getFragments()) {
            panel = fragment instanceof ChannelPanel ? (ChannelPanel) fragment : panel;
        }
        assertNotNull("the menu opened no channel panel", panel);
        List<TextView> channels = new ArrayList<>();
        // Collects name views in depth-first layout order, which the name list below relies on.
        collectChannelNames(panel.getView(), channels);
        List<String> names = new ArrayList<>();
        for (TextView channel : channels) {
            names.add(channel.getText().toString());
        }
        assertEquals(Arrays.asList("Top", "Fun", "Again"), names);

        feed = feedOf("f1");
        ((View) channels.get(1).getParent()).performClick();
        runUntil(() -> "106".equals(index.getCurrentPageData().cateId) && shownList(index) != null
                && shownMediaIds(shownList(index)).contains("f1"));

        assertEquals("106", index.getCurrentPageData().cateId);
        assertEquals(Collections.singletonList("f1"), shownMediaIds(shownList(index)));
    }

    private static void collectChannelNames(View view, List<TextView> names) {
        // A matching view is taken without searching its children.
        if (view.getId() == R.id.tv_msg) {
            names.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectChannelNames(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    @Test
    public void aFeedThatFailsShowsRetryAndATapOnItLoadsTheCards() throws Exception {
        // Makes the first feed request fail, so the page shows its retry tip.
        feedStatus = 500;
        IndexPagerFragment index = startIndex();
        runUntil(() -> shownTips(index) != null && shownTips(index).getCurrentTipType() == Tips.TipType.Retry);
        assertEquals(Tips.TipType.Retry, shownTips(index).getCurrentTipType());

        feedStatus = 200;
        // A tap on the tip retries the feed, now answered with 200.
        shownTips(index).performClick();
        RecyclerView list = shownList(index);
        runUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("v1", "v2"), shownMediaIds(list));
    }

    private static Tips shownTips(IndexPagerFragment index) {
        View page = shownPage(index);
        return page == null ? null : page.findViewById(R.id.tips);
    }

    /** Holds every ThreadPools thread until the latch returned counts down; returns once all are held. */
    private static CountDownLatch holdThreadPools() throws InterruptedException {
        // Posts at least two blocking tasks, or one per processor if there are more processors.
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        CountDownLatch held = new CountDownLatch(threads);
        CountDownLatch release = new CountDownLatch(1);
        for (int i = 0; i < threads; i++) {
            ThreadPools.getInstance().post(() -> {
                // Each task counts down as soon as it runs, then blocks until release or for ten
                // seconds.
                held.countDown();
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            });
        }
        // Returns once every task has started, each on its own thread; work posted later queues
        // behind them.
        held.await(10, TimeUnit.SECONDS);
        return release;
    }

    /** On start the page reads its cached page one while it asks the server for it: a read that answers late adds nothing. */
    @Test
    public void aCachedPageThatIsReadAfterTheFeedCameAddsNothing() throws Exception {
        PageDataModel top = new PageDataModel();
        top.cateId = "261";
        // Stores a cached page one of c1 and c2 for channel 261.
        IndexCategoryModel.saveCategoryPage(top, feedOf("c1", "c2"));
        // The live feed reply is held until the cache read is queued.
        feedHeld = new CountDownLatch(1);
        IndexPagerFragment index = startIndex();
        long end = System.currentTimeMillis() + 10000;
        // Steps of 10 ms so the page's 50 ms delay before its cache read has not passed when the
        // threads are held.
        while (index.getCurrentPageData() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }

        // The pages are there: the shown one asks the cache for its page one 50 ms later, and the
        // read waits behind the held threads until the feed is shown.
        CountDownLatch readHeld = holdThreadPools();
        // Lets the delayed cache read be posted; it queues behind the held threads.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // Releases the feed so it is shown before the cache read can run.
        feedHeld.countDown();
        runUntil(() -> loaded(index));
        readHeld.countDown();
        // Holding a fresh full set of threads only succeeds after the queued read has run; the set
        // is released at once.
        holdThreadPools().countDown();
        // Delivers anything the read posted back to the main thread before the check.
        ShadowLooper.idleMainLooper();

        // The late read of c1 and c2 left the feed's cards as they were.
        assertEquals(Arrays.asList("v1", "v2"), shownMediaIds(shownList(index)));
    }

    /** A card disliked while the page refreshes (its cached page one shown) asks no next page: the refresh's page one replaces the cards. */
    @Test
    public void aDislikeWhileThePageRefreshesLeavesTheCardsToTheRefresh() throws Exception {
        PageDataModel top = new PageDataModel();
        top.cateId = "261";
        IndexCategoryModel.saveCategoryPage(top, feedOf("c1", "c2"));
        feedHeld = new CountDownLatch(1);
        IndexPagerFragment index = startIndex();
        // Waits for the cached cards only, since the refresh is still running while the feed is
        // held.
        runUntil(() -> shownList(index) != null && shownList(index).getChildCount() > 0);
        RecyclerView list = shownList(index);

        list.getChildAt(0).findViewById(R.id.movie_dislike_img).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Releases the feed after the dislike, so the refresh's page one arrives last.
        feedHeld.countDown();
        runUntil(() -> shownMediaIds(list).contains("v1"));

        // Neither cached card nor a next page remains, only the refresh's v1 and v2.
        assertEquals(Arrays.asList("v1", "v2"), shownMediaIds(list));
    }

    /** A pushed video, named while another tab is shown, is put into the loaded page the user swipes to next. */
    @Test
    public void aPushedVideoGoesIntoTheNextTabShown() throws Exception {
        IndexPagerFragment index = startIndex();
        runUntil(() -> loaded(index) && serverChannelsShown(index));
        PagerSlidingTabStrip tabs = index.getView().findViewById(R.id.main_tabs);
        tabs.getTabView(1).performClick();
        // Visits channel 106 and returns to 261, so both pages have loaded before the push.
        runUntil(() -> "106".equals(index.getCurrentPageData().cateId) && loaded(index));
        tabs.getTabView(0).performClick();
        runUntil(() -> "261".equals(index.getCurrentPageData().cateId) && loaded(index));

        // Named while 261 is shown, so it waits for the next tab shown.
        index.setInsertVideoId("p1");
        tabs.getTabView(1).performClick();
        // The push is checked by the infos.json request for p1, not by the cards.
        runUntil(() -> askedForVideos("p1"));

        assertEquals("106", index.getCurrentPageData().cateId);
        assertTrue("the pushed video was never asked for", askedForVideos("p1"));
    }

    private boolean askedForVideos(String ids) {
        for (LocalServer.Request request : server.requests()) {
            // Ids are matched as raw JSON text in the request body.
            if (request.path.endsWith("/video/infos.json") && request.body.contains("\"videoIds\":\"" + ids + "\"")) {
                return true;
            }
        }
        return false;
    }
}
