/*
 * Stand-in for the OPPO (ColorOS) push SDK, which can't be had: push is reported as not supported,
 * and a register or getRegister call answers onRegister with a failure code and no token, later on
 * the main looper. Called members only.
 */
package com.coloros.mcssdk.callback;

import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.List;

/** The push callbacks, each doing nothing unless overridden. */
public class PushAdapter {

    public void onRegister(int code, String registerId) {
    }

    public void onSetAliases(int code, List<SubscribeResult> aliases) {
    }

    public void onGetPushStatus(int code, int status) {
    }

    public void onGetNotificationStatus(int code, int status) {
    }
}
