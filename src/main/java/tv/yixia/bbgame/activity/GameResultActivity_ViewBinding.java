/*
 * Binds GameResultActivity's 27 view fields to ids under a root view and routes taps on seven ids
 * to its onViewClick through debouncing listeners, keeping those seven views for unbind. Every
 * lookup is required, so a layout that lacks any id, or holds a view of another class there, fails
 * construction. unbind nulls the fields, detaches the listeners and may run only once per binding.
 */
package tv.yixia.bbgame.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.widget.BigRoundButton;
import tv.yixia.bbgame.widget.ShareWithRewardView;
import tv.yixia.bbgame.widget.Tips;

/**
 * Wires GameResultActivity's views (its @BindView fields) and its clicks (onViewClick); unbind
 * drops them again.
 */
public class GameResultActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, whose null check turns a second call into an
   * error.
   */
  private GameResultActivity target;

  /**
   * The seven click views, kept so unbind can clear their listeners.
   */
  private View[] clickViews;

  @UiThread
  public GameResultActivity_ViewBinding(GameResultActivity target) {
    // Looks the views up under the window's decor view, so this form works only once the
    // activity's layout is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameResultActivity_ViewBinding(final GameResultActivity target, View source) {
    this.target = target;
    // mBackImg is also the first click id, so the back image is reachable as a field and also
    // reports its taps to onViewClick.
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.title_back_img, "field 'mBackImg'", ImageView.class);
    target.mShareImg = Utils.findRequiredViewAsType(source, R.id.title_share_img, "field 'mShareImg'", ImageView.class);
    target.mResultTipTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_tips, "field 'mResultTipTx'", TextView.class);
    // mResultArea and mOperateArea are bound as plain Views, so any view type in the layout passes
    // the class check.
    target.mResultArea = Utils.findRequiredViewAsType(source, R.id.bb_game_result_field, "field 'mResultArea'", View.class);
    target.mOperateArea = Utils.findRequiredViewAsType(source, R.id.bb_game_result_operation_field, "field 'mOperateArea'", View.class);
    target.mWinnerImg = Utils.findRequiredViewAsType(source, R.id.bb_game_result_winner_img, "field 'mWinnerImg'", ImageView.class);
    target.mResultTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_winner_tx, "field 'mResultTx'", TextView.class);
    target.mMineIconImg = Utils.findRequiredViewAsType(source, R.id.bb_game_result_mine_img, "field 'mMineIconImg'", ImageView.class);
    target.mMineNameTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_mine_name_tx, "field 'mMineNameTx'", TextView.class);
    target.mMinePercentTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_mine_percent_text, "field 'mMinePercentTx'", TextView.class);
    target.mUseTimeTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_use_time_tx, "field 'mUseTimeTx'", TextView.class);
    target.mUseTimeUnitTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_use_time_unit_tx, "field 'mUseTimeUnitTx'", TextView.class);
    target.mFriendsNameTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_firends_name_tx, "field 'mFriendsNameTx'", TextView.class);
    target.mFriendsPercentTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_friends_percent_text, "field 'mFriendsPercentTx'", TextView.class);
    target.mFriendsIconImg = Utils.findRequiredViewAsType(source, R.id.bb_game_result_friends_img, "field 'mFriendsIconImg'", ImageView.class);
    target.mChangeFriendsTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_change_friends_tx, "field 'mChangeFriendsTx'", TextView.class);
    target.mFightAgainBtn = Utils.findRequiredViewAsType(source, R.id.bb_game_result_continue_fight_btn, "field 'mFightAgainBtn'", BigRoundButton.class);
    target.mChangeGameTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_change_game_tx, "field 'mChangeGameTx'", TextView.class);
    // The view with this id must be the game module's Tips class named in the imports, not the
    // reader's Tips widget of the same name.
    target.mTips = Utils.findRequiredViewAsType(source, R.id.bb_game_result_tip_tx, "field 'mTips'", Tips.class);
    target.mWinTypeImg = Utils.findRequiredViewAsType(source, R.id.bb_game_result_win_tag, "field 'mWinTypeImg'", ImageView.class);
    target.mWinValueTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_win_value_tx, "field 'mWinValueTx'", TextView.class);
    target.mWinInfoAreaView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_win_info_area, "field 'mWinInfoAreaView'", LinearLayout.class);
    target.mPlayAgainTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_play_again_tx, "field 'mPlayAgainTx'", TextView.class);
    target.mFriendsStatusTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_wait_friends_choice_tx, "field 'mFriendsStatusTx'", TextView.class);
    target.mShareWithRewardView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_share_reward_view, "field 'mShareWithRewardView'", ShareWithRewardView.class);
    target.mNewRecordTx = Utils.findRequiredViewAsType(source, R.id.bb_game_result_is_new_record_tx, "field 'mNewRecordTx'", TextView.class);
    target.mResultTagTextView = Utils.findRequiredViewAsType(source, R.id.bb_game_result_winner_tag_tip_tx, "field 'mResultTagTextView'", TextView.class);
    // Each id sends its taps to the one onViewClick, which has to branch on the view's id. Only
    // bb_game_result_share_view is click-only; the other six ids are also bound to fields above.
    int[] ids = {R.id.title_back_img,
        R.id.bb_game_result_continue_fight_btn,
        R.id.bb_game_result_change_friends_tx,
        R.id.bb_game_result_change_game_tx,
        R.id.bb_game_result_share_view,
        R.id.title_share_img,
        R.id.bb_game_result_wait_friends_choice_tx};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // The quoted text names the method in the error thrown when the id is missing.
      View view = Utils.findRequiredView(source, ids[i], "method 'onViewClick'");
      clickViews[i] = view;
      // A click that follows another before the debouncing listener's main-thread reset runs is
      // dropped, so a double tap on the fight-again button calls onViewClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClick(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    GameResultActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding counts as unbound from here on.
    this.target = null;

    target.mBackImg = null;
    target.mShareImg = null;
    target.mResultTipTx = null;
    target.mResultArea = null;
    target.mOperateArea = null;
    target.mWinnerImg = null;
    target.mResultTx = null;
    target.mMineIconImg = null;
    target.mMineNameTx = null;
    target.mMinePercentTx = null;
    target.mUseTimeTx = null;
    target.mUseTimeUnitTx = null;
    target.mFriendsNameTx = null;
    target.mFriendsPercentTx = null;
    target.mFriendsIconImg = null;
    target.mChangeFriendsTx = null;
    target.mFightAgainBtn = null;
    target.mChangeGameTx = null;
    target.mTips = null;
    target.mWinTypeImg = null;
    target.mWinValueTx = null;
    target.mWinInfoAreaView = null;
    target.mPlayAgainTx = null;
    target.mFriendsStatusTx = null;
    target.mShareWithRewardView = null;
    target.mNewRecordTx = null;
    target.mResultTagTextView = null;

    // Detaching the listeners keeps views that outlive the binding from calling onViewClick on the
    // activity after unbind; the array is then dropped as well.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
