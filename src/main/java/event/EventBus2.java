/*
 * Delivers named events, with an optional data object, to registered observers and listeners on
 * the main thread. register() keeps each target once, with the filter names an EventObserver gives
 * at that moment, and postWithData() runs a dispatch over a snapshot of the registrations, at once
 * on the main thread and through a Handler from other threads.
 */
package event;

import android.os.Handler;
import android.os.Looper;

import events.EventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named events between the app and its game and reader pages. An EventObserver hears the events
 * it names in doFilters, an EventListener every event; both on the main thread.
 */
public class EventBus2 {

    private static final EventBus2 INSTANCE = new EventBus2();

    private static final class Entry {
        final Object target;
        final List<String> filters;

        Entry(Object target, List<String> filters) {
            this.target = target;
            this.filters = filters;
        }
    }

    /**
     * Copy-on-write, so registering and unregistering from any thread leave a dispatch that is
     * iterating undisturbed.
     */
    private final CopyOnWriteArrayList<Entry> entries = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private EventBus2() {
    }

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    /** Registers an EventObserver or an EventListener; a second registration changes nothing. */
    public void register(Object target) {
        if (target == null) {
            return;
        }
        for (Entry e : entries) {
            if (e.target == target) {
                return;
            }
        }
        List<String> filters = null;
        // filters are read once here; names an observer adds later are not seen until it is
        // unregistered and registered again. A target that is both an observer and a listener is
        // handled as an observer only.
        if (target instanceof EventObserver) {
            filters = new ArrayList<>();
            ((EventObserver) target).doFilters(filters);
        } else if (!(target instanceof EventListener)) {
            return;
        }
        entries.add(new Entry(target, filters));
    }

    public void unregister(Object target) {
        for (Entry e : entries) {
            if (e.target == target) {
                // Removing during the loop works because the iterator walks a snapshot.
                entries.remove(e);
            }
        }
    }

    public void post(String eventName) {
        postWithData(eventName, null);
    }

    public void postWithData(final String eventName, final Object data) {
        if (eventName == null) {
            return;
        }
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                for (Entry e : entries) {
                    if (e.target instanceof EventObserver) {
                        if (e.filters != null && e.filters.contains(eventName)) {
                            ((EventObserver) e.target).update(eventName, data);
                        }
                    } else if (e.target instanceof EventListener) {
                        ((EventListener) e.target).onEvent(eventName, data);
                    }
                }
            }
        };
        // From a background thread the events arrive later, after post returns, in the order they
        // were posted to the Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            main.post(dispatch);
        }
    }
}
