/*
 * Checks TaskTransitionDialog.showTransition for a task given by its id or by its node. Against a
 * local server, the dialog fetches the task's details and opens its page, turns an empty answer
 * into a failure toast and closes, and also closes when a login answer comes while the login page
 * covers a stopped host. The user's verified flag is singleton state, so every test resets it
 * afterwards.
 */
package com.kg.v1.task_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.kg.v1.redpacket.RedPacketLoginActivity;
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.LocalServer;
import video.yixia.tv.bbuser.extra.KgUserInfo;

/** A task opened by its id: the transition fetches the task's details from the task server and starts the task's page. */
@RunWith(RobolectricTestRunner.class)
public class TaskTransitionDialogTest {

    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
        // Reset because KgUserInfo is a singleton, so a verified flag would carry into the next
        // test.
        KgUserInfo.getInstance().setVerified(false);
    }

    @Test
    public void fetchesTheTaskByItsIdAndOpensItsPage() throws Exception {
        // Only durationConfig gets an answer: a web task whose jumpURL the opened page must
        // receive.
        server = LocalServer.start(request -> !request.path.endsWith("api/task/durationConfig") ? LocalServer.reply(404, "")
                : LocalServer.reply(200, "{\"code\":\"0\",\"data\":{\"taskId\":\"30\",\"status\":0,\"type\":\"web\","
                + "\"jumpURL\":\"http://127.0.0.1:9/task30\",\"rewardGold\":\"50\"}}")).serveAppNet();
        // A verified user leads straight to the fetch; the login test leaves the flag unset and
        // gets the login page instead.
        KgUserInfo.getInstance().setVerified(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("taskId", "30");

        TaskTransitionDialog.showTransition(activity, args);
        Intent[] opened = new Intent[1];
        // The lambda stores the intent it polls, so the same intent can be checked after the wait.
        LocalServer.awaitMain(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);

        LocalServer.Request asked = server.requests().stream()
                .filter(request -> request.path.endsWith("api/task/durationConfig")).findFirst().get();
        assertTrue(asked.body, asked.body.contains("\"taskId\":\"30\""));
        assertNotNull(opened[0]);
        // The task's jumpURL is expected in the started intent's webUrl extra.
        assertEquals("http://127.0.0.1:9/task30", opened[0].getStringExtra("webUrl"));
    }

    @Test
    public void anEmptyAnswerClosesTheTransitionWithItsFailureTip() throws Exception {
        // Every path gets a 200 with an empty body, which the dialog must treat as a failed fetch.
        server = LocalServer.start(request -> LocalServer.reply(200, "")).serveAppNet();
        KgUserInfo.getInstance().setVerified(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("taskId", "30");

        TaskTransitionDialog.showTransition(activity, args);
        // Waits for both effects, the toast and the removal of the dialog's tag, since they may
        // not land in the same pass.
        LocalServer.awaitMain(() -> ShadowToast.getTextOfLatestToast() != null
                && activity.getSupportFragmentManager().findFragmentByTag("TAG_TaskTransitionDialog") == null);

        assertEquals("获取任务详情失败", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_TaskTransitionDialog"));
    }

    @Test
    public void aLoginAnswerThatComesWhileTheLoginPageCoversTheHostClosesTheTransition() throws Exception {
        // No endpoint answers here, so the test depends only on the login path.
        server = LocalServer.start(request -> LocalServer.reply(404, "")).serveAppNet();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        TaskNodeBean node = new TaskNodeBean();
        node.setTaskId("30");
        Bundle args = new Bundle();
        // A node is passed in place of an id, and the user is not verified, so a login is asked
        // for first.
        args.putParcelable("taskNode", node);

        TaskTransitionDialog.showTransition(host.get(), args);
        shadowOf(Looper.getMainLooper()).idle();
        // The task asks for a login first: the login page covers the host, whose state is saved.
        Intent login = shadowOf(host.get()).getNextStartedActivity();
        RedPacketLoginActivity page = Robolectric.buildActivity(RedPacketLoginActivity.class, login).setup().get();
        // The host is paused, its state saved and then stopped, as when another page covers it.
        // Closing the dialog must still work once state is saved, when an ordinary fragment commit
        // would throw IllegalStateException.
        host.pause().saveInstanceState(new Bundle()).stop();
        // The user closes the login page without logging in; the page posts its answer.
        page.finish();
        // Delivers the answer the login page posted when it finished.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("TAG_TaskTransitionDialog"));
    }
}
