/*
 * Checks the "all channels" page. A local server answers "/topic/tablist.json" with tags 7 "Music"
 * and 9 "Games". The test opens the page and polls until more than one tab title shows and some
 * request body mentions tagId 7. It then checks the tab order and that request. tagAsked scans the
 * recorded request bodies as text, and titles collects ViewPager page titles from the view tree.
 */
package com.kg.v1.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.kg.v1.friends.user.base.UserBaseSwipeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.LocalServer;

/** "All channels" gets a tab for each tag the server lists, and the shown tab asks for its tag's channels. */
@RunWith(RobolectricTestRunner.class)
public class UserChannelListAllFragmentTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith("/topic/tablist.json")
                ? "{\"code\":\"A0000\",\"data\":{\"list\":[{\"tagId\":\"7\",\"tagName\":\"Music\"},{\"tagId\":\"9\",\"tagName\":\"Games\"}]}}"
                : "{}")).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachTagIsATabAndTheShownTabAsksForItsChannels() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserBaseSwipeActivity.openUserChannelListPage(from);
        Activity page = Robolectric.buildActivity(UserBaseSwipeActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        final List<String> tabs = new ArrayList<>();
        // Waiting for both conditions together keeps the assertions below from racing the tab list
        // and the first tag's request.
        LocalServer.awaitMain(() -> {
            tabs.clear();
            titles(page.getWindow().getDecorView(), tabs);
            return tabs.size() > 1 && tagAsked("7");
        });

        // Tabs must appear in the server's list order.
        assertEquals("[Music, Games]", tabs.toString());
        assertEquals(true, tagAsked("7"));
    }

    private boolean tagAsked(String tagId) {
        for (LocalServer.Request request : server.requests()) {
            // This is a plain text match on "tagId":"7" with no spaces, so it depends on how the
            // request body is written. Only tag 7, the first tab, is expected to have been asked
            // for.
            if (request.body.contains("\"tagId\":\"" + tagId + "\"")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the page titles of every ViewPager that has an adapter, then recurses into the
     * children.
     */
    private static void titles(View view, List<String> tabs) {
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            for (int i = 0; i < ((ViewPager) view).getAdapter().getCount(); i++) {
                tabs.add(String.valueOf(((ViewPager) view).getAdapter().getPageTitle(i)));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles(((ViewGroup) view).getChildAt(i), tabs);
            }
        }
    }
}
