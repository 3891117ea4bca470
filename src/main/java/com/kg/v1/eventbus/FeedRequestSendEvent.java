package com.kg.v1.eventbus;

/**
 * A feed request has been sent; eventId tells which ("1" first load, "2" load more,
 * "3" refresh).
 */
public class FeedRequestSendEvent {
    public String eventId;

    public FeedRequestSendEvent(String eventId) {
        this.eventId = eventId;
    }
}
