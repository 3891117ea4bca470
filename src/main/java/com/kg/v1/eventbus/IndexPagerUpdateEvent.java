package com.kg.v1.eventbus;

/**
 * Asks the index pager to select a channel (mSelectedId; -1000, the default, keeps the tab that
 * was selected), reloading its pages when
 * mForceUpdate is set.
 */
public class IndexPagerUpdateEvent {
    public int mSelectedId = -1000;
    public boolean mForceUpdate;
}
