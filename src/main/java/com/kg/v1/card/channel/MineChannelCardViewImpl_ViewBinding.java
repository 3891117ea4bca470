/*
 * Binds the channel row's views for ButterKnife. The constructor finds each view by id in the
 * source, stores it in the target's fields, and attaches debouncing click listeners that call
 * onClickGroupPart and onExitGroup. The two clickable views are also kept here, so unbind can
 * detach their listeners after it clears the target's fields. Unbind may run only once.
 */
package com.kg.v1.card.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveto.player.R;
import com.pelteno.layout.SwipeMenuItemLayout;

public class MineChannelCardViewImpl_ViewBinding implements Unbinder {
    private MineChannelCardViewImpl target;

    /**
     * Kept to detach the main part's listener in unbind.
     */
    private View groupMainPartView;
    /**
     * The delete button has no field in the target, so this is the only reference used to detach
     * its listener.
     */
    private View exitButtonView;

    @UiThread
    public MineChannelCardViewImpl_ViewBinding(MineChannelCardViewImpl target) {
        // The row view serves as its own source of child views.
        this(target, target);
    }

    @UiThread
    public MineChannelCardViewImpl_ViewBinding(MineChannelCardViewImpl target, View source) {
        this.target = target;
        target.swipeMenuItemLayout = Utils.findRequiredViewAsType(source, R.id.ly_group_mine_swipe_item, "field 'swipeMenuItemLayout'", SwipeMenuItemLayout.class);
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);

        // Found as a plain View first, because the same view gets both the cast field and the
        // click listener.
        View view = Utils.findRequiredView(source, R.id.ly_group_mine_main_part, "field 'groupMainPartView' and method 'onClickGroupPart'");
        target.groupMainPartView = Utils.castView(view, R.id.ly_group_mine_main_part, "field 'groupMainPartView'", ViewGroup.class);
        this.groupMainPartView = view;
        // The debouncing listener merges rapid repeated clicks before onClickGroupPart runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGroupPart(v);
            }
        });

        target.ivChannel = Utils.findRequiredViewAsType(source, R.id.iv_channel, "field 'ivChannel'", ImageView.class);
        target.boValueTxt = Utils.findRequiredViewAsType(source, R.id.bovalue_text_view, "field 'boValueTxt'", TextView.class);
        target.mineCreateChannelSymbolView = Utils.findRequiredViewAsType(source,
                R.id.mine_create_channel_view, "field 'mineCreateChannelSymbolView'", ImageView.class);
        target.badgePlaceHoldView = Utils.findRequiredView(source, R.id.badge_place_hold_view, "field 'badgePlaceHoldView'");
        target.mineChannelInfoView = Utils.findRequiredView(source, R.id.ly_mine_channel_info, "field 'mineChannelInfoView'");
        target.boValueLy = Utils.findRequiredView(source, R.id.bovalue_layout, "field 'boValueLy'");
        // Only a method is bound here, so the view is not stored in the target.
        View viewSource = Utils.findRequiredView(source, R.id.tv_group_delete_btn, "method 'onExitGroup'");
        exitButtonView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onExitGroup(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineChannelCardViewImpl target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeMenuItemLayout = null;
        target.tvGroupName = null;
        target.groupMainPartView = null;
        target.ivChannel = null;
        target.boValueTxt = null;
        target.mineCreateChannelSymbolView = null;
        target.badgePlaceHoldView = null;
        target.mineChannelInfoView = null;
        target.boValueLy = null;

        // Uses this binding's own references, which stay set until these lines even though the
        // target's fields are already null.
        groupMainPartView.setOnClickListener(null);
        groupMainPartView = null;
        exitButtonView.setOnClickListener(null);
        exitButtonView = null;
    }
}
