/*
 * Opens FriendsPlayerActivity by itself with a media item and the auto-comment flag. A local
 * server answers every request with an empty JSON object. The test checks that a visible comment
 * container fragment results.
 */
package com.daldevik.friends;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.kg.v1.comment.FriendsCommentContainerFragment;
import com.mirovex.v3.model.media.BbMediaItem;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.LocalServer;

/** The friends player page on its own. */
@RunWith(RobolectricTestRunner.class)
public class FriendsPlayerPageTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Every path gets 200 with "{}", so the page's requests succeed with no data.
        server = LocalServer.start(request -> LocalServer.reply(200, "{}")).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opened from a card's comment entry, the page shows the video's comment panel. */
    @Test
    public void openedForCommentsThePageShowsTheCommentPanel() throws Exception {
        BbMediaItem item = new BbMediaItem();
        // Only the media id is set on the item.
        item.setMediaId("m1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendsPlayerActivity.class)
                .putExtra("params_mediaitem", item).putExtra("FriendsAutoEnterComment", true);
        FriendsPlayerActivity page = Robolectric.buildActivity(FriendsPlayerActivity.class, open).setup().get();
        // Advances the main looper by one second, running tasks posted with delays up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        boolean shown = false;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            // Once a visible FriendsCommentContainerFragment is found, |= keeps the result true.
            shown |= fragment instanceof FriendsCommentContainerFragment && fragment.isVisible();
        }
        assertTrue(shown);
    }
}
