/*
 * Two Robolectric tests of reward-style video ads. The first builds the reward video activity from
 * an intent carrying the ad parameters, feeds a ready video to the singleton manager's
 * rewardListener, and advances the main looper until the activity is finishing. It then reports
 * the close through the same listener and inspects the activity that the close started. The second
 * drives a full-screen video manager directly and records what its callback hears, in order.
 */
package com.kg.v1.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.ads.sdk.outer.BbAdParamsObj;
import com.kg.v1.ads.sdk.outer.BbRewardVideoAdManager;
import com.kg.v1.ads.sdk.outer.FullScreenVideoAdManager;
import com.kg.v1.ads.sdk.outer.RewardAdCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.toutiao.TtRewardVideoAdBean;
import testsupport.LocalServer;

/**
 * A task's reward video: the ad page closes once the SDK shows the video, and when the viewer
 * closes the video the transition takes the watched task (its id and source) to the task place.
 */
@RunWith(RobolectricTestRunner.class)
public class BbRewardVideoAdTransitionTest {

    private LocalServer server;

    @After
    public void tearDown() {
        // Only the first test starts a server, so in the second test the field stays null.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void closingATasksRewardVideoOpensTheTaskPlaceForThatTask() throws Exception {
        // Every request gets a 404 with an empty body, so nothing the activity fetches succeeds
        // and the video has to come from the listener call below.
        server = LocalServer.start(request -> LocalServer.reply(404, "")).serveAppNet();
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The first constructor argument, 243, must come back as the int extra taskSource, and
        // task id 30 must come back as the string "30".
        BbAdParamsObj params = new BbAdParamsObj(243, 1000);
        params.setTaskId(30);
        Intent intent = new Intent(RuntimeEnvironment.application, BbRewardVideoAdActivity.class)
                .putExtra("BbAdParamsObj", params);
        // setup() takes the activity through create, start and resume before any video is
        // delivered.
        BbRewardVideoAdActivity activity = Robolectric.buildActivity(BbRewardVideoAdActivity.class, intent).setup().get();

        // the SDK (a stand-in here) has a video ready, and shows it when asked
        boolean[] shown = new boolean[1];
        // A one-element array is used because a local captured by the anonymous class must be
        // effectively final; the interaction listener setter ignores its argument, so the close
        // below reaches the manager only through rewardListener.
        TtRewardVideoAdBean video = new TtRewardVideoAdBean(new TTRewardVideoAd() {
            @Override public void showRewardVideoAd(Activity a) { shown[0] = true; }
            @Override public void setRewardAdInteractionListener(RewardAdInteractionListener l) { }
        });
        BbRewardVideoAdManager.getInstance().rewardListener.onADLoad(video);
        // Each check advances the main looper by 100 ms of simulated time, so posted work,
        // including the show call, can run before isFinishing is read.
        LocalServer.awaitMain(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.isFinishing();
        });
        assertTrue(shown[0]);

        // the viewer closes the video
        BbRewardVideoAdManager.getInstance().rewardListener.onADClose(video);
        // getNextStartedActivity takes the next intent started from this activity off the shadow's
        // queue; if the close started nothing, it is null and the next line fails.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(SimpleFragmentActivity.FRAGMENT_TaskCenter, opened.getIntExtra(SimpleFragmentActivity.PARAMS_FRAGMENT, 0));
        assertEquals("30", opened.getStringExtra("taskId"));
        assertEquals(243, opened.getIntExtra("taskSource", 0));
    }

    @Test
    public void aFullScreenVideoWatchedToTheEndKeepsItsRewardWhenClosed() {
        List<String> heard = new ArrayList<>();
        FullScreenVideoAdManager manager = new FullScreenVideoAdManager();
        manager.loadAd(Robolectric.buildActivity(Activity.class).setup().get(), 126, "p1", "o1", new RewardAdCallback() {
            @Override public void onAdResult(boolean isShowSuccess) { heard.add("shown " + isShowSuccess); }
            @Override public void onRewardVerified(boolean rewardVerify) { heard.add("reward " + rewardVerify); }
            @Override public void onAdClosed() { heard.add("closed"); }
        });

        // Both calls pass null. The expected list has no "shown" entry because nothing here
        // reports a show result, and the reward must be heard before the close and still be true.
        manager.onVideoComplete(null);
        manager.onAdClose(null);
        assertEquals(Arrays.asList("reward true", "closed"), heard);
    }
}
