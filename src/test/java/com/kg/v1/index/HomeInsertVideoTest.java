/*
 * Checks that an intent naming a video makes the home tab of MainActivity play it, both when the
 * intent reaches a running activity and when it starts the activity. The local server answers
 * recommend/index.json with a one-video feed of v1, video/infos.json with v9 after a 300 ms delay,
 * and anything else with "{}". playing walks from IndexPagerFragment2 through its FriendsFragment
 * to the IndexPlayerView and reads the current video id. Both tests poll with runUntil from
 * IndexPagerFragment2Test, which returns on timeout too, so an assertion with a message follows
 * each wait.
 */
package com.kg.v1.index;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.daldevik.friends.FriendsFragment;
import com.kg.v1.MainActivity;
import com.kg.v1.index.base.IndexPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import testsupport.LocalServer;

/** A link or push that names a video, handed to the running main screen: its home tab plays that video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeInsertVideoTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> {
            if (request.path.endsWith("/video/infos.json")) {
                Thread.sleep(300); // a network's time: the card list takes no second play within 200 ms of the last
                return LocalServer.reply(200, feedOf("v9"));
            }
            // Any other path gets "{}".
            return LocalServer.reply(200, request.path.endsWith("/recommend/index.json") ? feedOf("v1") : "{}");
        }).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * One media with the given id, titled "video" plus the id and owned by "owner-" plus the id;
     * for example, v9 gives owner-v9.
     */
    private static String feedOf(String id) {
        return "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"medias\":[{\"videoId\":\"" + id
                + "\",\"type\":\"video\",\"basic\":{\"title\":\"video " + id + "\"},\"user\":{\"userId\":\"owner-" + id
                + "\",\"nickName\":\"owner " + id + "\"}}]}}";
    }

    /**
     * Returns null until the play page and its player fragment exist, so pollers can call it from
     * the start.
     */
    private static String playing(IndexPagerFragment2 home) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof FriendsFragment) {
                for (Fragment child : page.getChildFragmentManager().getFragments()) {
                    if (child instanceof IndexPlayerView) {
                        return ((IndexPlayerView) child).getCurrentPlayVideoId();
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void aNewIntentThatNamesAVideoPlaysItOnTheHomeTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the queued main-thread work, such as fragment transactions, before the home
        // fragment is looked up by tag.
        ShadowLooper.idleMainLooper();
        IndexPagerFragment2 home = (IndexPagerFragment2) controller.get().getSupportFragmentManager()
                .findFragmentByTag(MainActivity.MAIN_FRAGMENT_TAG);
        IndexPagerFragment2Test.runUntil(() -> "v1".equals(playing(home)));
        Thread.sleep(250); // the cards take no second event within 200 ms (real time) of the one that started the play

        // Mirrors how a new intent reaches a running activity: it is paused, handed the intent,
        // then resumed.
        controller.pause().newIntent(new Intent(controller.get(), MainActivity.class)
                .putExtra("deep_link_insert_feed", true)
                .putExtra("deep_link_insert_feed_video_id", "v9")).resume();
        IndexPagerFragment2Test.runUntil(() -> "v9".equals(playing(home)));

        // runUntil returns on timeout as well, so this assertion is what fails when v9 never
        // plays.
        assertEquals("the named video does not play", "v9", playing(home));
    }

    @Test
    public void aVideoNamedByTheIntentThatStartsTheMainScreenPlaysFirst() throws Exception {
        // The extras that name v9 come with the starting intent, so the feed's v1 should not play
        // first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deep_link_insert_feed", true)
                .putExtra("deep_link_insert_feed_video_id", "v9");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        IndexPagerFragment2 home = (IndexPagerFragment2) main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.MAIN_FRAGMENT_TAG);
        // Waits for whichever video plays first, then checks that it is v9.
        IndexPagerFragment2Test.runUntil(() -> playing(home) != null);

        assertEquals("the named video does not play first", "v9", playing(home));
    }
}
