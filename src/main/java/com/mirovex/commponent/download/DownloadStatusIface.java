package com.mirovex.commponent.download;

import android.content.Context;

import java.util.List;

/**
 * What the app does on download events: statistics, installing finished APKs and following
 * package broadcasts. Set with BoBoDownloadServiceUtils.setStatusListenerImp.
 */
public interface DownloadStatusIface {

    void postDownloadEvent(List<String> videoIds);

    void onDownloadProgress(int progress, String cacheKey, String url);

    void onDownloadTaskUpdate(String cacheKey, int state, int errorCode, String errorMsg, String performDesc);

    void onDownloadFinished(Context context, DownloadTask task);

    void onPackageBroadcast(Context context, String cacheKey, String pkg, String action);

    /** A command of the download component for the app; the app's answer, or null. */
    Object dispatchCommand(int cmdId, Object obj, Object... arg);

    /** Installs the downloaded apps whose install waited for the end of a play. */
    void installPendingApks();
}
