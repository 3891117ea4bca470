package event;

import common.model.PlaybackEvent;

/**
 * A login answer as LoginStateManager posts it, its state the result code: 0 logged in, 1 the
 * login page closed without a login, 1 or 2 failed, 3 logged out. Subscribers of PlaybackEvent
 * receive it too.
 */
public class UserLoginEvent extends PlaybackEvent {

    public UserLoginEvent(int state, int from) {
        super(state, from);
    }

    public int getState() {
        return getPosition();
    }
}
