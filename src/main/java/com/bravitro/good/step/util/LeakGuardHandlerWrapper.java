package com.bravitro.good.step.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The lab's main-thread handler that holds its owner weakly, handing each message to a callback
 * while the owner lives. Wrap the callback in WeakCallback so it is held weakly as well.
 */
public class LeakGuardHandlerWrapper<T> extends video.yixia.tv.lab.utils.LeakGuardHandlerWrapper<T> {

    private final Handler.Callback callback;

    public LeakGuardHandlerWrapper(T owner, Handler.Callback callback) {
        super(owner);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (getOwner() != null && callback != null) {
            callback.handleMessage(msg);
        }
    }

    /** A callback held weakly: once collected, messages are dropped. */
    public static class WeakCallback implements Handler.Callback {

        private final WeakReference<Handler.Callback> callbackRef;

        public WeakCallback(Handler.Callback callback) {
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public boolean handleMessage(Message msg) {
            Handler.Callback callback = callbackRef.get();
            return callback != null && callback.handleMessage(msg);
        }
    }
}
