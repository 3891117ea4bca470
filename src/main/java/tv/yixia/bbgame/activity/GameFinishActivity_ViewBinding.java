/*
 * Binds GameFinishActivity's view fields to their ids under a root view. It then hooks eight ids
 * to the activity's onEventClick through debouncing listeners and keeps those views so unbind can
 * detach them. Every lookup is required, so a layout that lacks an id, or holds a view of another
 * class there, fails construction. unbind nulls each field and listener and may run only once.
 */
package tv.yixia.bbgame.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.explosion.RainView;
import tv.yixia.bbgame.widget.BigRoundButton;
import tv.yixia.bbgame.widget.ShareWithRewardView;
import tv.yixia.bbgame.widget.Tips;

/**
 * Wires GameFinishActivity's views (its @BindView fields) and its clicks (onEventClick); unbind
 * drops them again.
 */
public class GameFinishActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private GameFinishActivity target;

  /**
   * Holds the views given click listeners, so unbind can reach them without looking the ids up
   * again.
   */
  private View[] clickViews;

  @UiThread
  public GameFinishActivity_ViewBinding(GameFinishActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameFinishActivity_ViewBinding(final GameFinishActivity target, View source) {
    this.target = target;
    // Each lookup needs the id present under source with a view of the given class. The quoted
    // text names the field in the error raised when the id is missing or the type does not match.
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_mine_img, "field 'mAvatarImageView'", ImageView.class);
    target.mOtherVipTextView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_other_vip_tx, "field 'mOtherVipTextView'", TextView.class);
    target.mOtherNameTextView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_firends_name_tx, "field 'mOtherNameTextView'", TextView.class);
    target.mFriendsStatusTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_wait_friends_choice_tx, "field 'mFriendsStatusTx'", TextView.class);
    target.mShareWithRewardView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_share_reward_view, "field 'mShareWithRewardView'", ShareWithRewardView.class);
    target.mShareImg = Utils.findRequiredViewAsType(source, R.id.title_share_img, "field 'mShareImg'", ImageView.class);
    target.mResultPointsTextView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_points_tx, "field 'mResultPointsTextView'", TextView.class);
    // mResultCoinsView is bound as a plain View, so the layout may use any view type for the coins
    // area.
    target.mResultCoinsView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_coins_area, "field 'mResultCoinsView'", View.class);
    target.mResultCoinsTextView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_coins_tx, "field 'mResultCoinsTextView'", TextView.class);
    target.mOtherFollowTextView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_other_follow_tx, "field 'mOtherFollowTextView'", TextView.class);
    target.mPlayAgainTextView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_play_again_tx, "field 'mPlayAgainTextView'", TextView.class);
    target.mRainView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_rain_view, "field 'mRainView'", RainView.class);
    target.mRankingBut = Utils.findRequiredViewAsType(source, R.id.bb_game_result_ranking_but, "field 'mRankingBut'", TextView.class);
    target.mResultBackImageView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_back_img, "field 'mResultBackImageView'", ImageView.class);
    target.mOtherStatusImageView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_other_status_img, "field 'mOtherStatusImageView'", ImageView.class);
    target.mOtherAvatarImageView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_friends_img, "field 'mOtherAvatarImageView'", ImageView.class);
    target.mRewardView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_reward_area, "field 'mRewardView'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_root, "field 'rootView'", RelativeLayout.class);
    // The fight-again button is also among the click ids below, so it is both a field and a click
    // source; the same holds for mRankingBut, mFriendsStatusTx and mShareImg.
    target.mFightAgainBtn = Utils.findRequiredViewAsType(source, R.id.bb_game_result_continue_fight_btn, "field 'mFightAgainBtn'", BigRoundButton.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.bb_game_result_tip_tx, "field 'mTips'", Tips.class);
    // Every id here reaches the same onEventClick, which has to tell them apart by the view's id.
    // title_back_img, the change-game and change-friends texts and the share view are click-only,
    // with no field.
    int[] ids = {R.id.title_back_img,
        R.id.bb_game_result_change_game_tx,
        R.id.bb_game_result_continue_fight_btn,
        R.id.bb_game_result_change_friends_tx,
        R.id.bb_game_result_ranking_but,
        R.id.bb_game_result_share_view,
        R.id.bb_game_result_wait_friends_choice_tx,
        R.id.title_share_img};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onEventClick'");
      clickViews[i] = view;
      // The debouncing listener drops clicks that arrive before its posted reset runs on the main
      // thread, so a fast double tap calls onEventClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onEventClick(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    GameFinishActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as unbound from here on and the
    // check above catches any repeat.
    this.target = null;

    target.mAvatarImageView = null;
    target.mOtherVipTextView = null;
    target.mOtherNameTextView = null;
    target.mFriendsStatusTx = null;
    target.mShareWithRewardView = null;
    target.mShareImg = null;
    target.mResultPointsTextView = null;
    target.mResultCoinsView = null;
    target.mResultCoinsTextView = null;
    target.mOtherFollowTextView = null;
    target.mPlayAgainTextView = null;
    target.mRainView = null;
    target.mRankingBut = null;
    target.mResultBackImageView = null;
    target.mOtherStatusImageView = null;
    target.mOtherAvatarImageView = null;
    target.mRewardView = null;
    target.rootView = null;
    target.mFightAgainBtn = null;
    target.mTips = null;

    // Removing the listeners stops taps on views that outlive the binding from calling into the
    // activity after unbind.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
