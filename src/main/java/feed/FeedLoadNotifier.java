/*
 * A single shared notifier that forwards one cards-loaded call to every registered listener, over
 * a copy-on-write list.
 */
package feed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners that a page of feed cards was loaded.
 */
public final class FeedLoadNotifier {

    public interface Listener {
        void onCardsLoaded();
    }

    private static final FeedLoadNotifier INSTANCE = new FeedLoadNotifier();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private FeedLoadNotifier() {
    }

    public static FeedLoadNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            // addIfAbsent keeps each listener once, so registering twice still gives one call per
            // load.
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onCardsLoaded() {
        // Loops over a snapshot: a listener added or removed during the loop counts from the next
        // call.
        for (Listener l : listeners) {
            l.onCardsLoaded();
        }
    }
}
