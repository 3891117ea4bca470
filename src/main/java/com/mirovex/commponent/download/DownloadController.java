package com.mirovex.commponent.download;

import java.util.List;

/**
 * Hands download events from the app's screens and player to the download component: deleted
 * tasks go on to the app's DownloadStatusIface (which tells the screens), and the end of a play
 * lets downloads that wait start again and installs the apps that waited for it.
 */
public final class DownloadController {

    private static final DownloadController INSTANCE = new DownloadController();

    private volatile DownloadManager2 manager;

    private DownloadController() {
    }

    public static DownloadController getInstance() {
        return INSTANCE;
    }

    void attach(DownloadManager2 manager) {
        this.manager = manager;
    }

    public void onTasksDeleted(List<String> ids) {
        DownloadStatusIface iface = BoBoDownloadServiceUtils.getInstance().getStatusListenerImp();
        if (iface != null && ids != null && !ids.isEmpty()) {
            iface.postDownloadEvent(ids);
        }
    }

    public void deleteByIds(List<String> ids) {
        onTasksDeleted(ids);
    }

    public void onPlayFinished() {
        DownloadManager2 current = manager;
        if (current != null) {
            current.resumeWaiting();
        }
        DownloadStatusIface iface = BoBoDownloadServiceUtils.getInstance().getStatusListenerImp();
        if (iface != null) {
            iface.installPendingApks();
        }
    }
}
