package pr;

/**
 * Posted on the EventBus after the user's profile changed, so that pages showing it read it again.
 */
public class UserInfoRefreshEvent {
}
