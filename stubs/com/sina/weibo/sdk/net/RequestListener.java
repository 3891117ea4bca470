/*
 * Stand-in for the Weibo SDK, which can't be had: Weibo is never installed here, so sign-in
 * answers through WbAuthListener.onFailure and API requests through onWeiboException, later on
 * the main looper. The token the app keeps is stored in its preferences. Called members only.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
