package com.kg.v1.eventbus;

/**
 * A card on the lock screen was used (type 1: a video card was clicked).
 */
public class ScreenLockCardEvent {
    public int type;

    public ScreenLockCardEvent(int type) {
        this.type = type;
    }
}
