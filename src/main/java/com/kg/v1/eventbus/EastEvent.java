package com.kg.v1.eventbus;

/**
 * An event for the news (east) pager; thirdSDK is true when it comes from a third-party card.
 */
public class EastEvent {
    private final int event;
    private final boolean thirdSDK;

    public EastEvent(int event) {
        this(event, false);
    }

    public EastEvent(int event, boolean thirdSDK) {
        this.event = event;
        this.thirdSDK = thirdSDK;
    }

    public int getEvent() {
        return event;
    }

    public boolean isThirdSDK() {
        return thirdSDK;
    }
}
