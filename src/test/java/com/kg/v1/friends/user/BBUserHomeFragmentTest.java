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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalServer;

/** Another user's home page loads that user's details from the server and shows their counts. */
@RunWith(RobolectricTestRunner.class)
public class BBUserHomeFragmentTest {

    private static final String HOME = "{\"code\":\"A0000\",\"data\":{\"user\":{\"basic\":{\"userId\":\"u2\","
            + "\"nickName\":\"other\"},\"stats\":{\"followerNum\":321,\"followNum\":7,\"heatNum\":9}},"
            + "\"relation\":{\"follow\":false}}}";

    private LocalServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aUsersPageShowsTheirCountsFromTheServer() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200,
                request.path.endsWith("v3/user/home.json") ? HOME : "{\"code\":\"A0000\",\"data\":{}}")).serveAppNet();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BbMediaUser user = new BbMediaUser();
        user.setUserId("u2");
        UserBaseSwipeActivity.openUserPage(caller, user, false, false, false);
        Intent started = shadowOf(caller).getNextStartedActivity();
        UserBaseSwipeActivity page = Robolectric.buildActivity(UserBaseSwipeActivity.class, started).setup().get();

        LocalServer.awaitMain(() -> page.findViewById(R.id.user_fan_txt) != null
                && "321".contentEquals(((TextView) page.findViewById(R.id.user_fan_txt)).getText()));
        assertEquals("321", ((TextView) page.findViewById(R.id.user_fan_txt)).getText().toString());
        assertEquals("7", ((TextView) page.findViewById(R.id.user_follow_txt)).getText().toString());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("v3/user/home.json") && r.body.contains("u2")));
    }
}
