/*
 * Stand-in for the Xiaomi push SDK (MiPush), which can't be had: registration does nothing and no
 * token or message ever arrives. Called members only.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void reportMessageClicked(Context context, String messageId) {
    }
}
