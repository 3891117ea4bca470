package com.kg.v1.eventbus;

/**
 * A feed page of the given source has finished a refresh.
 */
public class FeedRefreshCompleteEvent {
    private final int fromSource;

    public FeedRefreshCompleteEvent(int fromSource) {
        this.fromSource = fromSource;
    }

    public int getFromSource() {
        return fromSource;
    }
}
