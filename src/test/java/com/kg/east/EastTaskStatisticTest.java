/*
 * Drives the shared EastTaskStatistic singleton through one task. A parsed TaskNodeBean sets the
 * countdown and turns on the progress view, each watched news item counts a jump, and reset clears
 * all three. The test calls reset first because the singleton's state outlives each test.
 */
package com.kg.east;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean;

import org.junit.Test;

/** The news-reading task: its countdown comes from the task, and a stray exit takes nothing off. */
public class EastTaskStatisticTest {

    @Test
    public void aTaskSeedsTheCountdownAndResetForgetsIt() {
        EastTaskStatistic statistic = EastTaskStatistic.Companion.getInstance();
        statistic.reset();
        statistic.setTaskNodeBean(new Gson().fromJson(
                "{\"taskId\":\"t1\",\"ext\":{\"eastChannelId\":\"c\",\"jump\":3,\"duration\":30}}", TaskNodeBean.class));
        assertTrue(statistic.isNeedShowTaskProgressView());
        assertEquals(30, statistic.getDuration());

        // No enter before it: nothing is counted down.
        statistic.statisticStyle2Exit();
        assertEquals(30, statistic.getDuration());

        statistic.onWatchNews();
        statistic.onWatchNews();
        // Each onWatchNews call adds exactly one jump.
        assertEquals(2, statistic.getJumpCount());

        statistic.reset();
        assertFalse(statistic.isNeedShowTaskProgressView());
        assertEquals(0, statistic.getDuration());
        assertEquals(0, statistic.getJumpCount());
    }
}
