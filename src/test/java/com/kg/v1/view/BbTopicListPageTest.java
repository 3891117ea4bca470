/*
 * Robolectric test, against a local server, of the topic list opened for a video. The server
 * answers the bind path with a bare success and every other request with two topics. The test logs
 * a user in by parsing a login response, opens the list through ChannelHelper.openTopicList,
 * checks that the intent resolves to BbTopicListActivity, waits for both rows and taps the first
 * one. The tap must send a bind request that carries the video id, type 1 and topic id 42, and the
 * page must then finish.
 */
package com.kg.v1.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kg.v1.channel.ChannelHelper;
import com.yixia.publish.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.LocalServer;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserInfoParser;

/** A video's topic list (ChannelHelper.openTopicList): the user's topics, and a tapped one takes the video. */
@RunWith(RobolectricTestRunner.class)
public class BbTopicListPageTest {

    private LocalServer server;

    @After
    public void tearDown() {
        // Logging out undoes the login that parseUserInfo stored in the KgUserInfo singleton, so
        // the next test starts with no user.
        KgUserInfo.getInstance().logout();
        server.stop();
    }

    @Test
    public void theTopicListShowsTheUsersTopicsAndBindsTheVideoToTheTappedOne() throws Exception {
        // Any path other than topic/media/bind gets the list reply, so the user-topic request
        // needs no exact match here; its path is checked afterwards instead.
        server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith("topic/media/bind")
                ? "{\"code\":200,\"msg\":\"ok\"}"
                : "{\"code\":200,\"msg\":\"ok\",\"result\":{\"list\":[{\"id\":42,\"title\":\"cats\",\"number\":7},"
                + "{\"id\":43,\"title\":\"dogs\",\"number\":3}]}}")).serveAppNet();
        // Parsing a login response is how user u1 gets into KgUserInfo. The list request must then
        // carry userId=u1 in its body.
        UserInfoParser.parseUserInfo(new JSONObject(
                "{\"code\":\"A0000\",\"data\":{\"token\":\"t1\",\"user\":{\"basic\":{\"userId\":\"u1\"}}}}"));
        KgUserInfo.getInstance().setSubscribed(true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        ChannelHelper.openTopicList(caller, "m1", "1", 5);
        Intent sent = shadowOf(caller).getNextStartedActivity();
        ResolveInfo taker = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sent, 0);
        assertEquals(BbTopicListActivity.class.getName(), taker.activityInfo.name);
        BbTopicListActivity page = Robolectric.buildActivity(BbTopicListActivity.class, sent).setup().get();

        RecyclerView list = page.findViewById(R.id.topic_list_view);
        // The list loads from the server asynchronously, so the test waits on the main thread
        // until at least two rows are laid out before it inspects or taps them.
        LocalServer.awaitMain(() -> list.getChildCount() >= 2);
        assertTrue("the user's topics are asked for", server.requests().stream()
                .anyMatch(r -> r.path.endsWith("topic/list/user") && r.body.contains("userId=u1")));
        View first = list.getChildAt(0);
        assertEquals("cats", ((TextView) first.findViewById(R.id.topicItemTitle)).getText().toString());

        first.performClick();
        LocalServer.awaitMain(page::isFinishing);
        assertTrue("the page closes once the video is bound", page.isFinishing());
        LocalServer.Request bind = server.requests().stream().filter(r -> r.path.endsWith("topic/media/bind"))
                .findFirst().orElseThrow(() -> new AssertionError("the video is not bound"));
        assertTrue(bind.body, bind.body.contains("videoId=m1") && bind.body.contains("type=1") && bind.body.contains("topicId=42"));
    }
}
