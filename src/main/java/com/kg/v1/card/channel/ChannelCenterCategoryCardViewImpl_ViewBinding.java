/*
 * Binds the category card's name TextView for ButterKnife: the constructor finds the view by id in
 * the source and stores it in the target's field, and unbind clears it. Unbind may run only once.
 */
package com.kg.v1.card.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveto.player.R;

public class ChannelCenterCategoryCardViewImpl_ViewBinding implements Unbinder {
    private ChannelCenterCategoryCardViewImpl target;

    @UiThread
    public ChannelCenterCategoryCardViewImpl_ViewBinding(ChannelCenterCategoryCardViewImpl target) {
        // The card view serves as its own source of child views.
        this(target, target);
    }

    @UiThread
    public ChannelCenterCategoryCardViewImpl_ViewBinding(ChannelCenterCategoryCardViewImpl target,
                                                         View source) {
        this.target = target;

        // Fails when the id is missing from the source or the view there is not a TextView.
        target.tvGroupCenterCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_channel_center_category_name,
                "field 'tvGroupCenterCategoryName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelCenterCategoryCardViewImpl target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGroupCenterCategoryName = null;
    }
}
