/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect), which can't be had:
 * QQ is never installed here, so login and the profile request answer through the listener's
 * onError, later on the main looper. The token the app sets is kept. Called members only.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
