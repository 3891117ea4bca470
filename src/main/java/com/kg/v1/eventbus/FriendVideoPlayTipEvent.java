package com.kg.v1.eventbus;

/**
 * Shows (1) or hides (2) the play tip on the friends page.
 */
public class FriendVideoPlayTipEvent {
    private final int type;

    public FriendVideoPlayTipEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
