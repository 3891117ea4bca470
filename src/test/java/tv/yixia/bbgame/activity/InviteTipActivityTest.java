/*
 * Robolectric tests for the invitation page InviteTipActivity and its static startBattleGame. The
 * page starts from an empty SchemeResult in "_data". showInviteDetail is then called directly with
 * parsed InviteDetail objects: one with an inviter fills the page and hides the tips view, one
 * without keeps the tips and hides the unlock item. startBattleGame is checked against the game
 * list held by the PopupManager singleton.
 */
package tv.yixia.bbgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import manager.PopupManager;
import tv.yixia.bbgame.R;
import tv.yixia.bbgame.model.GameExtraData;
import tv.yixia.bbgame.model.InviteDetail;
import tv.yixia.bbgame.model.SchemeResult;
import tv.yixia.bbgame.widget.BigRoundButton;

@RunWith(RobolectricTestRunner.class)
public class InviteTipActivityTest {

    private static InviteTipActivity start() {
        // A link that could not be read: the page asks the server for nothing and offers a retry.
        Intent intent = new Intent(RuntimeEnvironment.application, InviteTipActivity.class);
        // A default SchemeResult, so none of its fields are set.
        intent.putExtra("_data", new SchemeResult());
        return Robolectric.buildActivity(InviteTipActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aValidInvitationShowsItsGameTicketAndLoginPrize() {
        InviteTipActivity activity = start();
        // Before any detail arrives the tips view is showing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_tips).getVisibility());

        // The JSON carries a user, so the page is expected to fill in and drop the tips view.
        // Title, VIP level, price, action label and prize all come from this one object.
        activity.showInviteDetail(new Gson().fromJson("{\"user\":{\"nick_name\":\"ann\",\"vip_level\":3},"
                + "\"title\":\"Chess\",\"brief\":\"a duel\",\"action\":\"login\",\"prize\":\"50\",\"price\":30}",
                InviteDetail.class));

        assertEquals(View.GONE, activity.findViewById(R.id.id_tips).getVisibility());
        assertEquals("Chess", text(activity, R.id.id_sub_title_textView));
        assertEquals("VIP 3", text(activity, R.id.id_level_textView));
        // Only checks that the price 30 appears, because the sub-price line wraps it in more text.
        assertTrue(text(activity, R.id.id_sub_price_textView).contains("30"));
        BigRoundButton button = activity.findViewById(R.id.id_invite_tip_action_btn);
        // The button's first child holds the label: the login-to-claim text, two spaces, then
        // prize "50". The tag carries the action string itself.
        assertEquals("登录领取  50", ((TextView) button.getChildAt(0)).getText().toString());
        assertEquals("login", button.getTag());
    }

    @Test
    public void anInvitationWithoutInviterOffersARetry() {
        InviteTipActivity activity = start();
        // Without a "user" object the detail is not shown. The tips view stays and the unlock item
        // is hidden.
        activity.showInviteDetail(new Gson().fromJson("{\"title\":\"Chess\",\"action\":\"login\"}", InviteDetail.class));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_tips).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_invite_unlock_item_view).getVisibility());
    }

    @Test
    public void aBattleStartsOnlyForAKnownGameWithARoomType() {
        // A bare Activity serves as the context that startBattleGame starts from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeResult link = new SchemeResult();
        link.isOk = true;
        link.gameId = "chess";
        link.gameType = "battle";
        // propId is a string here. The started intent is expected to carry it as the int 7.
        link.propId = "7";

        // No game named "chess" is known to PopupManager yet, so nothing is started.
        InviteTipActivity.startBattleGame(activity, link);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        GameExtraData game = new GameExtraData();
        game.setName("chess");
        // Registering the game by name is what lets the second call start the battle.
        PopupManager.getInstance().putGameExtraData(game);
        InviteTipActivity.startBattleGame(activity, link);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        // The prop id is read back from the "_bundle" extra under "_intent_gamePropId".
        assertEquals(7, started.getBundleExtra("_bundle").getInt("_intent_gamePropId"));
    }
}
