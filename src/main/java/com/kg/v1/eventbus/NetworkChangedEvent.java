package com.kg.v1.eventbus;

/**
 * The network became available (enable true) or was lost.
 */
public class NetworkChangedEvent {
    public boolean enable;

    public NetworkChangedEvent(boolean enable) {
        this.enable = enable;
    }
}
