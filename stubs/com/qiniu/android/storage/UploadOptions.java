/*
 * Small working replacement for the Qiniu cloud upload SDK's members that this app calls: a form
 * upload (multipart POST of token, key and file) through okhttp to the upload host that the
 * Configuration's zone names, with progress, cancel and retries. No resumable upload.
 */
package com.qiniu.android.storage;

import java.util.Map;

public class UploadOptions {

    /** Custom variables; only keys starting with "x:" are sent. */
    final Map<String, String> params;
    final String mimeType;
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType == null || mimeType.isEmpty() ? "application/octet-stream" : mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
