package com.cmcm.cmgame.http;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Part of the game SDK stand-in: the request callbacks of each host (an activity, a fragment or
 * a LifecycleOwner) while their requests run.
 */
public final class LifecycleRegistry {

    /** A host that is neither an activity nor a fragment. */
    public interface LifecycleOwner {
    }

    private static final WeakHashMap<Object, List<Object>> CALLBACKS = new WeakHashMap<>();

    private LifecycleRegistry() {
    }

    public static synchronized void register(Object host, Object callback) {
        List<Object> list = CALLBACKS.get(host);
        if (list == null) {
            list = new ArrayList<>();
            CALLBACKS.put(host, list);
        }
        list.add(callback);
    }

    public static synchronized void unregister(Object host, Object callback) {
        List<Object> list = CALLBACKS.get(host);
        if (list != null) {
            list.remove(callback);
            if (list.isEmpty()) {
                CALLBACKS.remove(host);
            }
        }
    }
}
