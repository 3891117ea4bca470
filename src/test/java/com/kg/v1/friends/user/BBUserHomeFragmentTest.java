/*
 * Opens another user's page (u2) against a local HTTP server and checks what it shows and sends. A
 * plain caller activity asks UserBaseSwipeActivity to open the page, and the intent it starts is
 * built into the page itself. The server answers v3/user/home.json with the HOME fixture and every
 * other call with an empty success. The follow test first logs in as u1 through UserInfoParser,
 * then clicks the follow view and waits for the follower count to change. tearDown logs out and
 * stops the server, so no login or server outlives a test.
 */
package com.kg.v1.friends.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.lanveto.player.R;
import com.mirovex.v3.model.media.BbMediaUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalServer;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserInfoParser;

/** Another user's home page: their details and counts from the server, and following them. */
@RunWith(RobolectricTestRunner.class)
public class BBUserHomeFragmentTest {

    /**
     * u2 has 321 followers, follows 7 and is not followed yet; the follow test expects 321 to
     * become 322.
     */
    private static final String HOME = "{\"code\":\"A0000\",\"data\":{\"user\":{\"basic\":{\"userId\":\"u2\","
            + "\"nickName\":\"other\"},\"stats\":{\"followerNum\":321,\"followNum\":7,\"heatNum\":9}},"
            + "\"relation\":{\"follow\":false}}}";

    private LocalServer server;

    @After
    public void tearDown() {
        // KgUserInfo is reached through getInstance, so the login the follow test makes would
        // otherwise carry into the next test.
        KgUserInfo.getInstance().logout();
        // The field stays null when a test fails before its server starts.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aUsersPageShowsTheirCountsFromTheServer() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200,
                request.path.endsWith("v3/user/home.json") ? HOME : "{\"code\":\"A0000\",\"data\":{}}")).serveAppNet();
        UserBaseSwipeActivity page = openPageOfU2();
        assertEquals("321", ((TextView) page.findViewById(R.id.user_fan_txt)).getText().toString());
        assertEquals("7", ((TextView) page.findViewById(R.id.user_follow_txt)).getText().toString());
        // The home request must name u2 in its body, proving the page asked for the user it was
        // opened for.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("v3/user/home.json") && r.body.contains("u2")));
    }

    @Test
    public void followingFromTheirPageCountsTheNewFollower() throws Exception {
        // Besides the home call, add.json answers with ret "1"; everything else gets an empty
        // success.
        server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith("v3/user/home.json") ? HOME
                : request.path.endsWith("v1/follow/user/add.json") ? "{\"code\":\"A0000\",\"data\":{\"ret\":\"1\"}}"
                : "{\"code\":\"A0000\",\"data\":{}}")).serveAppNet();
        // Logs in as u1 with token t1 before the page opens, so the follow click acts for a
        // logged-in user.
        UserInfoParser.parseUserInfo(new JSONObject("{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"token\":\"t1\","
                + "\"user\":{\"basic\":{\"userId\":\"u1\",\"nickName\":\"nick\"}}}}"));
        UserBaseSwipeActivity page = openPageOfU2();

        // On this page the view user_edit_info_ly acts as the follow button: the click is expected
        // to send add.json naming u2, raise the count from 321 to 322 and leave the view selected.
        page.findViewById(R.id.user_edit_info_ly).performClick();
        TextView fans = page.findViewById(R.id.user_fan_txt);
        // Waits for the follow reply to reach the screen before the assertions read it.
        LocalServer.awaitMain(() -> "322".contentEquals(fans.getText()));
        assertEquals("322", fans.getText().toString());
        assertTrue(page.findViewById(R.id.user_edit_info_ly).isSelected());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("v1/follow/user/add.json") && r.body.contains("u2")));
    }

    /** The page of user u2 as a card or a comment opens it, once it shows their counts. */
    private static UserBaseSwipeActivity openPageOfU2() throws InterruptedException {
        // Robolectric records started activities instead of launching them, so the page is built
        // from the intent the caller started.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BbMediaUser user = new BbMediaUser();
        user.setUserId("u2");
        UserBaseSwipeActivity.openUserPage(caller, user, false, false, false);
        Intent started = shadowOf(caller).getNextStartedActivity();
        UserBaseSwipeActivity page = Robolectric.buildActivity(UserBaseSwipeActivity.class, started).setup().get();
        // Returns only once the home reply has been shown (321 followers), so callers see loaded
        // counts.
        LocalServer.awaitMain(() -> page.findViewById(R.id.user_fan_txt) != null
                && "321".contentEquals(((TextView) page.findViewById(R.id.user_fan_txt)).getText()));
        return page;
    }
}
