/*
 * Stand-in for the Weibo SDK, which can't be had: Weibo is never installed here, so sign-in
 * answers through WbAuthListener.onFailure and API requests through onWeiboException, later on
 * the main looper. The token the app keeps is stored in its preferences. Called members only.
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    String uid = "";
    String token = "";
    long expiresTime;

    public Oauth2AccessToken() {
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
    }
}
