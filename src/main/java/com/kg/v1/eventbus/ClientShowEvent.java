package com.kg.v1.eventbus;

/**
 * Starts (true) or stops (false) counting client shows for the page of the given source.
 */
public class ClientShowEvent {
    public int fromSource;
    public boolean startCalculateClientShow;

    public ClientShowEvent(int fromSource, boolean startCalculateClientShow) {
        this.fromSource = fromSource;
        this.startCalculateClientShow = startCalculateClientShow;
    }
}
