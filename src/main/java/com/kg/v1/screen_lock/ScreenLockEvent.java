package com.kg.v1.screen_lock;

/**
 * Something happened on the lock screen (type: 3 and 12 from the treasure box, 8 and 9 from
 * the lock screen page).
 */
public class ScreenLockEvent {
    public int type;

    public ScreenLockEvent(int type) {
        this.type = type;
    }
}
