package com.kg.v1.eventbus;

/**
 * From the new-user task guide: type 1 closes it, type 0 opens the task taskId.
 */
public class UserGuideTaskEvent {
    public String taskId;
    public int type;

    public UserGuideTaskEvent(int type) {
        this(null, type);
    }

    public UserGuideTaskEvent(String taskId, int type) {
        this.taskId = taskId;
        this.type = type;
    }
}
