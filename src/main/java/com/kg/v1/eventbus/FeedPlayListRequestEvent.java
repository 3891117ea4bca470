package com.kg.v1.eventbus;

/**
 * Asks the outer player page to load more of a play list in the given direction.
 */
public class FeedPlayListRequestEvent {
    private final String requestDirection;

    public FeedPlayListRequestEvent(String requestDirection) {
        this.requestDirection = requestDirection;
    }

    public String getRequestDirection() {
        return requestDirection;
    }
}
