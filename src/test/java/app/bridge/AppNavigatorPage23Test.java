/*
 * Drives AppNavigator.destroyActivity from a bare host activity, follows the intent it starts into
 * SimpleFragmentActivity, and checks the video grid that page shows. Signed in, the page asks the
 * local server for the user's list and shows both returned videos. Signed out, it shows its empty
 * tip and sends no list request. tearDown signs out and stops the server, so a sign-in from one
 * test does not carry into the next.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kg.v1.SimpleFragmentActivity;
import com.lanveto.player.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalServer;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserInfoParser;

/** Page 23 (the player's destroyActivity) opens the viewer's own video grid, which comes with no user. */
@RunWith(RobolectricTestRunner.class)
public class AppNavigatorPage23Test {

    /**
     * Two media, so a full load gives exactly two grid items.
     */
    private static final String VIDEOS = "{\"code\":\"A0000\",\"data\":{\"medias\":["
            + "{\"videoId\":\"v1\",\"type\":\"video\",\"basic\":{\"title\":\"one\"}},"
            + "{\"videoId\":\"v2\",\"type\":\"video\",\"basic\":{\"title\":\"two\"}}]}}";

    private LocalServer server;

    @After
    public void tearDown() {
        KgUserInfo.getInstance().logout();
        server.stop();
    }

    private SimpleFragmentActivity openPage23() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new AppNavigator().destroyActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        // The extra's default of -1 makes a missing fragment code fail this check rather than
        // match.
        assertEquals(SimpleFragmentActivity.FRAGMENT_LIKE_TT, started.getIntExtra(SimpleFragmentActivity.PARAMS_FRAGMENT, -1));
        return Robolectric.buildActivity(SimpleFragmentActivity.class, started).setup().get();
    }

    @Test
    public void aSignedInViewerSeesTheirOwnVideos() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200, VIDEOS)).serveAppNet();
        // Signing in before the page opens means the page's request carries this user.
        UserInfoParser.parseUserInfo(new JSONObject(
                "{\"code\":\"A0000\",\"data\":{\"token\":\"t1\",\"user\":{\"basic\":{\"userId\":\"u1\"}}}}"));
        SimpleFragmentActivity page = openPage23();

        RecyclerView list = page.findViewById(R.id.lst_view);
        // Waits for at least two items, then checks there are exactly two.
        LocalServer.awaitMain(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // The last request the server took must be the list call for user u1.
        LocalServer.Request asked = server.last();
        assertTrue(asked.path, asked.path.endsWith("v3/video/up/list.json"));
        assertTrue(asked.body, asked.body.contains("\"desUserId\":\"u1\""));
    }

    @Test
    public void withNobodySignedInThePageShowsItsEmptyTipAndAsksNothing() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200, VIDEOS)).serveAppNet();
        SimpleFragmentActivity page = openPage23();
        // Runs the main looper's queued work, so any load the page would start has had its chance
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        View tips = page.findViewById(R.id.tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(page.getString(R.string.tip_no_liked_video_tt),
                ((TextView) tips.findViewById(R.id.tip_content_tx)).getText().toString());
        assertFalse(server.requests().stream().anyMatch(r -> r.path.endsWith("v3/video/up/list.json")));
    }
}
