/*
 * Stand-in for the Weibo SDK, which can't be had: Weibo is never installed here, so sign-in
 * answers through WbAuthListener.onFailure and API requests through onWeiboException, later on
 * the main looper. The token the app keeps is stored in its preferences. Called members only.
 */
package com.sina.weibo.sdk.net;

/** The stand-in sends no request, so the parameters are not kept. */
public class WeiboParameters {

    public WeiboParameters(String appKey) {
    }

    public void put(String key, String value) {
    }

    public void put(String key, long value) {
    }
}
