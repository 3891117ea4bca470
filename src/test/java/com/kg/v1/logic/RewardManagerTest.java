/*
 * Grants a reward for one video, runs the statistics upload through StatisticCache.scheduleUpload,
 * grants the same video again, and expects one toast. awaitPoolWork after each step lets its
 * background work finish first. tearDown resets the singleton, including its limit-reached state,
 * for later tests.
 */
package com.kg.v1.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.LocalServer;

/** The play reward: one toast per video a day, through the statistics upload's housekeeping. */
@RunWith(RobolectricTestRunner.class)
public class RewardManagerTest {

    @After
    public void tearDown() {
        RewardManager.getInstance().reset();
        RewardManager.getInstance().resetLimitReached();
    }

    @Test
    public void aVideoRewardedTodayIsNotRewardedAgainAfterTheStatisticsUpload() throws Exception {
        RewardManager manager = RewardManager.getInstance();
        manager.setEnabled(true);
        // A daily limit of 5 leaves room for a second grant, so only the per-video rule can stop
        // it.
        manager.setDailyLimit(5);
        manager.setRewardAmount("10");
        manager.grantReward("reward-video-1", 0);
        LocalServer.awaitPoolWork();
        StatisticCache.scheduleUpload();
        LocalServer.awaitPoolWork();
        manager.grantReward("reward-video-1", 0);
        LocalServer.awaitPoolWork();
        // Runs posted main-thread work so every toast has shown before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
