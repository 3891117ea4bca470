package com.kg.v1.eventbus;

/**
 * A play command (eventWhat) for the outer players of the activity with the given hashCode.
 */
public class PlayControlEvent {
    private final int activityHashCode;
    private final int eventWhat;

    public PlayControlEvent(int activityHashCode, int eventWhat) {
        this.activityHashCode = activityHashCode;
        this.eventWhat = eventWhat;
    }

    public int getActivityHashCode() {
        return activityHashCode;
    }

    public int getEventWhat() {
        return eventWhat;
    }
}
