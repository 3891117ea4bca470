/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect), which can't be had:
 * QQ is never installed here, so login, shares and the profile request answer through the listener's
 * onError, later on the main looper. The token the app sets is kept. Called members only.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken token = new QQToken();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    /** QQ is not installed: the listener gets onError. */
    public int login(Activity activity, String scope, IUiListener listener) {
        UiError.notInstalled(listener);
        return -1;
    }

    /** QQ is not installed: the listener gets onError. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        UiError.notInstalled(listener);
    }

    /** QQ is not installed: the listener gets onError. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        UiError.notInstalled(listener);
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    /** No QQ screen ever runs, so no result is ours to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
