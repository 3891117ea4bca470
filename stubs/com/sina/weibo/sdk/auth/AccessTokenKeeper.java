/*
 * Stand-in for the Weibo SDK, which can't be had: Weibo is never installed here, so sign-in
 * answers through WbAuthListener.onFailure and API requests through onWeiboException, later on
 * the main looper. The token the app keeps is stored in its preferences. Called members only.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the Weibo token in the app's preferences. */
public final class AccessTokenKeeper {

    private static final String PREFERENCES = "weibo_access_token";

    private AccessTokenKeeper() {
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        preferences(context).edit()
                .putString("uid", token.uid)
                .putString("access_token", token.token)
                .putLong("expires_time", token.expiresTime)
                .apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (context == null) {
            return token;
        }
        SharedPreferences preferences = preferences(context);
        token.uid = preferences.getString("uid", "");
        token.token = preferences.getString("access_token", "");
        token.expiresTime = preferences.getLong("expires_time", 0);
        return token;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
