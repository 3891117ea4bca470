/*
 * Stand-in for the ByteDance (Pangle) ad SDK, which can't be had: it serves no ads. Every load
 * answers through the caller's own onError (no fill), later on the main looper. Called members only.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public String getSDKVersion() {
        return "stand-in";
    }
}
