package com.kg.v1.eventbus;

/**
 * Asks the index pager to select a channel (mSelectedId), reloading its pages when
 * mForceUpdate is set.
 */
public class IndexPagerUpdateEvent {
    public String mSelectedId;
    public boolean mForceUpdate;
}
