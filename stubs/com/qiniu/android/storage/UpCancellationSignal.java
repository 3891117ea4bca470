/*
 * Small working replacement for the Qiniu cloud upload SDK's members that this app calls: a form
 * upload (multipart POST of token, key and file) through okhttp to the upload host that the
 * Configuration's zone names, with progress, cancel and retries. No resumable upload.
 */
package com.qiniu.android.storage;

public interface UpCancellationSignal {

    /** Asked while the file is sent; true stops the upload. */
    boolean isCancelled();
}
