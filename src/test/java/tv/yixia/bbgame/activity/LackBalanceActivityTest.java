/*
 * Robolectric tests for LackBalanceActivity. The "_type" extra selects one of three tips and the
 * optional "_data" Bundle gives the coin figures. Buying coins shows the cost and the balance with
 * the buy item. Recharge shows the earn option instead. The video tip shows a minute count from
 * the current user's strength_config, and with no user the activity is expected to finish at once.
 * The user is cleared after each test.
 */
package tv.yixia.bbgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import manager.UserManager;
import tv.yixia.bbgame.R;
import tv.yixia.bbgame.model.UserData;

@RunWith(RobolectricTestRunner.class)
public class LackBalanceActivityTest {

    @After
    public void clearUser() {
        UserManager.getInstance().setUserData(null);
    }

    /**
     * Leaves "_data" off when data is null, as the recharge and video cases do.
     */
    private static LackBalanceActivity start(int type, Bundle data) {
        Intent intent = new Intent(RuntimeEnvironment.application, LackBalanceActivity.class);
        intent.putExtra("_type", type);
        if (data != null) {
            intent.putExtra("_data", data);
        }
        return Robolectric.buildActivity(LackBalanceActivity.class, intent).setup().get();
    }

    private static String text(LackBalanceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void lackOfCoinsShowsTheCostAndTheBalanceWithTheBuyButton() {
        Bundle coins = new Bundle();
        coins.putInt("haveCoins", 5);
        // Cost 20 is expected in the content text and the balance 5 in the left button's text.
        // Both are checked with contains, because other words surround them.
        coins.putInt("costCoins", 20);
        LackBalanceActivity activity = start(LackBalanceActivity.TYPE_BUY_COINS, coins);

        assertTrue(text(activity, R.id.id_content_textView).contains("20"));
        assertTrue(text(activity, R.id.id_left_button).contains("5"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_buy_item_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_earn_money_textView).getVisibility());
    }

    @Test
    public void theRechargeTipOffersEarningInsteadOfBuying() {
        // Recharge takes no data Bundle. Its content is the fixed recharge string resource.
        LackBalanceActivity activity = start(LackBalanceActivity.TYPE_RECHARGE, null);

        assertEquals(activity.getString(R.string.string_lack_balance_recharge_text), text(activity, R.id.id_content_textView));
        assertEquals(View.GONE, activity.findViewById(R.id.id_buy_item_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_earn_money_textView).getVisibility());
    }

    @Test
    public void lackOfStrengthShowsTheWholeMinutesOneCostsAndClosesWithoutAUser() {
        // strength_config unit 150. The expected "2" matches 150 divided by 60 with the remainder
        // dropped.
        UserManager.getInstance().setUserData(new Gson().fromJson("{\"strength_config\":{\"unit\":150}}", UserData.class));
        LackBalanceActivity activity = start(LackBalanceActivity.TYPE_VIDEO, null);
        assertTrue(text(activity, R.id.id_content_textView).contains("2分钟"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_view_video_textView).getVisibility());

        // Without user data the video tip has no figure to show, and the activity is expected to
        // finish itself.
        UserManager.getInstance().setUserData(null);
        assertTrue(start(LackBalanceActivity.TYPE_VIDEO, null).isFinishing());
    }
}
