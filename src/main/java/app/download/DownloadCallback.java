package app.download;

/**
 * Told how a plugin download goes: its progress, then its end with the task's result code
 * (0 when the file is downloaded and in place).
 */
public interface DownloadCallback {

    void onProgress(DownloadItem item, long downloaded, long total);

    void onFinished(DownloadItem item, int code);
}
