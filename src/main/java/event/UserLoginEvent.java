package event;

/**
 * The user logged in (state 1) or out (state 0).
 */
public class UserLoginEvent {

    private final int state;

    public UserLoginEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
