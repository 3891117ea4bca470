/*
 * Checks a channel's home page and the pages reached from it. The local server answers three
 * paths: "/video/infos.json" with channel c1 "Cats" owned by u1, "/topic/bdlist.json" with play
 * list b1 "Best cats", and "/topic/bdmedias.json" with two videos. openChannelHome opens the topic
 * list page for c1 and waits until a ViewPager tab titled "Best cats" exists. The tests then check
 * the params sent, that the owner's manage button opens an editor with the same tab, and that the
 * user channel page shows a play list card. tabs and the collect overloads walk the decor view
 * tree, and tearDown clears the user id.
 */
package com.kg.v1.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import com.kg.v1.card.channel.UserChannelHomeBodanCardViewImpl;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;

/**
 * A channel's home page (opened from "my channels") loads the channel from the server, then its
 * play lists, each of which becomes a tab.
 */
@RunWith(RobolectricTestRunner.class)
public class UserChannelHomeFragmentTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Replies are chosen by path suffix; any other path gets "{}".
        server = LocalServer.start(request -> {
            if (request.path.endsWith("/video/infos.json")) {
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"medias\":[{\"videoId\":\"c1\",\"type\":\"topic\","
                        + "\"basic\":{\"title\":\"Cats\"},\"user\":{\"userId\":\"u1\"}}]}}");
            }
            if (request.path.endsWith("/topic/bdlist.json")) {
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"medias\":[{\"videoId\":\"b1\",\"type\":\"boDan\","
                        + "\"basic\":{\"title\":\"Best cats\"},\"stat\":{\"participationNum\":\"3\"}}]}}");
            }
            if (request.path.endsWith("/topic/bdmedias.json")) {
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"medias\":[{\"videoId\":\"m1\",\"type\":\"video\","
                        + "\"basic\":{\"title\":\"Kitten\",\"duration\":\"01:00\"}},"
                        + "{\"videoId\":\"m2\",\"type\":\"video\",\"basic\":{\"title\":\"Puppy\"}}]}}");
            }
            return LocalServer.reply(200, "{}");
        }).serveAppNet();
    }

    @After
    public void tearDown() {
        // The second test sets the current user to u1, so it is cleared here to keep that
        // ownership out of later tests.
        KgUserInfo.getInstance().setUserId(null);
        server.stop();
    }

    @Test
    public void theChannelAndItsPlayListTabsLoad() throws Exception {
        Activity page = openChannelHome();

        // The channel is fetched by the single id "c1" passed as videoIds.
        assertEquals("c1", new JSONObject(request("/video/infos.json").body).getJSONObject("params").getString("videoIds"));
        assertEquals("c1", new JSONObject(request("/topic/bdlist.json").body).getJSONObject("params").getString("topicId"));
        // The tab list is the failure message, so a failed run shows which tabs were found.
        assertTrue(tabs(page).toString(), tabs(page).contains("Best cats"));
    }

    @Test
    public void theOwnersManageButtonOpensTheEditorWithThePlayLists() throws Exception {
        // Set before the page opens so the current user matches the channel's user.userId ("u1")
        // from the infos answer.
        KgUserInfo.getInstance().setUserId("u1");
        Activity page = openChannelHome();

        page.findViewById(R.id.nav_add_channel_btn).performClick();
        Activity editor = Robolectric.buildActivity(UserBaseSwipeActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        // There is no awaitMain here: the check right after expects the editor's tabs to exist
        // once the queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tabs(editor).toString(), tabs(editor).contains("Best cats"));
    }

    @Test
    public void theUserChannelPageShowsAPlayListsCards() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens channel c1; the two nulls and 78 are passed on as they stand.
        UserBaseSwipeActivity.openUserChannelPage(from, "c1", null, null, 78);
        final Activity page = Robolectric.buildActivity(UserBaseSwipeActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        final List<View> cards = new ArrayList<>();
        // Each poll clears the list first so repeated walks do not pile up duplicates; the wait
        // ends once at least one play list card exists.
        LocalServer.awaitMain(() -> {
            cards.clear();
            collect(page.getWindow().getDecorView(), cards, UserChannelHomeBodanCardViewImpl.class);
            return !cards.isEmpty();
        });

        // The first card's title is the first video of the bdmedias answer, "Kitten".
        TextView title = cards.get(0).findViewById(com.lanveto.player.R.id.tv_title);
        assertEquals("Kitten", title.getText().toString());
    }

    /**
     * Both callers get a page whose play lists have loaded, because this waits for the "Best cats"
     * tab before returning.
     */
    private Activity openChannelHome() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserBaseSwipeActivity.startTopicListForResult(from, "c1", 78);
        final Activity page = Robolectric.buildActivity(UserBaseSwipeActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        LocalServer.awaitMain(() -> tabs(page).contains("Best cats"));
        return page;
    }

    /**
     * Returns the page titles of every ViewPager in tree order and skips pagers without an
     * adapter. String.valueOf turns a null title into "null".
     */
    private static List<String> tabs(Activity page) {
        List<ViewPager> pagers = new ArrayList<>();
        collect(page.getWindow().getDecorView(), pagers);
        List<String> tabs = new ArrayList<>();
        for (ViewPager pager : pagers) {
            if (pager.getAdapter() != null) {
                for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                    tabs.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
                }
            }
        }
        return tabs;
    }

    /**
     * Returns the first recorded request whose path ends with the suffix. If there is none,
     * assertNotNull on null fails with a message naming the path, so the null return is never
     * used.
     */
    private LocalServer.Request request(String path) {
        for (LocalServer.Request request : server.requests()) {
            if (request.path.endsWith(path)) {
                return request;
            }
        }
        assertNotNull(path + " was not asked for", null);
        return null;
    }

    /**
     * Adds every view of the given type, the starting view included, in depth-first pre-order.
     */
    private static void collect(View view, List<View> found, Class<?> type) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found, type);
            }
        }
    }

    /**
     * Same walk for ViewPagers only. Calls with a List<ViewPager> and no type argument pick this
     * overload.
     */
    private static void collect(View view, List<ViewPager> pagers) {
        if (view instanceof ViewPager) {
            pagers.add((ViewPager) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pagers);
            }
        }
    }
}
