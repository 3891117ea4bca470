package com.kg.v1.eventbus;

/**
 * Shows the follow feed of user uid, or reloads it when isRefreshData is set.
 */
public class ShowFollowFeedEvent {
    public String uid;
    public boolean isRefreshData;
}
