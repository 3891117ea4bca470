package com.mirovex.base;

import android.view.KeyEvent;

/**
 * A fragment that may handle the back key and key presses before its activity does. The
 * screen that is open registers a Listener here, which tells whether back may leave it.
 */
public interface BackKeyHandler {

    /**
     * True when the back press was consumed.
     */
    boolean onBackPressed();

    /**
     * True when the key event was consumed.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    int provideIdentity();

    interface Listener {
        boolean canExitOnBack();
    }

    static Registry getInstance() {
        return Registry.INSTANCE;
    }

    /**
     * Holds the Listener of the screen that is open.
     */
    final class Registry {
        private static final Registry INSTANCE = new Registry();

        private Listener listener;

        private Registry() {
        }

        public synchronized void register(Listener listener) {
            this.listener = listener;
        }

        public synchronized void unregister() {
            this.listener = null;
        }
    }
}
