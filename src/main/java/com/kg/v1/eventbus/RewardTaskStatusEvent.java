/*
 * Holds either one task's status details or, from the no-argument constructor, only a
 * force-refresh flag.
 */
package com.kg.v1.eventbus;

import com.kg.v1.model.BbRewardGoldNode;

public class RewardTaskStatusEvent {
    private String taskId;
    private BbRewardGoldNode node;
    private int status;
    private boolean forceRefreshTask;
    private int fromFragmentInstance;
    private boolean onlyShowIfInForeground;

    /**
     * Sets forceRefreshTask to true and leaves taskId and node null and status and
     * fromFragmentInstance at 0, so those getters carry no task data in this case.
     */
    public RewardTaskStatusEvent() {
        forceRefreshTask = true;
    }

    /**
     * Clears forceRefreshTask. onlyShowIfInForeground stays false unless setOnlyShowIfInForeground
     * is called afterwards.
     */
    public RewardTaskStatusEvent(String taskId, int status, BbRewardGoldNode node,
                                    int fromFragmentInstance) {
        this.taskId = taskId;
        this.status = status;
        this.fromFragmentInstance = fromFragmentInstance;
        this.node = node;
        forceRefreshTask = false;
    }

    public String getTaskId() {
        return taskId;
    }

    public BbRewardGoldNode getNode() {
        return node;
    }

    public int getStatus() {
        return status;
    }


    public int getFromFragmentInstance() {
        return fromFragmentInstance;
    }

    public boolean isForceRefreshTask() {
        return forceRefreshTask;
    }

    public boolean isOnlyShowIfInForeground() {
        return onlyShowIfInForeground;
    }

    public void setOnlyShowIfInForeground(boolean onlyShow) {
        this.onlyShowIfInForeground = onlyShow;
    }
}
