package com.mirovex.commponent.download;

/**
 * Told the outcome of one download operation, on the main thread: the task, the list or the
 * manager it concerns.
 */
public interface DownloadCallback {
    void onResult(Object result);
}
