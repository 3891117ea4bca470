/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect), which can't be had:
 * QQ is never installed here, so login and the profile request answer through the listener's
 * onError, later on the main looper. The token the app sets is kept. Called members only.
 */
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    /** Answers the listener with "QQ is not installed", later on the main looper. */
    static void notInstalled(final IUiListener listener) {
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
