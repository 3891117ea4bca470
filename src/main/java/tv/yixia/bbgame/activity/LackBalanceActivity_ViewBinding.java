/*
 * Wires LackBalanceActivity's fields and sends clicks on the buy item, the earn-money text and the
 * exit image to the single onClick(View), which tells them apart by view id. Views are found from
 * the activity's decor view, and unbind clears the fields and the three listeners.
 */
package tv.yixia.bbgame.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bbgame.R;

public class LackBalanceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call then throws.
   */
  private LackBalanceActivity target;

  private View buyItemView;

  private View earnMoneyView;

  private View exitView;

  @UiThread
  public LackBalanceActivity_ViewBinding(LackBalanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LackBalanceActivity_ViewBinding(final LackBalanceActivity target, View source) {
    this.target = target;

    View view;
    target.mBalanceButton = Utils.findRequiredViewAsType(source, R.id.id_left_button, "field 'mBalanceButton'", TextView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.id_content_textView, "field 'mContentTextView'", TextView.class);
    // The buy item is kept as a plain View, so it is not cast.
    view = Utils.findRequiredView(source, R.id.id_buy_item_view, "field 'mBuyCoinsView' and method 'onClick'");
    target.mBuyCoinsView = view;
    buyItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_earn_money_textView, "field 'mEarnMoneyTextView' and method 'onClick'");
    target.mEarnMoneyTextView = Utils.castView(view, R.id.id_earn_money_textView, "field 'mEarnMoneyTextView'", TextView.class);
    earnMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This text view gets no listener, so tapping it does nothing here.
    target.mViewVideoTextView = Utils.findRequiredViewAsType(source, R.id.id_view_video_textView, "field 'mViewVideoTextView'", TextView.class);
    // The exit image has no field and only routes its click to onClick.
    view = Utils.findRequiredView(source, R.id.id_exit_imageView, "method 'onClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LackBalanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBalanceButton = null;
    target.mContentTextView = null;
    target.mBuyCoinsView = null;
    target.mEarnMoneyTextView = null;
    target.mViewVideoTextView = null;

    // Removing the listeners stops the views from calling back into the released activity.
    buyItemView.setOnClickListener(null);
    buyItemView = null;
    earnMoneyView.setOnClickListener(null);
    earnMoneyView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
