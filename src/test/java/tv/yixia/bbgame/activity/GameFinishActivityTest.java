/*
 * Robolectric tests for GameFinishActivity, started the way it expects, with its parameters nested
 * in a Bundle under the "_bundle" extra. The first test sets the current user to open_id "me" and
 * passes a two-player result. It expects the opponent's name and VIP level, the player's own score
 * and signed coins, and no rematch button. The second test passes no result and advances the main
 * looper's clock until the wait times out. UserManager is a process-wide singleton, so each test
 * waits for the app's start-up pool work first and clears the user afterwards.
 */
package tv.yixia.bbgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import manager.UserManager;
import testsupport.LocalServer;
import tv.yixia.bbgame.R;
import tv.yixia.bbgame.model.IMApiGameResult;
import tv.yixia.bbgame.model.UserData;
import tv.yixia.bbgame.widget.Tips;

@RunWith(RobolectricTestRunner.class)
public class GameFinishActivityTest {

    /** The app's start drops the game user on a pool thread (UserManager.refresh): let it run first. */
    @Before
    public void awaitAppStart() throws InterruptedException {
        // If a refresh on the pool thread finished after a test had set its user, it could replace
        // the user that the assertions depend on.
        LocalServer.awaitPoolWork();
    }

    @After
    public void clearUser() {
        // Keeps one test's player from leaking into the next test through the shared UserManager.
        UserManager.getInstance().setUserData(null);
    }

    /**
     * The round id is always "round-1". A null result leaves the result key out of the Bundle,
     * which is the waiting case. setup() drives the activity through create, start and resume, so
     * the views are filled by the time it returns.
     */
    private static GameFinishActivity open(IMApiGameResult result) {
        Bundle params = new Bundle();
        params.putString(GameFinishActivity.roundIdParamKey, "round-1");
        if (result != null) {
            params.putParcelable(GameFinishActivity.resultParamKey, result);
        }
        Intent intent = new Intent(RuntimeEnvironment.application, GameFinishActivity.class);
        intent.putExtra("_bundle", params);
        return Robolectric.buildActivity(GameFinishActivity.class, intent).setup().get();
    }

    /**
     * Casts without checking, so the id must name a TextView in the activity's layout.
     */
    private static String text(GameFinishActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theResultShowsThePlayersOwnPartAgainstTheOpponent() {
        // The open_id here must match one entry in the result's users. The assertions expect that
        // entry's score and coins, and the other entry's name.
        UserManager.getInstance().setUserData(new Gson().fromJson("{\"open_id\":\"me\"}", UserData.class));
        // The opponent is listed first, so the expected values show the player is found by
        // open_id, not by position. Score "120" and unit "pts" are expected joined by one space,
        // and win_coins -30 keeps its minus sign before the coin suffix.
        IMApiGameResult result = new Gson().fromJson("{\"name\":\"snake\",\"type\":\"coins\",\"value\":\"10\","
                + "\"continue_enable\":false,\"users\":["
                + "{\"open_id\":\"other\",\"nick_name\":\"Bob\",\"result\":1,\"vip_level\":3},"
                + "{\"open_id\":\"me\",\"nick_name\":\"Me\",\"result\":-1,\"score\":\"120\",\"unit\":\"pts\",\"win_coins\":-30}]}",
                IMApiGameResult.class);

        GameFinishActivity activity = open(result);

        assertEquals("Bob", text(activity, R.id.bb_game_result_firends_name_tx));
        assertEquals("VIP 3", text(activity, R.id.bb_game_result_other_vip_tx));
        assertEquals("120 pts", text(activity, R.id.bb_game_result_points_tx));
        assertEquals("-30游戏币", text(activity, R.id.bb_game_result_coins_tx));
        // continue_enable is false, so the rematch button is gone and the status line shows the
        // left-opponent text instead.
        assertEquals(View.GONE, activity.findViewById(R.id.bb_game_result_continue_fight_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bb_game_result_wait_friends_choice_tx).getVisibility());
        assertEquals("对方已离开", text(activity, R.id.bb_game_result_wait_friends_choice_tx));
    }

    @Test
    public void aResultThatDoesNotArriveEndsTheWaitWithATip() {
        // Without a result parcel the activity waits, and its tip is already visible right after
        // setup.
        GameFinishActivity activity = open(null);
        Tips tips = (Tips) activity.findViewById(R.id.bb_game_result_tip_tx);
        assertEquals(View.VISIBLE, tips.getVisibility());

        // idleFor runs every main-looper task that falls due within 11 simulated seconds, which is
        // expected to include the wait's timeout.
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);

        assertTrue(tips.getVisibility() == View.VISIBLE);
        // The timeout message is expected in the last child view of Tips, not in Tips itself.
        assertEquals("等待游戏结果超时", ((TextView) tips.getChildAt(tips.getChildCount() - 1)).getText().toString());
    }
}
