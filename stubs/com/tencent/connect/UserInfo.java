/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect), which can't be had:
 * QQ is never installed here, so login and the profile request answer through the listener's
 * onError, later on the main looper. The token the app sets is kept. Called members only.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    /** No QQ service here: the listener gets onError. */
    public void getUserInfo(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "QQ is not installed", "the QQ SDK is a stand-in"));
            }
        });
    }
}
