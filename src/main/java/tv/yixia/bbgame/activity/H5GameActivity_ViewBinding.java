/*
 * Finds H5GameActivity's four bound views by id and stores them in its fields, and sends clicks on
 * the refresh and close buttons to onTitleStyle2ItemClick through debouncing listeners. unbind
 * undoes this, clearing the fields and listeners.
 */
package tv.yixia.bbgame.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tv.yixia.bbgame.R;
import tv.yixia.bbgame.monkeywidget.GameMonkeyView;
import tv.yixia.bbgame.widget.GameTitleBar;

public class H5GameActivity_ViewBinding implements Unbinder {
  private H5GameActivity target;

  private View refreshButton;
  private View closeButton;

  @UiThread
  public H5GameActivity_ViewBinding(H5GameActivity target) {
    // Uses the window's decor view as the root that all ids are searched from.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public H5GameActivity_ViewBinding(final H5GameActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type.
    target.mTitleAreaBaoQu = Utils.findRequiredViewAsType(source, R.id.button_layout_baoqu, "field 'mTitleAreaBaoQu'", LinearLayout.class);
    target.mGameTitleBar = Utils.findRequiredViewAsType(source, R.id.game_title_bar, "field 'mGameTitleBar'", GameTitleBar.class);
    target.mGameMonkeyView = Utils.findRequiredViewAsType(source, R.id.game_monkey_view, "field 'mGameMonkeyView'", GameMonkeyView.class);
    target.mBannerViewContainer = Utils.findRequiredViewAsType(source, R.id.id_game_adContainer, "field 'mBannerViewContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.refresh_button, "method 'onTitleStyle2ItemClick'");
    refreshButton = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleStyle2ItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button_new, "method 'onTitleStyle2ItemClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleStyle2ItemClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    H5GameActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleAreaBaoQu = null;
    target.mGameTitleBar = null;
    target.mGameMonkeyView = null;
    target.mBannerViewContainer = null;

    // Removing the listeners stops the buttons from keeping a reference to the activity.
    refreshButton.setOnClickListener(null);
    refreshButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
