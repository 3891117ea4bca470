package com.kg.v1.screen_lock;

/**
 * Something happened on the lock screen (type: 3 and 12 from the treasure box, 8 and 9 from
 * the lock screen page). The battery event (type 10) also carries the battery's charge (0 to 1),
 * whether it is charging (1) or not (0), and its status text.
 */
public class ScreenLockEvent {
    public int type;
    public float batteryLevel;
    public int chargeState;
    public String batteryStatus;

    public ScreenLockEvent(int type) {
        this.type = type;
    }
}
