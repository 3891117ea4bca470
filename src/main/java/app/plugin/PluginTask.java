package app.plugin;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import app.download.DownloadCallback;
import app.download.DownloadItem;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * Downloads one plugin item's file to its path, resuming a partial file left by an earlier try
 * where the server allows it, then unpacks it (processDownloaded) and records it
 * (onDownloadSuccess). The result code goes to the callback: CODE_SUCCESS, or why it failed.
 */
public class PluginTask<T extends DownloadItem> implements Runnable {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NETWORK_ERROR = 100;
    /** The file came but is not the one expected (its check failed). */
    public static final int CODE_CHECK_FAILED = 101;
    public static final int CODE_FILE_ERROR = 102;
    public static final int CODE_CANCELLED = 103;

    private static final String TAG = "PluginTask";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    protected final DownloadItem item;
    private final DownloadCallback callback;
    private volatile boolean cancelled;

    public PluginTask(@NonNull T item, @Nullable DownloadCallback callback) {
        this.item = item;
        this.callback = callback;
    }

    public DownloadItem getItem() {
        return item;
    }

    /** Stops the download; the partial file stays, and the next task for the item resumes it. */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        int code = download();
        if (code == CODE_SUCCESS) {
            code = processDownloaded();
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, item.getName() + " finished: " + code);
        }
        if (callback != null) {
            callback.onFinished(item, code);
        }
    }

    private int download() {
        File target = new File(item.getPath());
        File part = new File(item.getPath() + DownloadItem.PART_SUFFIX);
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return CODE_FILE_ERROR;
        }
        long have = part.isFile() ? part.length() : 0;
        Request.Builder request = new Request.Builder().url(item.getSourceUrl());
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        Response response;
        try {
            response = CLIENT.newCall(request.build()).execute();
        } catch (IOException | IllegalArgumentException e) {
            return CODE_NETWORK_ERROR;
        }
        try {
            ResponseBody body = response.body();
            if (response.code() == 416 && have > 0) {
                // The partial file is no part of what the server has now: start over next time.
                part.delete();
                return CODE_NETWORK_ERROR;
            }
            if (!response.isSuccessful() || body == null) {
                return CODE_NETWORK_ERROR;
            }
            boolean append = response.code() == 206;
            long total = body.contentLength() < 0 ? -1 : body.contentLength() + (append ? have : 0);
            long done = append ? have : 0;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(part, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return CODE_CANCELLED;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (callback != null) {
                        callback.onProgress(item, done, total);
                    }
                }
            } finally {
                out.close();
            }
            if (total >= 0 && done != total) {
                return CODE_NETWORK_ERROR;
            }
        } catch (IOException e) {
            return CODE_NETWORK_ERROR;
        } finally {
            response.close();
        }
        target.delete();
        return part.renameTo(target) ? CODE_SUCCESS : CODE_FILE_ERROR;
    }

    /**
     * Unpacks the downloaded zip into its folder and records that folder; on failure the folder's
     * download is deleted.
     */
    protected int processDownloaded() {
        File zip = new File(item.getPath());
        if (!FileUtils.unZip(zip.getPath(), zip.getParent())) {
            item.deleteSaveFile();
            return CODE_FILE_ERROR;
        }
        FileUtils.deleteFile(zip);
        return onDownloadSuccess(zip.getParent() + File.separator);
    }

    /** Records the plugin's new files at path; returns the task's result code. */
    protected int onDownloadSuccess(String path) {
        return CODE_SUCCESS;
    }
}
