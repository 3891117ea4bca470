package com.kg.v1.channel.layout_manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The list of a channel center section card. The card sits in the page's own vertical list, so
 * only that list scrolls vertically.
 */
public class DynamicLinearLayoutManager extends LinearLayoutManager {

    public DynamicLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
