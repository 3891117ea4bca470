/*
 * Stand-in for the OPPO (ColorOS) push SDK, which can't be had: push is reported as not supported,
 * and a register or getRegister call answers onRegister with a failure code and no token, later on
 * the main looper. Called members only.
 */
package com.coloros.mcssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.coloros.mcssdk.callback.PushAdapter;

import java.util.List;

public class PushManager {

    /** The code onRegister reports: push is not supported on this device. */
    public static final int NOT_SUPPORTED = -1;

    private static final PushManager INSTANCE = new PushManager();

    private PushAdapter callback;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushAdapter callback) {
        this.callback = callback;
        getRegister();
    }

    /** Answers the registered callback again: still no token. */
    public void getRegister() {
        final PushAdapter target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onRegister(NOT_SUPPORTED, "push is not supported on this device");
            }
        });
    }

    public void setAliases(List<String> aliases) {
    }
}
