/*
 * Checks TaskFetchPresenter's reward claim against a local server that sends the same canned
 * answer to every request. The view records each callback as a "success taskId rewardText" line. A
 * code of 0 must pass the reward on. Any other code must fail with no reward and show the server's
 * message as a toast.
 */
package com.kg.v1.task_center.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kg.v1.model.BbRewardGoldNode;
import com.kg.v1.task_center.contract.TaskFetchContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.LocalServer;

/** A task's reward claim against a reward server of its own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class TaskFetchPresenterTest {

    private LocalServer server;
    /**
     * Read by the server's thread for every request, so it is volatile; each claim sets it before
     * the call.
     */
    private volatile String answer;
    /**
     * Filled by the presenter's callbacks and polled through the main looper in awaitAnswers.
     */
    private final List<String> answers = new ArrayList<>();

    private final TaskFetchContact view = new TaskFetchContact() {
        @Override
        public void onAddTaskFetch(boolean success, String taskId, BbRewardGoldNode giftData) {
            // A missing reward is written as null, so a failure reads as "false t9 null".
            answers.add(success + " " + taskId + " " + (giftData == null ? null : giftData.getRewardText()));
        }
    };

    @Before
    public void setUp() throws Exception {
        // Every request gets whatever answer holds at that moment, whatever its path.
        server = LocalServer.start(request -> LocalServer.reply(200, answer)).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void awaitAnswers(int count) throws InterruptedException {
        LocalServer.awaitMain(() -> answers.size() >= count);
        // The exact count also fails the test if an extra callback arrived.
        assertEquals(count, answers.size());
    }

    @Test
    public void codeZeroHandsTheRewardOnAndAnyOtherCodeFailsWithTheServerMessage() throws Exception {
        TaskFetchPresenter presenter = new TaskFetchPresenter(RuntimeEnvironment.getApplication(), view);
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", "t9");

        answer = "{\"code\":\"0\",\"data\":{\"rewardText\":\"+50金币\"}}";
        presenter.addTaskFetch("t9", params);
        awaitAnswers(1);
        assertEquals("true t9 +50金币", answers.get(0));
        assertTrue(server.requests().stream().anyMatch(request -> request.body.contains("t9")));

        // The data still carries a reward, yet code 1001 must fail and pass none on.
        answer = "{\"code\":\"1001\",\"msg\":\"今日已领取\",\"data\":{\"rewardText\":\"+50金币\"}}";
        presenter.addTaskFetch("t9", params);
        awaitAnswers(2);
        assertEquals("false t9 null", answers.get(1));
        assertEquals("今日已领取", ShadowToast.getTextOfLatestToast());
    }
}
