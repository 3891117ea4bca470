/*
 * Tests the task red packet presenter against a local server whose single canned answer lists
 * three tasks, two with status 0 and one with status 2, a dayShowNum of 1 and an ad config keyed
 * by t1. The presenter queries once, the test waits on the main thread until it reports a task,
 * then picks twice and expects the two open tasks, with a third pick returning null.
 */
package tv.yixia.bobo.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirovex.v3.model.taskcenterbean.TaskNodeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import appcontext.AppContextHolder;
import testsupport.LocalServer;

/** The player's task red packets, from a task server of its own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class TaskRedPacketPresentTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Every request receives this same answer, whatever its path.
        server = LocalServer.start(request -> LocalServer.reply(200, "{\"code\":\"0\",\"data\":{\"dayShowNum\":1,"
                + "\"taskList\":[{\"taskId\":\"t1\",\"status\":0},{\"taskId\":\"t2\",\"status\":0},{\"taskId\":\"t3\",\"status\":2}],"
                + "\"config\":{\"t1\":{\"ttPid\":\"p1\"}}}}")).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void onlyOpenTasksShowAndEachAtMostDayShowNumTimesADay() throws Exception {
        TaskRedPacketPresent present = new TaskRedPacketPresent(new ITaskRedPacketView() { });
        present.onInitToPlay(true);
        present.safeQueryTask();
        // The query answers asynchronously, so the test waits on the main thread until the
        // presenter has a task.
        LocalServer.awaitMain(present::hasTaskRedPacketTask);
        assertTrue(present.hasTaskRedPacketTask());

        Set<String> picked = new HashSet<>();
        // With dayShowNum 1, t1 and t2 can each be picked once, so two picks must give two
        // distinct ids; t1 also carries its ad config pid p1.
        for (int i = 0; i < 2; i++) {
            TaskNodeBean task = present.pickTaskRedPacket();
            picked.add(task.getTaskId());
            if ("t1".equals(task.getTaskId())) {
                assertEquals("p1", task.getAdConfig().getTtPid());
            }
        }
        assertEquals(2, picked.size());
        assertFalse(picked.contains("t3"));
        // Both open tasks have been used for the day and t3 (status 2) is not open, so nothing is
        // left to pick.
        assertNull(present.pickTaskRedPacket());
    }
}
