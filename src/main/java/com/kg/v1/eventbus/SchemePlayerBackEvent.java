package com.kg.v1.eventbus;

/**
 * A player opened by a scheme closed; the index pager goes to the given channel.
 */
public class SchemePlayerBackEvent {
    private final String channelId;

    public SchemePlayerBackEvent(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }
}
