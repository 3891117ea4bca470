package com.kg.v1.eventbus;

/**
 * The number of users the current user follows, for the follow-more entry.
 */
public class FollowMoreEvent {
    private final int currentFollowNum;

    public FollowMoreEvent(int currentFollowNum) {
        this.currentFollowNum = currentFollowNum;
    }

    public int getCurrentFollowNum() {
        return currentFollowNum;
    }
}
