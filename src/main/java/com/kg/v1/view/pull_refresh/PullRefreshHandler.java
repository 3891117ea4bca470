package com.kg.v1.view.pull_refresh;

import android.view.View;

/**
 * Decides whether a PtrFrameLayout may start a pull now, and does the refresh.
 */
public abstract class PullRefreshHandler {

    /**
     * By default a pull may start when the content is scrolled to its top.
     */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
        return content != null && !content.canScrollVertically(-1);
    }

    public abstract void onRefresh(PtrFrameLayout frame);
}
