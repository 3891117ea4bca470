package com.kg.v1.eventbus;

/**
 * A user action in the player (event), with its parameter.
 */
public class UserEventInPlayer {
    private final int event;
    private Object param;

    public UserEventInPlayer(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }
}
