package com.pelteno.pulltorefresh;

/**
 * The scroll callbacks of the pull-to-refresh lists: a page or card that follows a list's
 * scrolling implements one of them.
 */
public final class PullToRefreshAdapterViewBase {

    private PullToRefreshAdapterViewBase() {
    }

    /**
     * Told while the list scrolls and when its scroll state changes.
     */
    public interface OnScrollChangeListener {
        void onScrollChange();

        void onScrollStateChanged();
    }

    /**
     * The same calls, for views inside the list.
     */
    public interface ScrollStateListener extends OnScrollChangeListener {
    }
}
