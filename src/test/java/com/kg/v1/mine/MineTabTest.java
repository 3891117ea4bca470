/*
 * Opens MineHomeFragmentV2 in a plain FragmentActivity with a LocalServer answering. It checks the
 * user's head, own and liked video lists, paging, the empty state, tab highlighting, the settings
 * and account links, and the login prompt for a signed-out user. The user is signed in by passing
 * LOGIN_ANSWER to UserInfoParser. openMineWithItsVideos does the common setup and waits until the
 * first page's list has items. page reads adapter fragment 0 (own videos), and the like tab is
 * fragment 1. tearDown logs out, so every test starts signed out.
 */
package com.kg.v1.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kg.v1.redpacket.RedPacketLoginActivity;
import com.lanveto.player.R;
import com.pelteno.recyclerview.LRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalServer;
import video.yixia.tv.bbuser.UserFragmentActivity;
import video.yixia.tv.bbuser.account.UserCommonDialogActivity;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserInfoParser;

/** The mine tab as MainActivity adds it: the signed-in user's head and the own videos from the server. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * A login answer with token t1 for user u1, nickname nick.
     */
    private static final String LOGIN_ANSWER = "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"token\":\"t1\","
            + "\"user\":{\"basic\":{\"userId\":\"u1\",\"nickName\":\"nick\"}}}}";
    /**
     * Two videos: v1 with upNum 12 and updown 1, v2 with upNum 3 and updown 0. pageToken "2"
     * points at a next page.
     */
    private static final String VIDEOS = "{\"code\":\"A0000\",\"data\":{\"pageToken\":\"2\",\"medias\":["
            + "{\"videoId\":\"v1\",\"type\":\"video\",\"basic\":{\"title\":\"one\"},\"stat\":{\"upNum\":\"12\"},"
            + "\"relation\":{\"updown\":1}},"
            + "{\"videoId\":\"v2\",\"type\":\"video\",\"basic\":{\"title\":\"two\"},\"stat\":{\"upNum\":\"3\"},"
            + "\"relation\":{\"updown\":0}}]}}";

    private LocalServer server;

    @After
    public void tearDown() {
        KgUserInfo.getInstance().logout();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theMineTabShowsTheUserAndTheirVideos() throws Exception {
        MineHomeFragmentV2 mine = openMineWithItsVideos();
        assertEquals("nick", ((TextView) mine.getView().findViewById(R.id.user_head_name)).getText().toString());
        assertEquals(2, listSize(mine));
        RecyclerView list = page(mine).getView().findViewById(R.id.page_userVideosListView);
        // The list is laid out at phone size so its rows exist as child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The first row's heart shows v1's upNum of 12.
        assertEquals("12", ((TextView) list.getChildAt(0).findViewById(R.id.heart)).getText().toString());
        // The path and body serve as failure messages; the last request must be for the user's
        // videos and name u1.
        assertTrue(server.last().path, server.last().path.endsWith("v3/user/videos.json"));
        assertTrue(server.last().body, server.last().body.contains("u1"));
    }

    @Test
    public void theLikeTabShowsTheVideosTheUserLiked() throws Exception {
        MineHomeFragmentV2 mine = openMineWithItsVideos();

        // Tapping the like tab makes the liked list ask up/list.json with desUserId u1; it gets
        // VIDEOS back, so it lists two.
        mine.getView().findViewById(R.id.tab_like).performClick();
        LocalServer.awaitMain(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("v3/video/up/list.json")));
        LocalServer.Request liked = server.requests().stream().filter(r -> r.path.endsWith("v3/video/up/list.json"))
                .findFirst().get();
        assertTrue(liked.body, liked.body.contains("\"desUserId\":\"u1\""));
        UserHomeVideoFragment likes = (UserHomeVideoFragment) mine.getAdapter().getFragment(1);
        LocalServer.awaitMain(() -> count(likes) > 0);
        assertEquals(2, count(likes));
    }

    @Test
    public void theListAsksForNoFurtherPageWhileTheNextOneLoads() throws Exception {
        UserHomeVideoFragment videos = page(openMineWithItsVideos());

        videos.onLoadMore();
        // Right after onLoadMore the next page is still in flight, so shouldLoadMore(2) must be
        // false.
        assertFalse("the next page is still loading", videos.shouldLoadMore(2));
    }

    @Test
    public void aPullToRefreshAfterTheLastPageLetsTheListPageOnAgain() throws Exception {
        // A request whose body holds pageToken 2 gets an empty page; every other request gets
        // VIDEOS.
        UserHomeVideoFragment videos = page(openMineWithItsVideos(request -> LocalServer.reply(200,
                request.body.contains("\"pageToken\":2") ? "{\"code\":\"A0000\",\"data\":{\"medias\":[]}}" : VIDEOS)));
        LRecyclerView list = videos.getView().findViewById(R.id.page_userVideosListView);

        videos.onLoadMore();
        // The empty second page is the last: the list's footer says so.
        LocalServer.awaitMain(() -> "没有更多数据了！".equals(drawnFooter(list)));
        assertEquals("没有更多数据了！", drawnFooter(list));
        // startPullDownRefresh returns true when the refresh starts.
        assertTrue(list.startPullDownRefresh());
        LocalServer.awaitMain(() -> !list.isRefreshing());
        // Three requests: the first page, the empty second page and the refreshed first page.
        assertEquals(3, server.requests().stream().filter(r -> r.path.endsWith("v3/user/videos.json")).count());
        assertTrue("the refreshed first page is followed by the next", videos.shouldLoadMore(2));
    }

    @Test
    public void aUserWithNoVideosIsToldSo() throws Exception {
        // Every reply has an empty medias array. openMineWithItsVideos is not used because its
        // wait needs listed items.
        server = LocalServer.start(request -> LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"medias\":[]}}"))
                .serveAppNet();
        UserInfoParser.parseUserInfo(new JSONObject(LOGIN_ANSWER));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineHomeFragmentV2 mine = MineHomeFragmentV2.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine, "mine").commitNow();
        // Marks the fragment visible to the user, as openMineWithItsVideos does.
        mine.setUserVisibleHint(true);
        // Waits for both the request and the tip's visible text before the tips container is
        // checked.
        LocalServer.awaitMain(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("v3/user/videos.json"))
                && page(mine).getView().findViewById(R.id.tip_content_tx).getVisibility() == View.VISIBLE);

        assertEquals("the no-data message shows", View.VISIBLE,
                page(mine).getView().findViewById(R.id.page_tips).getVisibility());
    }

    @Test
    public void theTappedTabIsTheOneHighlighted() throws Exception {
        MineHomeFragmentV2 mine = openMineWithItsVideos();
        View like = mine.getView().findViewById(R.id.tab_like);
        View video = mine.getView().findViewById(R.id.tab_video);

        like.performClick();
        // Only the tapped tab is selected; the other is cleared.
        assertTrue(like.isSelected() && !video.isSelected());
        video.performClick();
        assertTrue(video.isSelected() && !like.isSelected());
    }

    @Test
    public void theSettingsRowOpensSettingsWhichMarkANewerVersion() throws Exception {
        // Every reply carries versionCode 999999, which the test expects to count as newer.
        server = LocalServer.start(request -> LocalServer.reply(200,
                "{\"code\":\"0\",\"data\":{\"version\":{\"versionCode\":999999}}}")).serveAppNet();
        UserInfoParser.parseUserInfo(new JSONObject(LOGIN_ANSWER));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineHomeFragmentV2 mine = MineHomeFragmentV2.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine, "mine").commitNow();

        mine.getView().findViewById(R.id.kg_mine_setting).performClick();
        // Robolectric records the intent the click started, which is read back here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineBaseActivity.class.getName(), started.getComponent().getClassName());
        // The settings screen is built from that same intent, so it opens the page the row asked
        // for.
        MineBaseActivity settings = Robolectric.buildActivity(MineBaseActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingFragment page = (SettingFragment) settings.getSupportFragmentManager().getFragments().get(0);
        TextView versionRow = page.getView().findViewById(R.id.checkVersion_info_txt);
        // Index 2 of getCompoundDrawables is the right-hand drawable, which marks the row.
        LocalServer.awaitMain(() -> versionRow.getCompoundDrawables()[2] != null);
        assertNotNull("a newer version on the server marks the row", versionRow.getCompoundDrawables()[2]);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("v1/config/custom")));
    }

    @Test
    public void theUsersNameOpensTheirAccountPage() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200, VIDEOS)).serveAppNet();
        UserInfoParser.parseUserInfo(new JSONObject(LOGIN_ANSWER));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineHomeFragmentV2 mine = MineHomeFragmentV2.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine, "mine").commitNow();

        mine.getView().findViewById(R.id.user_head_name).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserFragmentActivity.class.getName(), started.getComponent().getClassName());
        // -1 is the default when the show-type extra is missing; the intent must carry
        // typeAccountMgr.
        assertEquals(UserFragmentActivity.typeAccountMgr, started.getIntExtra(UserFragmentActivity.extraShowType, -1));
    }

    @Test
    public void aSignedOutUserIsAskedToLogInOnce() throws Exception {
        // Nobody is signed in, and every reply is empty.
        server = LocalServer.start(request -> LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{}}")).serveAppNet();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineHomeFragmentV2 mine = MineHomeFragmentV2.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine, "mine").commitNow();

        // RedPacketManager opens the login dialog while AccountManager asks for it, else the popup,
        // which may hand on to the phone login page at once.
        String started = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        // Any one of the three login screens is accepted.
        assertTrue(started, started.equals(UserCommonDialogActivity.class.getName())
                || started.equals(RedPacketLoginActivity.class.getName())
                || started.equals(video.yixia.tv.bbuser.account.UserMainActivity.class.getName()));
        // The first start was consumed above, so a null here means showing and resuming the tab
        // did not start another.
        mine.setUserVisibleHint(true);
        mine.onResume();
        assertNull("the popup is not started again", shadowOf(activity).getNextStartedActivity());
    }

    /** The signed-in user's mine tab, shown, once the server's videos are listed on its first page. */
    private MineHomeFragmentV2 openMineWithItsVideos() throws Exception {
        // Every request gets VIDEOS.
        return openMineWithItsVideos(request -> LocalServer.reply(200, VIDEOS));
    }

    /** The same, with answer as the server's reply to each request. */
    private MineHomeFragmentV2 openMineWithItsVideos(LocalServer.Answer answer) throws Exception {
        server = LocalServer.start(answer).serveAppNet();
        UserInfoParser.parseUserInfo(new JSONObject(LOGIN_ANSWER));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineHomeFragmentV2 mine = MineHomeFragmentV2.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine, "mine").commitNow();
        mine.setUserVisibleHint(true);
        // Returns only once the first page lists items, so callers can check the list at once.
        LocalServer.awaitMain(() -> listSize(mine) > 0);
        return mine;
    }

    /** The footer text the list draws under its last item once laid out on a phone's screen. */
    private static CharSequence drawnFooter(LRecyclerView list) {
        // Measures, lays out and draws the list on a 1080 by 1920 bitmap before the footer's text
        // is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        return ((TextView) list.getFootView()).getText();
    }

    private static UserHomeVideoFragment page(MineHomeFragmentV2 mine) {
        return (UserHomeVideoFragment) mine.getAdapter().getFragment(0);
    }

    private static int count(UserHomeVideoFragment page) {
        // Returns 0 until the page and its view exist, so awaitMain can poll it from the start
        // without failing.
        if (page == null || page.getView() == null) {
            return 0;
        }
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page.getView().findViewById(R.id.page_userVideosListView)).getAdapter();
        // A list with no adapter yet also counts as empty.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static int listSize(MineHomeFragmentV2 mine) {
        return count(page(mine));
    }
}
