package com.kg.v1.channel.layout_manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of a channel center section card. The card sits in the page's own vertical list, so
 * only that list scrolls vertically; a horizontal grid scrolls sideways.
 */
public class DynamicGridLayoutManager extends GridLayoutManager {

    public DynamicGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
