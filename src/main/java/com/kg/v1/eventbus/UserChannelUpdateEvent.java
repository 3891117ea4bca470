/*
 * Carries one flag, fixed at construction, that tells receivers whether the content itself was
 * updated.
 */
package com.kg.v1.eventbus;

/**
 * The user channel's content changed.
 */
public class UserChannelUpdateEvent {
    private final boolean contentUpdated;

    public UserChannelUpdateEvent(boolean contentUpdated) {
        this.contentUpdated = contentUpdated;
    }

    public boolean isContentUpdated() {
        return contentUpdated;
    }
}
