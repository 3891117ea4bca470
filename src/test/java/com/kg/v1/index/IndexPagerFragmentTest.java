package com.kg.v1.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.kg.v1.index.base.BasePageFragmentV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;

/** The home tab: the pager takes its channels from the server, and the page shown loads its feed and shows cards. */
@RunWith(RobolectricTestRunner.class)
public class IndexPagerFragmentTest {

    private static final String CATEGORIES = "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"top\":["
            + "{\"id\":261,\"name\":\"Top\",\"edit\":false},{\"id\":106,\"name\":\"Fun\",\"edit\":true}],\"hide\":null}}";
    private static final String FEED = "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"medias\":["
            + "{\"videoId\":\"v1\",\"type\":\"video\",\"basic\":{\"title\":\"first video\"}},"
            + "{\"videoId\":\"v2\",\"type\":\"video\",\"basic\":{\"title\":\"second video\"}}]}}";

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200,
                request.path.endsWith("/category/list.json") ? CATEGORIES : FEED)).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper, its clock moving on, until done holds or ten seconds have passed. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** The list of the page the pager shows, once it has a view. */
    static RecyclerView shownList(IndexPagerFragment index) {
        for (Fragment page : index.getChildFragmentManager().getFragments()) {
            if (page instanceof BasePageFragmentV3 && page.getUserVisibleHint() && page.getView() != null) {
                return page.getView().findViewById(R.id.lst_view);
            }
        }
        return null;
    }

    static java.util.List<String> shownMediaIds(RecyclerView list) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (Object card : ((com.pelteno.card.CardDataHolder<?, ?>) list.getAdapter()).getDataList()) {
            com.app.ui.card.CardDataItemForMain item = (com.app.ui.card.CardDataItemForMain) card;
            ids.add(item.getMediaItem() == null ? item.getCardType() + "" : item.getMediaItem().getMediaId());
        }
        return ids;
    }

    static IndexPagerFragment startIndex() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IndexPagerFragment index = new IndexPagerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, index).commitNow();
        return index;
    }

    @Test
    public void theShownPageLoadsItsFeedAndShowsItsCards() throws Exception {
        IndexPagerFragment index = startIndex();
        runUntil(() -> shownList(index) != null && shownList(index).getAdapter().getItemCount() > 0);

        RecyclerView list = shownList(index);
        assertNotNull("the pager shows no feed page", list);
        assertEquals(java.util.Arrays.asList("v1", "v2"), shownMediaIds(list));
        assertEquals("261", index.getCurrentPageData().cateId);
        boolean feedAsked = false;
        for (LocalServer.Request request : server.requests()) {
            feedAsked |= request.path.endsWith("/recommend/index.json") && request.body.contains("\"cateId\":261");
        }
        assertTrue("the page never asked for its feed", feedAsked);
    }
}
