/*
 * Holds, in a volatile field, the one DownloadStatusIface the download code calls; it may be set
 * from any thread, is read from download worker threads and is null until set.
 */
package com.mirovex.commponent.download;

/**
 * Holds the app's DownloadStatusIface for the download component.
 */
public final class BoBoDownloadServiceUtils {

    private static final BoBoDownloadServiceUtils INSTANCE = new BoBoDownloadServiceUtils();

    private volatile DownloadStatusIface statusListener;

    private BoBoDownloadServiceUtils() {
    }

    public static BoBoDownloadServiceUtils getInstance() {
        return INSTANCE;
    }

    public void setStatusListenerImp(DownloadStatusIface listener) {
        this.statusListener = listener;
    }

    public DownloadStatusIface getStatusListenerImp() {
        return statusListener;
    }
}
