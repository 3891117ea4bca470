/*
 * Stand-in for the vivo push SDK, which can't be had: the device is reported as not supported,
 * initialize does nothing, and turnOnPush answers a failure code through the listener, later on
 * the main looper. Called members only.
 */
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushClient {

    /** The state turnOnPush reports: push is not supported on this device. */
    public static final int NOT_SUPPORTED = 101;

    private static PushClient sInstance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        return sInstance;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    public void turnOnPush(final IPushActionListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(NOT_SUPPORTED);
            }
        });
    }
}
