/*
 * A Handler that holds its owner only through a WeakReference, so pending messages don't keep the
 * owner reachable. A message is dispatched only while the owner still exists and
 * ThreadUtils2.isAlive accepts it; otherwise it is dropped silently. The main looper is the
 * default. WeakCallback likewise holds a Callback weakly.
 */
package app.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Uses weak reference to hold instance
 */
public class WeakHandler<T> extends Handler {
    /**
     * Assigned once in the constructor and never null afterwards.
     */
    private final WeakReference<T> ownerRef;

    public WeakHandler(T ownerInstance) {
        this(ownerInstance, Looper.getMainLooper(), null);
    }

    public WeakHandler(T ownerInstance, Callback callback) {
        this(ownerInstance, Looper.getMainLooper(), callback);
    }

    public WeakHandler(T ownerInstance, Looper looper, Callback callback) {
        super(looper, callback);
        // A null owner is rejected because such a handler would drop every message.
        if (ownerInstance == null) {
            throw new NullPointerException("ownerInstance is null");
        }
        ownerRef = new WeakReference<T>(ownerInstance);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Messages are dropped once the owner is collected or no longer alive
        if (ownerRef != null) {
            T owner = ownerRef.get();
            if (owner != null && ThreadUtils2.isAlive(owner)) super.dispatchMessage(msg);
        }
    }

    @Nullable
    public T getOwner() {
        return ownerRef != null ? ownerRef.get() : null;
    }

    /**
     * Like getOwner, this still returns null once the owner has been collected.
     */
    public T getOwnerUnchecked() {
        return ownerRef.get();
    }


    public static class WeakCallback implements Callback {

        /**
         * The caller must keep a strong reference to the callback elsewhere; otherwise it can be
         * collected and messages fall through.
         */
        private WeakReference<Callback> callbackRef;

        public WeakCallback(@NonNull Callback mCallback) {
            this.callbackRef = new WeakReference<>(mCallback);
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (callbackRef != null) {
                Callback callback = callbackRef.get();
                if (callback != null) {
                    return callback.handleMessage(msg);
                }
            }
            // Returning false makes Handler go on to its own handleMessage.
            return false;
        }
    }
}
