/*
 * Wires InviteTipActivity's fields to views in its layout and sends clicks on the action button
 * and the exit image to onBigBtnClick and onExitClick. The two-argument constructor does every
 * lookup and listener setup, and unbind clears them all. Each required lookup fails with the
 * description string when the view is missing or has the wrong type, so layout ids and field types
 * must stay in step.
 */
package tv.yixia.bbgame.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.widget.BigRoundButton;
import tv.yixia.bbgame.widget.Tips;

public class InviteTipActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call then throws.
   */
  private InviteTipActivity target;

  /**
   * Both clicked views are kept only so that unbind can remove their listeners.
   */
  private View exitView;

  private View actionButtonView;

  @UiThread
  public InviteTipActivity_ViewBinding(InviteTipActivity target) {
    // Searches the whole window, so the content view must already be set, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteTipActivity_ViewBinding(final InviteTipActivity target, View source) {
    this.target = target;

    View view;
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.id_avatar_imageView, "field 'mAvatarImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.id_title_textView, "field 'mTitleTextView'", TextView.class);
    target.mLevelTextView = Utils.findRequiredViewAsType(source, R.id.id_level_textView, "field 'mLevelTextView'", TextView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a BigRoundButton.
    view = Utils.findRequiredView(source, R.id.id_invite_tip_action_btn, "field 'mInviteButton' and method 'onBigBtnClick'");
    target.mInviteButton = Utils.castView(view, R.id.id_invite_tip_action_btn, "field 'mInviteButton'", BigRoundButton.class);
    actionButtonView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not run
    // onBigBtnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBigBtnClick(p0);
      }
    });
    target.mUnlockView = Utils.findRequiredView(source, R.id.id_invite_unlock_item_view, "field 'mUnlockView'");
    target.mInviteView = Utils.findRequiredView(source, R.id.id_invite_game_item_view, "field 'mInviteView'");
    target.mUnlockTitleTextView = Utils.findRequiredViewAsType(source, R.id.id_invite_title_textView, "field 'mUnlockTitleTextView'", TextView.class);
    target.mUnlockRemarkTextView = Utils.findRequiredViewAsType(source, R.id.id_invite_remark_textView, "field 'mUnlockRemarkTextView'", TextView.class);
    target.mInviteTitleTextView = Utils.findRequiredViewAsType(source, R.id.id_sub_title_textView, "field 'mInviteTitleTextView'", TextView.class);
    target.mInviteSubNameTextView = Utils.findRequiredViewAsType(source, R.id.id_sub_name_textView, "field 'mInviteSubNameTextView'", TextView.class);
    target.mInviteSubPriceTextView = Utils.findRequiredViewAsType(source, R.id.id_sub_price_textView, "field 'mInviteSubPriceTextView'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.id_tips, "field 'mTips'", Tips.class);
    // The exit image has no field, only a click that leads to onExitClick.
    view = Utils.findRequiredView(source, R.id.id_exit_imageView, "method 'onExitClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteTipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarImageView = null;
    target.mTitleTextView = null;
    target.mLevelTextView = null;
    target.mInviteButton = null;
    target.mUnlockView = null;
    target.mInviteView = null;
    target.mUnlockTitleTextView = null;
    target.mUnlockRemarkTextView = null;
    target.mInviteTitleTextView = null;
    target.mInviteSubNameTextView = null;
    target.mInviteSubPriceTextView = null;
    target.mTips = null;

    // Removing the listeners stops the views from calling back into the released activity.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
