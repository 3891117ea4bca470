package com.mirovex.commponent.download;

/**
 * The states of a download task, and those of the app an APK task installs.
 */
public enum DownloadStatus {
    /** Added, not started yet. */
    DEFAULT,
    /** Queued to start. */
    STARTING,
    /** Waiting for a free download slot. */
    WAITING,
    DOWNLOADING,
    /** Paused by the user. */
    PAUSING,
    PAUSING_NO_NETWORK,
    PAUSING_NO_WIFI,
    PAUSING_SDFULL,
    PAUSING_SDREMOVE,
    FAILED,
    FINISHED,
    /** The downloaded APK's app is installed. */
    INSTALL,
    /** The downloaded APK's app is not installed (or was removed). */
    UNINSTALL,
    /** The task was deleted. */
    DELETE,
    /** An ad's download count-down is running. */
    COUNTTIMER
}
