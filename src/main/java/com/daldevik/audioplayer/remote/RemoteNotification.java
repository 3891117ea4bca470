package com.daldevik.audioplayer.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * A notification that lives in the status bar while the app runs (remote views that the app
 * redraws), kept in one registry.
 */
public interface RemoteNotification {

    /** Redraws the notification from its last state. */
    void refreshNotification();

    void dismissNotification();

    class Registry {
        private static final Registry INSTANCE = new Registry();

        private final List<RemoteNotification> notifications = new ArrayList<>();

        public static Registry getInstance() {
            return INSTANCE;
        }

        public synchronized void register(RemoteNotification notification) {
            if (notification != null && !notifications.contains(notification)) {
                notifications.add(notification);
            }
        }
    }
}
