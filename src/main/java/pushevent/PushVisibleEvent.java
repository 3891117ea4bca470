package pushevent;

/**
 * Posted on the EventBus when the welcome screen gives way, so that pending push popups may show.
 */
public class PushVisibleEvent {
}
