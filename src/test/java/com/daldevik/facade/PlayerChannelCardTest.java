/*
 * Checks the channel card of a playing video. With top navigation on, the default player plays a
 * video with topic t1. Positions are then fed to the logic's progress checker and UI, as in the ad
 * tests. The card must appear near the end, and clicking it must open the channel page with that
 * topic and hide the card.
 */
package com.daldevik.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevik.module.primaryplayer.PlayerFactory;
import com.daldevik.module.primaryplayer.PolyView;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.logic.BufferChecker;
import com.kg.v1.player.model.VideoModel;
import com.mirovex.commponent.feedplayer.VideoType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.config.GlobalConfig2;
import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;

/**
 * The channel card of a playing video: when the video's remaining time falls under the server's
 * channel remain time, the play logic asks the player UI to show its card, which opens the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerChannelCardTest {

    private LocalServer server;
    private FragmentActivity activity;
    private BufferChecker progress;
    private PlayerUi ui;

    @Before
    public void setUp() throws Exception {
        // Every request gets 404, so the test runs with no server reply.
        server = LocalServer.start(request -> LocalServer.reply(404, "")).serveAppNet();
        // Turned on before the activity and player are built; tearDown turns it off again.
        GlobalConfig2.getInstance().putBoolean(GlobalConfig2.topNavigationOpen, true);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PolyView polyView = new PolyView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(polyView);
        PlayerFactory player = PlayerFactory.ofDefault(activity);
        player.setPolyView(polyView);
        VideoModel video = new VideoModel(VideoType.FriendVideo);
        video.setVideoId("v1");
        video.setTopicId("t1");
        video.setPlayContent(1);
        player.playVideo(video, 0, null);
        // Runs the play work posted by playVideo before the reflection below.
        shadowOf(Looper.getMainLooper()).idle();

        // Private fields are read from each runtime class in turn: playerImpl, then
        // playerController, then playProgress and playerView.
        Object logic = field(field(player, "playerImpl"), "playerController");
        progress = (BufferChecker) field(logic, "playProgress");
        // With 100_000 ms in total, a position p leaves 100_000 - p ms to play.
        progress.setDuration(100_000);
        ui = (PlayerUi) field(logic, "playerView");
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalConfig2.getInstance().putBoolean(GlobalConfig2.topNavigationOpen, false);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private void playTo(int... positions) {
        for (int p : positions) {
            // Positions the checker takes are not passed on to the UI.
            if (!progress.onPlayProgress(p)) {
                ui.onProgressChanged(p, 100_000);
            }
        }
    }

    @Test
    public void theChannelCardShowsNearTheEndAndOpensTheChannel() {
        // At 79_000, 21_000 ms remain, and the card has not even been added to the view tree.
        playTo(10_000, 79_000);
        assertNull(activity.findViewById(R.id.player_channel_video_tip_area));

        // At 81_000, 19_000 ms remain, and the card is shown.
        playTo(81_000);
        View card = activity.findViewById(R.id.player_channel_video_tip_area);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("More videos of this channel",
                ((TextView) activity.findViewById(R.id.player_channel_video_tip_tx)).getText().toString());

        card.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserBaseSwipeActivity.class.getName(), opened.getComponent().getClassName());
        // The channel page gets the video's topic id t1, set in setUp, under "aid" in its data
        // bundle.
        assertEquals("t1", opened.getBundleExtra(UserBaseSwipeActivity.KEY_DATA_PARAM).getString("aid"));
        assertEquals(View.GONE, card.getVisibility());
    }
}
