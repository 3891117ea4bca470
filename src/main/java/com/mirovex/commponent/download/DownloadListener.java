package com.mirovex.commponent.download;

/**
 * Registered under a key with DownloadManager2; told on the main thread when one task changes
 * (what is the task's new DownloadStatus ordinal) and when the task list as a whole changes.
 */
public interface DownloadListener {

    void onTaskStatusChanged(DownloadTask task, int what);

    void onAllStatusChanged(int what);
}
