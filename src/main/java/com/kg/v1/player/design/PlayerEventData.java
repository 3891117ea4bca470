package com.kg.v1.player.design;

/**
 * What an event carries: a flag, a number and one object (a media item, an ad, a message, ...),
 * which the receiver reads back as the type it expects.
 */
public class PlayerEventData {

    private boolean flag;
    private int intValue;
    private Object payload;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPayload() {
        return (T) payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
