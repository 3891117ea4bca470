package com.kg.v1.eventbus;

/**
 * Clears the red dot of one followed user (type 1: a topic).
 */
public class ReddotEvent {
    public String uid;
    public int type;

    public ReddotEvent(String uid) {
        this.uid = uid;
    }
}
