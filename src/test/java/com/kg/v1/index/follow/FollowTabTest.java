/*
 * Runs the real MainActivity against a LocalServer and checks the follow tab's feed, its
 * empty-state tip, its event-bus registration and the recommended-user cache. The server answers a
 * recommend/index.json request whose body holds cateId 257 with the feed field. It answers the
 * rec/cate/user.json path with recommendedUsers and every other request with "{}". setUp signs in
 * a verified user u25. Tests tap tabs through tap, then drive the main looper with runUntil until
 * shownMediaIds or tip reaches the wanted state. feedPage finds the feed page by searching the
 * tab's child fragments.
 */
package com.kg.v1.index.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.MainActivity;
import com.kg.v1.index.base.BasePageFragmentV3;
import com.mirovex.v1.model.FriendListData;
import com.pelteno.card.CardDataHolder;
import com.pelteno.recyclerview.LRecyclerView;
import com.pelteno.view.Tips;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;

/** The main screen's follow tab: a signed-in user who taps it gets the follow feed from the server. */
@RunWith(RobolectricTestRunner.class)
public class FollowTabTest {

    private LocalServer server;
    /**
     * Volatile, so a value the test sets later is seen by the server's handler when it builds a
     * reply.
     */
    private volatile String feed = feedOf("f1", "f2");
    private volatile String recommendedUsers = "{}";
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The same path and cateId test is used by followFeedRequests, so counted requests are
        // exactly those answered with feed.
        server = LocalServer.start(request -> LocalServer.reply(200,
                request.path.endsWith("/v3/recommend/index.json") && request.body.contains("\"cateId\":257") ? feed
                        : request.path.endsWith("/v3/follow/rec/cate/user.json") ? recommendedUsers : "{}"))
                .serveAppNet();
        KgUserInfo.getInstance().setUserId("u25");
        KgUserInfo.getInstance().setVerified(true);
    }

    @After
    public void tearDown() {
        KgUserInfo.getInstance().setVerified(false); // the user stays in this JVM's later tests
        KgUserInfo.getInstance().setUserId(null);
        // Only tests that built an activity set controller; it is taken through pause, stop and
        // destroy before the server stops.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Each id becomes a video with videoId id, title "video id" and owner "owner-id". The comma
     * goes only before the second and later entries, so feedOf("f1", "f2") yields two entries and
     * feedOf() an empty medias array.
     */
    private static String feedOf(String... ids) {
        StringBuilder medias = new StringBuilder();
        for (String id : ids) {
            medias.append(medias.length() == 0 ? "" : ",").append("{\"videoId\":\"").append(id)
                    .append("\",\"type\":\"video\",\"basic\":{\"title\":\"video ").append(id)
                    .append("\"},\"user\":{\"userId\":\"owner-").append(id).append("\",\"nickName\":\"owner\"}}");
        }
        return "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"medias\":[" + medias + "]}}";
    }

    /**
     * Counts only requests that match the server's follow-feed route, so the count tells how many
     * times the feed was fetched.
     */
    private int followFeedRequests() {
        int count = 0;
        for (LocalServer.Request request : server.requests()) {
            if (request.path.endsWith("/v3/recommend/index.json") && request.body.contains("\"cateId\":257")) {
                count++;
            }
        }
        return count;
    }

    /** The feed page the follow tab shows, found among the fragments under it. */
    private static BasePageFragmentV3 feedPage(Fragment parent) {
        // Depth first: a BasePageFragmentV3 child with a view is returned at once; otherwise that
        // child's own children are searched before the next sibling. Null if nothing matches.
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (child instanceof BasePageFragmentV3 && child.getView() != null) {
                return (BasePageFragmentV3) child;
            }
            BasePageFragmentV3 found = feedPage(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The media ids of the cards the feed page's list shows once it has done refreshing, in order. */
    private static List<String> shownMediaIds(Fragment follow) {
        BasePageFragmentV3 page = feedPage(follow);
        // With no page yet, list stays null and an empty list is returned below.
        RecyclerView list = page == null ? null : page.getView().findViewById(R.id.lst_view);
        List<String> ids = new ArrayList<>();
        // An empty result while there are no children or a refresh is running keeps runUntil from
        // stopping on a half-finished refresh.
        if (list == null || list.getChildCount() == 0 || ((LRecyclerView) list).isRefreshing()) {
            return ids;
        }
        // Reads the adapter's data list rather than the laid-out children, so cards off screen
        // count too; cards without a media item are skipped.
        for (Object card : ((CardDataHolder<?, ?>) list.getAdapter()).getDataList()) {
            CardDataItemForMain item = (CardDataItemForMain) card;
            if (item.getMediaItem() != null) {
                ids.add(item.getMediaItem().getMediaId());
            }
        }
        return ids;
    }

    /** Runs the main looper, its clock moving on, until done holds or ten seconds have passed. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The ten-second limit is wall-clock time. The loop then simply returns, so the assertions
        // that follow report a timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass moves the main looper's clock 100 ms so delayed posts run. The 5 ms sleep
            // gives other threads, such as the server, time to answer.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    @Test
    public void aSignedInUserWhoTapsTheFollowTabSeesTheFollowFeed() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Runs the work the activity posted while starting before any tab is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        tap(main, R.id.main_tab_item_follow_tx);
        Fragment follow = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FOLLOW_FEED_FRAGMENT_TAG);
        assertNotNull("the follow tab was not added", follow);
        runUntil(() -> shownMediaIds(follow).size() == 2);

        assertEquals(Arrays.asList("f1", "f2"), shownMediaIds(follow));
        // The follow fragment must be shown and its view placed in mainContainer7.
        assertTrue(follow.isVisible() && follow.getView().getParent() == main.findViewById(R.id.mainContainer7));
        assertTrue(main.findViewById(R.id.main_tab_item_follow_tx).isActivated());
        BasePageFragmentV3 page = feedPage(follow);

        // A second tap on the shown tab pulls the feed down: the newer videos go on top.
        int asked = followFeedRequests();
        // The next fetch returns only f3, so f3, f1, f2 below means the new video is put on top
        // and the older ones are kept.
        feed = feedOf("f3");
        tap(main, R.id.main_tab_item_follow_tx);
        runUntil(() -> shownMediaIds(follow).size() == 3);
        assertEquals(asked + 1, followFeedRequests());
        assertEquals(Arrays.asList("f3", "f1", "f2"), shownMediaIds(follow));

        // Back from the home tab, the same page shows again with its cards.
        tap(main, R.id.main_tab_item_index_tx);
        // Switching to the home tab hides the follow fragment rather than removing it.
        assertTrue(follow.isHidden());
        tap(main, R.id.main_tab_item_follow_tx);
        assertTrue(follow.isVisible() && main.findViewById(R.id.main_tab_item_follow_tx).isActivated());
        // The same page instance is found again, so its cards are not rebuilt from a new fragment.
        assertSame(page, feedPage(follow));
        assertEquals(Arrays.asList("f3", "f1", "f2"), shownMediaIds(follow));
    }

    /** With nobody followed the server's follow feed is empty: the page shows its tip. */
    @Test
    public void withNobodyFollowedTheFollowTabShowsItsTip() throws Exception {
        // An empty medias array is the answer for a user who follows nobody.
        feed = feedOf();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        tap(main, R.id.main_tab_item_follow_tx);
        Fragment follow = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FOLLOW_FEED_FRAGMENT_TAG);
        // tip is checked for null before its type is read, as the page may not exist yet.
        runUntil(() -> tip(follow) != null && tip(follow).getCurrentTipType() == Tips.TipType.NoDataTip_Follow_USER);

        Tips tips = tip(follow);
        assertEquals(Tips.TipType.NoDataTip_Follow_USER, tips.getCurrentTipType());
        // At least one feed request must have been made, so the tip follows an actual empty
        // answer.
        assertTrue(tips.isShown() && followFeedRequests() > 0);
        assertEquals(main.getString(R.string.tip_follow_user_no_video_4_follow),
                ((TextView) tips.findViewById(R.id.tip_content_tx)).getText().toString());
        assertTrue(shownMediaIds(follow).isEmpty());
    }

    /** The tab's view, destroyed and made again, still gets the bus's login and cache events. */
    @Test
    public void theFollowTabListensAgainAfterItsViewIsMadeAgain() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(main, R.id.main_tab_item_follow_tx);
        Fragment follow = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FOLLOW_FEED_FRAGMENT_TAG);

        // commitNow detaches and then re-attaches at once, destroying the fragment's view and
        // making it again.
        main.getSupportFragmentManager().beginTransaction().detach(follow).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(follow).commitNow();

        assertTrue(follow.getView() != null && EventBus.getDefault().isRegistered(follow));
        assertTrue(EventBus.getDefault().isRegistered(FollowDataRepo.FollowCacheManager.getInstance()));
    }

    /** Users recommended to follow, once fetched, are kept: a later ask that may use the cache gets them without the server. */
    @Test
    public void recommendedUsersFetchedOnceAreReadBackFromTheCache() throws Exception {
        // The server's answer lists one recommended user, r1.
        recommendedUsers = "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"list\":[{\"userInfo\":{\"userId\":\"r1\",\"nickName\":\"one\"}}]}}";
        AtomicReference<FriendListData> got = new AtomicReference<>();
        // Only onSuccess4 is overridden; it stores the data so runUntil can wait for it.
        FollowDataRepo.Callback2<FriendListData> keep = new FollowDataRepo.EmptyCallback<FriendListData>() {
            @Override
            public void onSuccess4(FriendListData data) {
                got.set(data);
            }
        };
        // The first ask passes false and reaches the server; the second, below, passes true.
        new FollowDataRepo().getRecFollowUser(false, keep);
        runUntil(() -> got.get() != null);

        FollowDataRepo.FollowCacheManager.getInstance().setRecFollowPage(null); // memory gone, as after a restart
        got.set(null);
        new FollowDataRepo().getRecFollowUser(true, keep);
        runUntil(() -> got.get() != null);

        // The second answer still carries r1 while only one request reached the server, so it came
        // from the stored copy.
        assertEquals("r1", got.get().getUserFriends().get(0).getUserInfo().getUserId());
        int asked = 0;
        for (LocalServer.Request request : server.requests()) {
            asked += request.path.endsWith("/v3/follow/rec/cate/user.json") ? 1 : 0;
        }
        assertEquals(1, asked);
    }

    /**
     * Null until the feed page exists; otherwise the page's Tips view.
     */
    private static Tips tip(Fragment follow) {
        BasePageFragmentV3 page = feedPage(follow);
        return page == null ? null : (Tips) page.getView().findViewById(R.id.tips);
    }

    /** Taps a tab of the main screen's bar, which takes no second tap within 200 ms. */
    private static void tap(MainActivity main, int tab) throws InterruptedException {
        // Sleeping first means two taps made one after another are never merged into one.
        Thread.sleep(250);
        main.findViewById(tab).performClick();
        // Running the main looper lets the click's posted work, such as fragment transactions,
        // finish before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
