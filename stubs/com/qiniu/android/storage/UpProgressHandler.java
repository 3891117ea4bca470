/*
 * Replacement for the Qiniu cloud upload SDK (com.qiniu.android), which the registry does not serve:
 * a small working stand-in with only the members this project calls, written from its callers. It
 * uploads a file as one multipart form POST (token, key, file) through OkHttp.
 */
package com.qiniu.android.storage;

/** Told how far an upload has got, from 0 to 1. */
public interface UpProgressHandler {
    void progress(String key, double percent);
}
