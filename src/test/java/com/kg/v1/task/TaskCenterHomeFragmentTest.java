/*
 * Tests the native task center against a local HTTP server that answers each task endpoint by path
 * suffix from canned JSON. The index answer sits in a volatile field, so a test can switch it to a
 * failure or a changed list while the page is live. Pages are driven on the main looper with the
 * choreographer paused, and awaitMain moves the clock forward in small steps until a condition
 * holds. taskRows forces a layout so the list binds its rows without a window. Requests the server
 * recorded are then checked for the task id or step they carry, and the reward dialog is found by
 * its tag.
 */
package com.kg.v1.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kg.v1.MainActivity;
import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.redpacket.RedPacketRewardNewDialog;
import com.kg.v1.task_center.TaskCenterFragment;
import com.kg.v1.task_center.TaskCenterHomeFragment;
import com.kg.v1.task_center.TaskMoneyDialog;
import com.kg.v1.task_center.widget.TaskNodeItemView;
import com.lanveto.player.R;
import com.pelteno.view.Tips;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.stats.PageStatistics;
import testsupport.LocalServer;

/** The native task center: the main screen's task tab (tab 6) and page 74508, against a task server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterHomeFragmentTest {

    /**
     * Two tasks: the first is a web task (status 0) with a page address, and the second has status
     * 1, whose button is expected to read as claimable. The sign strip lists three days with
     * rewards 10, 20 and 30, which the sign-strip check derives as 10 * (day + 1).
     */
    private static final String TASKS = "{\"code\":\"0\",\"data\":{"
            + "\"configs\":{\"checkInAds\":{\"allow\":false,\"gold\":10,\"status\":1}},"
            + "\"signList\":{\"today\":{\"day\":2,\"status\":1,\"reward\":10},"
            + "\"list\":{\"1\":{\"status\":1,\"reward\":10},\"2\":{\"status\":1,\"reward\":20},\"3\":{\"status\":0,\"reward\":30}}},"
            + "\"taskList\":[{\"list\":[{\"taskId\":\"7\",\"title\":\"看视频\",\"status\":0,\"rewardGold\":\"50\",\"notLogin\":true,\"type\":\"web\",\"jumpURL\":\"http://127.0.0.1:9/read?taskId=7\"},"
            + "{\"taskId\":\"9\",\"title\":\"分享\",\"status\":1,\"rewardGold\":\"30\",\"notLogin\":true}]}]}}";

    private LocalServer server;
    /**
     * Written by the test thread and read by the server's thread, hence volatile. null makes the
     * index endpoint answer 500, which is how the retry test fails the first load.
     */
    private volatile String tasks = TASKS;

    @Before
    public void setUp() throws Exception {
        // Frames come only as the clock moves on (awaitMain): the sign strip's buttons animate
        // without end, and frames that came at once would never let the looper rest.
        ShadowChoreographer.setPaused(true);
        // Answers are picked by path suffix, and every path not listed gets a bare code 0,
        // including the today's-coin claim.
        server = LocalServer.start(request -> {
            if (request.path.endsWith("api/task/index")) {
                return tasks == null ? LocalServer.reply(500, "") : LocalServer.reply(200, tasks);
            } else if (request.path.endsWith("api/task/businessInfo")) {
                // Two steps for today's coin bar: c1 with status 1 at threshold 0, and c2 with
                // status 0 at threshold 100. The coin-bar test expects two children and taps the
                // first, c1.
                return LocalServer.reply(200, "{\"code\":\"0\",\"data\":{\"todayPrivilege\":{\"title\":\"今日赏金\",\"maxProgress\":100,"
                        + "\"goldProgress\":50,\"radius\":[1],\"progressList\":[{\"taskId\":\"c1\",\"status\":1,\"threShold\":0,\"goldText\":\"10\"},"
                        + "{\"taskId\":\"c2\",\"status\":0,\"threShold\":100,\"goldText\":\"20\"}]}}}");
            } else if (request.path.endsWith("api/task/tabs")) {
                // A single tab, which is why one child is expected in the tab layout.
                return LocalServer.reply(200, "{\"code\":\"0\",\"data\":[{\"id\":1,\"name\":\"商城\",\"jump_url\":\"http://127.0.0.1:9/shop\"}]}");
            } else if (request.path.endsWith("api/task/ReceiveReward") || request.path.endsWith("api/task/ReceiveRewardV2")) {
                return LocalServer.reply(200, "{\"code\":\"0\",\"data\":{\"title\":\"到账了\",\"rewardText\":\"+30金币\"}}");
            }
            return LocalServer.reply(200, "{\"code\":\"0\"}");
        }).serveAppNet();
    }

    @After
    public void tearDown() {
        // Stopped after every test so the next one starts a server with an empty request log.
        server.stop();
    }

    /**
     * The list is never in a window, so it is measured and laid out at 1080 x 4000 to make it bind
     * children. Only TaskNodeItemView children count, so other list children such as the sign
     * strip are left out.
     */
    private static List<TaskNodeItemView> taskRows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<TaskNodeItemView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TaskNodeItemView) {
                rows.add((TaskNodeItemView) list.getChildAt(i));
            }
        }
        return rows;
    }

    /** As LocalServer.awaitMain, with the clock moving on 10 ms a pass, so frames come. */
    private static void awaitMain(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 s without failing, which is why every caller asserts the same
        // condition afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // With the choreographer paused, frames come only because the clock moves on by 10 ms
            // each pass.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            // The short real sleep gives the server's thread time to answer between passes.
            Thread.sleep(5);
        }
    }

    @Test
    public void theMainTaskTabLoadsItsTasksTabsSignStripAndTreasureBoxAndReloadsWhenChosenAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(6);
        // The tab's fragment is attached asynchronously, so the test waits until the tag resolves.
        awaitMain(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TASK_FRAGMENT_TAG) != null);
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TASK_FRAGMENT_TAG);
        assertTrue(String.valueOf(fragment), fragment instanceof TaskCenterHomeFragment);

        RecyclerView list = fragment.getView().findViewById(R.id.id_task_recyclerView);
        ViewGroup tabs = fragment.getView().findViewById(R.id.id_task_tab_layout);
        // Waits for both the task rows and the one tab, because they come from separate requests.
        awaitMain(() -> taskRows(list).size() == 2 && tabs.getChildCount() == 1);

        List<TaskNodeItemView> rows = taskRows(list);
        assertEquals(2, rows.size());
        assertEquals("看视频", ((TextView) rows.get(0).findViewById(R.id.id_task_title_txt)).getText().toString());
        // The second task has status 1, so its button is expected to show the claim text.
        assertEquals("领取", ((TextView) rows.get(1).findViewById(R.id.id_submitBtn)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.id_checkin_view).getVisibility());
        // Each day of the sign strip shows its own coins.
        RecyclerView days = list.findViewById(R.id.content_for_task);
        // Days 0, 1 and 2 are expected to show 10, 20 and 30 coins.
        for (int day = 0; day < 3; day++) {
            assertEquals(String.valueOf(10 * (day + 1)),
                    ((TextView) days.getChildAt(day).findViewById(R.id.gold_action_btn)).getText().toString());
        }
        assertEquals("商城", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.id_task_treasure_view).getVisibility());

        // Only the first task's title changes, so seeing the new title proves that choosing the
        // tab again fetched the list again.
        tasks = TASKS.replace("看视频", "看新闻");
        main.selectTab(6);
        awaitMain(() -> "看新闻".equals(((TextView) taskRows(list).get(0).findViewById(R.id.id_task_title_txt)).getText().toString()));
        assertEquals("看新闻", ((TextView) taskRows(list).get(0).findViewById(R.id.id_task_title_txt)).getText().toString());
    }

    /**
     * Counts the recorded requests whose path ends with the given suffix.
     */
    private long requestsTo(String path) {
        return server.requests().stream().filter(r -> r.path.endsWith(path)).count();
    }

    @Test
    public void aListThatFailsToLoadShowsRetryAndRetryLoadsIt() throws Exception {
        tasks = null;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskCenterHomeFragment fragment = new TaskCenterHomeFragment();
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Tips tips = fragment.getView().findViewById(R.id.id_task_tips);
        // The 500 answer to the index request is expected to put the tips view into its retry
        // state.
        awaitMain(() -> tips.getCurrentTipType() == Tips.TipType.Retry);
        assertEquals(Tips.TipType.Retry, tips.getCurrentTipType());

        tasks = TASKS;
        // The server answers normally again before the tap, so the retry's reload succeeds.
        tips.performClick();
        RecyclerView list = fragment.getView().findViewById(R.id.id_task_recyclerView);
        awaitMain(() -> taskRows(list).size() == 2);
        assertEquals(2, taskRows(list).size());
        // The tips view is expected to hide once the list has loaded.
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void aClaimableStepOfTodaysCoinBarClaimsItsCoinsAndTheBarReloads() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskCenterHomeFragment fragment = new TaskCenterHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewGroup steps = fragment.getView().findViewById(R.id.id_coin_take_layout);
        // The bar's two steps come from the two entries in the businessInfo answer.
        awaitMain(() -> steps.getChildCount() == 2);
        assertEquals(2, steps.getChildCount());

        // The first child is c1, the claimable step.
        steps.getChildAt(0).performClick();
        // A second businessInfo request shows that the bar reloaded after the claim. The claim
        // itself is then found by its own path, and its body must name c1.
        awaitMain(() -> requestsTo("api/task/businessInfo") == 2);
        assertEquals(2, requestsTo("api/task/businessInfo"));
        LocalServer.Request claim = server.requests().stream().filter(r -> r.path.endsWith("api/task/todayPrivilegeReward")).findFirst().orElse(null);
        assertNotNull(claim);
        assertTrue(claim.body, claim.body.contains("c1"));
    }

    @Test
    public void aWebTaskStartedFromTheListIsReportedOnReturnAndItsRewardShows() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        TaskCenterHomeFragment fragment = new TaskCenterHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.id_task_recyclerView);
        awaitMain(() -> taskRows(list).size() == 2);

        // Tapping the web task's button is expected to start an activity for its page.
        taskRows(list).get(0).findViewById(R.id.id_submitBtn).performClick();
        // The task's web page opens.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // The task's page was read, and the user comes back to the task center.
        PageStatistics.getInstance().recordPage("http://127.0.0.1:9/read?taskId=7", true);
        PageStatistics.getInstance().recordPage("http://127.0.0.1:9/read?taskId=7", false);
        controller.pause().resume();

        // The reward dialog appearing is the sign that the report answer came back.
        awaitMain(() -> activity.getSupportFragmentManager().findFragmentByTag(RedPacketRewardNewDialog.TAG) != null);
        LocalServer.Request report = null;
        // Keeps the last ReceiveRewardV2 request, in case more than one was sent.
        for (LocalServer.Request r : server.requests()) {
            if (r.path.endsWith("api/task/ReceiveRewardV2")) {
                report = r;
            }
        }
        assertNotNull(report);
        assertTrue(report.body, report.body.contains("\"taskId\":\"7\""));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RedPacketRewardNewDialog.TAG);
        assertEquals("到账了", ((TextView) dialog.getDialog().findViewById(R.id.id_reward_dialog_title)).getText().toString());
    }

    @Test
    public void thePageOpenedForADoneTaskClaimsItsRewardAndShowsIt() throws Exception {
        // Opened as TaskTransitionDialog.enterTaskPlace opens it: page 74508 with the task's id.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("taskId", "9");
        // The page is started as the app starts it, and the recorded intent is then built into the
        // activity, so the arguments arrive through the intent.
        SimpleFragmentActivity.startFragmentActivity(caller, 74508, args);
        FragmentActivity page = Robolectric.buildActivity(SimpleFragmentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        awaitMain(() -> page.getSupportFragmentManager().findFragmentByTag(RedPacketRewardNewDialog.TAG) != null);
        boolean onPage = false;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Passes if any of the page's fragments is a TaskCenterFragment.
            onPage |= f instanceof TaskCenterFragment;
        }
        assertTrue(onPage);
        LocalServer.Request claim = null;
        for (LocalServer.Request r : server.requests()) {
            // The suffix ReceiveReward does not match ReceiveRewardV2, so only the plain claim is
            // picked up here.
            if (r.path.endsWith("api/task/ReceiveReward")) {
                claim = r;
            }
        }
        assertNotNull(claim);
        // A loose check that the claim body carries the id 9.
        assertTrue(claim.body, claim.body.contains("9"));
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(RedPacketRewardNewDialog.TAG);
        assertEquals("到账了", ((TextView) dialog.getDialog().findViewById(R.id.id_reward_dialog_title)).getText().toString());
    }

    @Test
    public void aQuickSecondWithdrawTapShowsTheLoginAskOnce() throws Exception {
        // Puts a todayPrivilege object with a money total at the front of data; the marker occurs
        // once in TASKS, so one object is added.
        tasks = TASKS.replace("\"data\":{", "\"data\":{\"todayPrivilege\":{\"title\":\"今日赏金\",\"businessTotalMoney\":1.5},");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleFragmentActivity.startFragmentActivity(caller, 74508, new Bundle());
        FragmentActivity page = Robolectric.buildActivity(SimpleFragmentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The task center is the page's TaskCenterFragment; its list holds the withdraw button.
        Fragment center = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskCenterFragment).findFirst().orElse(null);
        RecyclerView list = center.getView().findViewById(R.id.id_task_recyclerView);
        awaitMain(() -> taskRows(list).size() == 2);
        View withdraw = list.findViewById(R.id.id_money_withdraw_btn);

        // The user is not logged in: two quick taps, before the first ask has come up.
        withdraw.performClick();
        withdraw.performClick();
        // Waits until the fragment holds at least one child fragment, that is, until the first ask
        // has been added.
        awaitMain(() -> !center.getChildFragmentManager().getFragments().isEmpty());

        // Exactly one TaskMoneyDialog must exist after both taps.
        assertEquals(1, center.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof TaskMoneyDialog).count());
    }
}
