package events;

/**
 * A page that hears every event posted on EventBus2.
 */
public interface EventListener {

    /** An event with its data (null for none); on the main thread. */
    void onEvent(String key, Object value);
}
