/*
 * Stand-in for the Weibo SDK, which can't be had: Weibo is never installed here, so sign-in
 * answers through WbAuthListener.onFailure and API requests through onWeiboException, later on
 * the main looper. The token the app keeps is stored in its preferences. Called members only.
 */
package com.sina.weibo.sdk;

import android.content.Context;

public final class WbSdk {

    private WbSdk() {
    }

    /** Nothing to set up in the stand-in. */
    public static void checkInit() {
    }

    public static boolean isWbInstall(Context context) {
        return false;
    }
}
