package observer;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {

    /**
     * The nested holder class is initialized on the first getInstance call, which creates the
     * single instance lazily without explicit locking.
     */
    private static final class Holder {
        private static final ListenerRegistry instance = new ListenerRegistry();
    }

    public static ListenerRegistry getInstance() {
        return Holder.instance;
    }


    private List<Listener> listeners = new ArrayList<>();

    private ListenerRegistry() {

    }

    public interface Listener {

        void onEvent();
    }

    /**
     * This loops while holding the lock. A listener that adds or clears on the same thread from
     * onEvent causes a ConcurrentModificationException.
     */
    synchronized public void notifyListeners() {
        for (Listener l : listeners) {
            if (l != null) {
                l.onEvent();
            }
        }
    }

    synchronized public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    synchronized public void clearListeners() {
        listeners.clear();
    }

}
