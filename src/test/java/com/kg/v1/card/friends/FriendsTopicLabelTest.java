/*
 * Opens another user's page while logged in with the topic label preference on, then taps the
 * label that a moment card shows for its bound topic. The server answers the user home and user
 * videos endpoints with canned JSON and every other path with an empty object. The label's text
 * comes from the topic's title, and the tap must start a new user page whose data bundle carries
 * the topic's id as aid.
 */
package com.kg.v1.card.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.mirovex.v3.model.media.BbMediaUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.PreferenceStore;
import testsupport.LocalServer;
import testsupport.Screen;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserInfoParser;

/** A moment card's topic label, on a user's page, opens the topic it names. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTopicLabelTest {

    /**
     * Home data for u2, whom the viewer does not follow.
     */
    private static final String HOME = "{\"code\":\"A0000\",\"data\":{\"user\":{\"basic\":{\"userId\":\"u2\",\"nickName\":\"Bo\"}},"
            + "\"relation\":{\"follow\":false}}}";
    /**
     * One moment of type boVideo whose bindTopics holds topic t7, titled Cats; that title is the
     * text the test finds and taps.
     */
    private static final String MOMENTS = "{\"code\":\"A0000\",\"data\":{\"medias\":[{\"videoId\":\"f1\",\"type\":\"boVideo\","
            + "\"basic\":{\"videoId\":\"f1\",\"title\":\"My cat\"},\"user\":{\"userId\":\"u2\",\"nickName\":\"Bo\"},\"relation\":{},\"stat\":{},"
            + "\"boVideo\":{\"bindTopics\":[{\"basic\":{\"videoId\":\"t7\",\"title\":\"Cats\"}}]}}]}}";

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith("v3/user/home.json") ? HOME
                : request.path.endsWith("v3/user/videos.json") ? MOMENTS : "{}")).serveAppNet();
    }

    @After
    public void tearDown() {
        // Logging out and turning the label preference off keep the login and the flag set in the
        // test from carrying into later tests.
        KgUserInfo.getInstance().logout();
        PreferenceStore.getInstance().putBoolean("bb_topic_show_label", false);
        server.stop();
    }

    @Test
    public void aMomentsTopicLabelOpensThatTopicsPage() throws Exception {
        // Parsing a login response with a token logs in user u1, so the page of u2 is viewed by a
        // different, logged-in user.
        UserInfoParser.parseUserInfo(new JSONObject("{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"token\":\"t1\","
                + "\"user\":{\"basic\":{\"userId\":\"u1\",\"nickName\":\"nick\"}}}}"));
        PreferenceStore.getInstance().putBoolean("bb_topic_show_label", true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BbMediaUser user = new BbMediaUser();
        user.setUserId("u2");
        UserBaseSwipeActivity.openUserPage(caller, user, false, false, false);
        // openUserPage only records the intent, so the page activity is built from it here.
        UserBaseSwipeActivity page = Robolectric.buildActivity(UserBaseSwipeActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        View root = page.getWindow().getDecorView();
        // The moments arrive from the server after setup, so the test waits until a view shown as
        // Cats exists.
        LocalServer.awaitMain(() -> Screen.shownAs(root, "Cats") != null);

        Screen.shownAs(root, "Cats").performClick();

        Intent topic = shadowOf(page).getNextStartedActivity();
        assertNotNull("the label opened nothing", topic);
        assertEquals(UserBaseSwipeActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("t7", topic.getBundleExtra(UserBaseSwipeActivity.KEY_DATA_PARAM).getString("aid"));
    }
}
