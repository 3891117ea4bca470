/*
 * Small working replacement for the Qiniu cloud upload SDK's members that this app calls: a form
 * upload (multipart POST of token, key and file) through okhttp to the upload host that the
 * Configuration's zone names, with progress, cancel and retries. No resumable upload.
 */
package com.qiniu.android.http;

/** The outcome of one upload: the HTTP status, or a negative code for a local failure. */
public final class ResponseInfo {

    public static final int NETWORK_ERROR = -1;
    public static final int CANCELLED = -2;
    public static final int FILE_ERROR = -3;
    public static final int INVALID_ARGUMENT = -4;

    public final int statusCode;
    /** The server's or the local error text; null on success. */
    public final String error;
    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    public boolean isCancelled() {
        return statusCode == CANCELLED;
    }
}
