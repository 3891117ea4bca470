package com.mirovex.commponent.download;

/**
 * Registered under a key with DownloadManager2; told on the main thread when one task changes
 * (what is 4613) and when the task list as a whole changes (what is 4614); the pages take what
 * as their message code.
 */
public interface DownloadListener {

    void onTaskStatusChanged(DownloadTask task, int what);

    void onAllStatusChanged(int what);
}
