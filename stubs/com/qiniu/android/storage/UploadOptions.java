/*
 * Replacement for the Qiniu cloud upload SDK (com.qiniu.android), which the registry does not serve:
 * a small working stand-in with only the members this project calls, written from its callers. It
 * uploads a file as one multipart form POST (token, key, file) through OkHttp.
 */
package com.qiniu.android.storage;

import java.util.Collections;
import java.util.Map;

/** Extra form fields, the file's MIME type, and who hears progress and may cancel. */
public final class UploadOptions {
    final Map<String, String> params;
    final String mimeType;
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params == null ? Collections.<String, String>emptyMap() : params;
        this.mimeType = mimeType == null ? "application/octet-stream" : mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }

    static UploadOptions defaultOptions() {
        return new UploadOptions(null, null, false, null, null);
    }
}
