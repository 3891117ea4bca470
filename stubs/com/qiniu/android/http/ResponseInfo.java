/*
 * Replacement for the Qiniu cloud upload SDK (com.qiniu.android), which the registry does not serve:
 * a small working stand-in with only the members this project calls, written from its callers. It
 * uploads a file as one multipart form POST (token, key, file) through OkHttp.
 */
package com.qiniu.android.http;

/** The outcome of an upload: the HTTP status, or a negative code for a local failure. */
public final class ResponseInfo {
    /** The request could not be sent or answered. */
    public static final int NETWORK_ERROR = -1;
    /** The caller cancelled the upload. */
    public static final int CANCELLED = -2;
    /** The file to upload is missing or unreadable. */
    public static final int FILE_ERROR = -3;
    /** Arguments such as the token were missing. */
    public static final int INVALID_ARGUMENT = -4;

    public final int statusCode;
    public final String error;
    public final String body;

    public ResponseInfo(int statusCode, String error, String body) {
        this.statusCode = statusCode;
        this.error = error;
        this.body = body;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    public boolean isCancelled() {
        return statusCode == CANCELLED;
    }

    public boolean needRetry() {
        return statusCode == NETWORK_ERROR || statusCode >= 500;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
