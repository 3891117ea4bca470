/*
 * Robolectric test of topic creation. ChannelHelper.openCreateTopic is called from a fragment
 * hosted in a plain FragmentActivity, and the intent it starts must resolve to
 * BbTopicCreatorActivity. The test builds that activity from the intent, fills in a name and a
 * description, and checks that the finish button stays disabled without a cover. It then calls the
 * fragment's onSaveSuccess with a parsed TopicAddResult and checks that the activity finishes with
 * RESULT_OK and the topic and secret ids. setUp starts a local server for the save's follow-up
 * join request; tearDown stops it and resets the user flags the test set.
 */
package com.kg.v1.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.google.gson.Gson;
import com.kg.v1.channel.ChannelHelper;
import com.yixia.plugin.tools.api.topic.TopicAddResult;
import com.yixia.publish.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalServer;
import video.yixia.tv.bbuser.extra.KgUserInfo;

/**
 * "Create a topic" on the channel center opens the creator screen; it takes no topic without a
 * cover, and a saved topic goes back to the caller as the result.
 */
@RunWith(RobolectricTestRunner.class)
public class BbTopicCreatorFragmentTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The saved topic's channel-group join goes to the app's server: here, this one.
        server = LocalServer.start(request -> LocalServer.reply(200, "{}")).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
        // KgUserInfo is a process-wide singleton, so the flags set by the test must be cleared
        // before other tests run.
        KgUserInfo.getInstance().setVerified(false);
        KgUserInfo.getInstance().setSubscribed(false);
    }

    @Test
    public void theChannelCenterOpensTheCreatorWhichHandsTheSavedTopicBack() {
        KgUserInfo.getInstance().setVerified(true);
        KgUserInfo.getInstance().setSubscribed(true);
        FragmentActivity center = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        center.getSupportFragmentManager().beginTransaction().add(page, "center").commitNow();

        ChannelHelper.openCreateTopic(page, 78, 9);
        Intent started = shadowOf(center).getNextStartedActivity();
        // Resolving the started intent through the package manager checks that it reaches the
        // creator screen, however the intent names its target.
        ResolveInfo screen = center.getPackageManager().resolveActivity(started, 0);
        assertEquals(BbTopicCreatorActivity.class.getName(), screen.activityInfo.name);

        Activity creator = Robolectric.buildActivity(BbTopicCreatorActivity.class, started).setup().get();
        // Idling runs pending main-thread work, so the fragment's views are in place before the
        // fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) creator.findViewById(R.id.edit_name)).setText("cats");
        ((EditText) creator.findViewById(R.id.edit_des)).setText("all about cats");
        // A name and a description alone do not enable finishing, since no cover has been chosen.
        assertFalse(creator.findViewById(R.id.tv_finish).isEnabled());

        BbTopicCreatorFragment fragment = (BbTopicCreatorFragment) ((FragmentActivity) creator)
                .getSupportFragmentManager().getFragments().get(0);
        // onSaveSuccess is called directly instead of saving over the network. The numeric mediaId
        // 42 comes back as the string extra "42", and secretId s42 comes back unchanged.
        fragment.onSaveSuccess(new Gson().fromJson("{\"code\":200,\"result\":{\"mediaId\":42,\"secretId\":\"s42\"}}",
                TopicAddResult.class));

        assertTrue(creator.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(creator).getResultCode());
        assertEquals("42", shadowOf(creator).getResultIntent().getStringExtra("topicId"));
        assertEquals("s42", shadowOf(creator).getResultIntent().getStringExtra("secretId"));
    }
}
