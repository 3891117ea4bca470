package tv.yixia.bbgame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import tv.yixia.bbgame.R;

/** The share button of a game result that earns coins: says how many. */
public class ShareWithRewardView extends TextView {

    public ShareWithRewardView(Context context) {
        this(context, null);
    }

    public ShareWithRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** The coins sharing earns. */
    public void setMany(int coins) {
        setText(getResources().getString(R.string.bb_game_share_with_reward, coins));
    }
}
