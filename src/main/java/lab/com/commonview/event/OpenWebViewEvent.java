package lab.com.commonview.event;

/**
 * Asks the main screen to open the user agreement (SERVICE) or the privacy policy (PRIVACY).
 */
public class OpenWebViewEvent {

    public enum EventType {
        SERVICE,
        PRIVACY
    }

    public EventType type;

    public OpenWebViewEvent(EventType type) {
        this.type = type;
    }
}
