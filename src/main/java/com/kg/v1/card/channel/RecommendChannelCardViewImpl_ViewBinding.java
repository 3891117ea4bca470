/*
 * Assigns each @BindView field of RecommendChannelCardViewImpl from the inflated layout, and
 * clears them again in unbind. It wires no listeners, since that card sets its own click listeners
 * in initView. unbind may run once; a second call throws because target is already null.
 */
package com.kg.v1.card.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveto.player.R;

public class RecommendChannelCardViewImpl_ViewBinding implements Unbinder {
  private RecommendChannelCardViewImpl target;

  @UiThread
  public RecommendChannelCardViewImpl_ViewBinding(RecommendChannelCardViewImpl target) {
    // The card acts as its own lookup root.
    this(target, target);
  }

  @UiThread
  public RecommendChannelCardViewImpl_ViewBinding(RecommendChannelCardViewImpl target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not of the requested type,
    // so the layout and the fields must stay in step.
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tvChannelName'", TextView.class);
    target.tvChannelDescription = Utils.findRequiredViewAsType(source, R.id.tv_channel_description, "field 'tvChannelDescription'", TextView.class);
    target.tvChannelParticipateBtn = Utils.findRequiredViewAsType(source, R.id.tv_channel_participate_btn, "field 'tvChannelParticipateBtn'", TextView.class);
    target.ivChannel = Utils.findRequiredViewAsType(source, R.id.iv_channel, "field 'ivChannel'", ImageView.class);
    target.boValueTxt = Utils.findRequiredViewAsType(source, R.id.bovalue_text_view, "field 'boValueTxt'", TextView.class);
    target.boValueLy = Utils.findRequiredView(source, R.id.bovalue_layout, "field 'boValueLy'");
    target.rlItemRoot = Utils.findRequiredView(source, R.id.rl_item_root, "field 'rlItemRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendChannelCardViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChannelName = null;
    target.tvChannelDescription = null;
    target.tvChannelParticipateBtn = null;
    target.ivChannel = null;
    target.boValueTxt = null;
    target.boValueLy = null;
    target.rlItemRoot = null;
  }
}
