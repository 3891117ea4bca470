package com.kg.v1.eventbus;

/**
 * The task center tab changed state (mState) on the main tab mIndex.
 */
public class TaskCenterEvent {
    public int mState;
    public int mIndex;
    public boolean isCurrentChange2TaskTab;

    public TaskCenterEvent(int state, int index, boolean isCurrentChange2TaskTab) {
        this.mState = state;
        this.mIndex = index;
        this.isCurrentChange2TaskTab = isCurrentChange2TaskTab;
    }
}
