/*
 * Robolectric tests for GameResultActivity. Its parameters go under the "_bundle" extra and the
 * current player comes from the UserManager singleton. A won round must show the win label, the
 * brief, the signed coin gain, the new-record mark, both names and each player's win_count. A
 * result with continue_enable false must hide the rematch button and show the left-opponent text.
 * With no result, clicking the status text must finish the activity with RESULT_OK and what=103.
 * Start-up pool work is awaited before each test, and the user is cleared after it.
 */
package tv.yixia.bbgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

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

@RunWith(RobolectricTestRunner.class)
public class GameResultActivityTest {

    /** The app's start drops the game user on a pool thread (UserManager.refresh): let it run first. */
    @Before
    public void awaitAppStart() throws InterruptedException {
        // Lets the app's start-up refresh finish first, so it can't overwrite the user that a test
        // sets.
        LocalServer.awaitPoolWork();
    }

    @After
    public void clearUser() {
        // UserManager outlives each test, so the player set in one test would otherwise still be
        // there in the next.
        UserManager.getInstance().setUserData(null);
    }

    /**
     * A null result leaves PARAM_GAME_RESULT absent, which puts the activity in its waiting state.
     * Only the round id "round-1" is then passed.
     */
    private static GameResultActivity open(IMApiGameResult result) {
        Bundle params = new Bundle();
        params.putString(GameResultActivity.PARAM_GAME_ROUND_ID, "round-1");
        if (result != null) {
            params.putParcelable(GameResultActivity.PARAM_GAME_RESULT, result);
        }
        Intent intent = new Intent(RuntimeEnvironment.application, GameResultActivity.class);
        intent.putExtra("_bundle", params);
        return Robolectric.buildActivity(GameResultActivity.class, intent).setup().get();
    }

    /**
     * Takes any Activity. The id must name a TextView, because the cast is not checked.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aWonRoundShowsThePlayersSignedCoinsAndTheScoreAgainstTheOpponent() {
        UserManager.getInstance().setUserData(new Gson().fromJson("{\"open_id\":\"me\"}", UserData.class));
        // "me" has result 1 and win_coins 15, and the opponent has result -1. The expected texts
        // trace the fields: 15 becomes "+ 15" with a plus and a space, brief "Fastest" goes to the
        // tips line, new_record true shows the record mark, and win_count 3 and 1 fill the mine
        // and friends percent texts.
        IMApiGameResult result = new Gson().fromJson("{\"type\":\"coins\",\"value\":\"10\",\"continue_enable\":true,"
                + "\"users\":[{\"open_id\":\"other\",\"nick_name\":\"Bob\",\"result\":-1,\"win_count\":1},"
                + "{\"open_id\":\"me\",\"nick_name\":\"Me\",\"result\":1,\"score\":\"12\",\"unit\":\"s\","
                + "\"win_coins\":15,\"brief\":\"Fastest\",\"new_record\":true,\"win_count\":3}]}",
                IMApiGameResult.class);

        GameResultActivity activity = open(result);

        // result 1 for the entry whose open_id matches the current user is expected to give the
        // win label.
        assertEquals("胜利", text(activity, R.id.bb_game_result_winner_tx));
        assertEquals("Fastest", text(activity, R.id.bb_game_result_tips));
        assertEquals("+ 15", text(activity, R.id.bb_game_result_win_value_tx));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bb_game_result_is_new_record_tx).getVisibility());
        assertEquals("Me", text(activity, R.id.bb_game_result_mine_name_tx));
        assertEquals("Bob", text(activity, R.id.bb_game_result_firends_name_tx));
        assertEquals("3", text(activity, R.id.bb_game_result_mine_percent_text));
        assertEquals("1", text(activity, R.id.bb_game_result_friends_percent_text));
    }

    @Test
    public void aResultWithoutRematchSaysTheOpponentLeftAndOffersNoRematch() {
        UserManager.getInstance().setUserData(new Gson().fromJson("{\"open_id\":\"me\"}", UserData.class));
        // The user entries carry no result or score. Only continue_enable false drives what these
        // assertions check.
        IMApiGameResult result = new Gson().fromJson("{\"type\":\"coins\",\"value\":\"10\",\"continue_enable\":false,"
                + "\"users\":[{\"open_id\":\"other\",\"nick_name\":\"Bob\"},{\"open_id\":\"me\",\"nick_name\":\"Me\"}]}",
                IMApiGameResult.class);

        GameResultActivity activity = open(result);

        assertEquals(View.GONE, activity.findViewById(R.id.bb_game_result_continue_fight_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bb_game_result_wait_friends_choice_tx).getVisibility());
        assertEquals("对方已离开", text(activity, R.id.bb_game_result_wait_friends_choice_tx));
    }

    @Test
    public void whileTheResultIsAwaitedTheStatusTextLeavesWithWhat103() {
        // No result parcel, so the status text reads the return-to-game label that the next
        // assertion checks.
        GameResultActivity activity = open(null);
        View status = activity.findViewById(R.id.bb_game_result_wait_friends_choice_tx);
        assertEquals("返回游戏", ((TextView) status).getText().toString());

        // performClick runs the click listener at once, so the result is already set when the
        // assertions read it.
        status.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default of 0 makes a missing "what" extra fail, instead of passing by chance.
        assertEquals(103, shadowOf(activity).getResultIntent().getIntExtra("what", 0));
    }
}
