package com.kg.v1.eventbus;

/**
 * The reward task with the given id is done.
 */
public class RewardTaskFinishEvent {
    private final String taskId;

    public RewardTaskFinishEvent(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }
}
