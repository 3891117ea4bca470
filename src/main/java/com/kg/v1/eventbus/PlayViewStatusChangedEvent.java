package com.kg.v1.eventbus;

/**
 * The play view of the page of source from changed to status.
 */
public class PlayViewStatusChangedEvent {
    private final int from;
    private final int status;

    public PlayViewStatusChangedEvent(int from, int status) {
        this.from = from;
        this.status = status;
    }

    public int getFrom() {
        return from;
    }

    public int getStatus() {
        return status;
    }
}
