package event;

import java.util.List;

/**
 * A page that listens on EventBus2: it names the events it wants and is told each of them.
 */
public interface EventObserver {

    /** Adds the names of the events this observer wants to filters. */
    void doFilters(List<String> filters);

    /** One of the wanted events, with its data (null for none); on the main thread. */
    void update(String eventName, Object data);
}
