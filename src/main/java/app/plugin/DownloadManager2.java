package app.plugin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.download.DownloadCallback;
import app.download.DownloadItem;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * The plugin download queue. The server's plugin config queues each plugin it offers (enqueue),
 * and the queue starts once the whole config is read (checkPendingTasks); a plugin that is needed
 * at once starts now (startNow). Downloads run one at a time, in the order they started: a zip of
 * checked web resources through ZipDownloadTask, every other plugin through ThemeDownloadTask.
 * A download that failed on the network is kept and tried again, from where it stopped, when the
 * network is seen to work (refreshState, after a feed refresh).
 */
public class DownloadManager2 implements DownloadCallback {

    private static final String TAG = "DownloadManager2";

    private static volatile DownloadManager2 sInstance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Queued items by key, in the order they were queued. */
    private final LinkedHashMap<String, DownloadItem> pending = new LinkedHashMap<>();
    /** Items that failed on the network, by key. */
    private final LinkedHashMap<String, DownloadItem> failed = new LinkedHashMap<>();
    /** Keys of the items started and not finished yet. */
    private final Set<String> running = new HashSet<>();

    private DownloadManager2() {
    }

    public static DownloadManager2 getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager2.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager2();
                }
            }
        }
        return sInstance;
    }

    /** Starts the item's download now; false when one for its key runs already. */
    public synchronized boolean startNow(DownloadItem item) {
        pending.remove(item.getKey());
        return start(item);
    }

    /**
     * Queues the item until checkPendingTasks; a queued item of the same key is replaced. False
     * when one for its key runs already.
     */
    public synchronized boolean enqueue(DownloadItem item) {
        if (running.contains(item.getKey())) {
            return false;
        }
        failed.remove(item.getKey());
        pending.put(item.getKey(), item);
        return true;
    }

    /** Starts every queued download, in the order they were queued. */
    public synchronized void checkPendingTasks() {
        List<DownloadItem> items = new ArrayList<>(pending.values());
        pending.clear();
        for (DownloadItem item : items) {
            start(item);
        }
    }

    /** Starts again the downloads that failed on the network. */
    public synchronized void refreshState() {
        List<DownloadItem> items = new ArrayList<>(failed.values());
        failed.clear();
        for (DownloadItem item : items) {
            start(item);
        }
    }

    private boolean start(DownloadItem item) {
        if (!running.add(item.getKey())) {
            return false;
        }
        failed.remove(item.getKey());
        PluginTask<?> task;
        if (item instanceof ZipDownloadItem) {
            task = new ZipDownloadTask((ZipDownloadItem) item, this);
        } else {
            task = new ThemeDownloadTask((ThemeDownloadItem) item, this);
        }
        executor.execute(task);
        return true;
    }

    @Override
    public void onProgress(DownloadItem item, long downloaded, long total) {
    }

    @Override
    public synchronized void onFinished(DownloadItem item, int code) {
        running.remove(item.getKey());
        if (code == PluginTask.CODE_NETWORK_ERROR) {
            failed.put(item.getKey(), item);
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, item.getKey() + " finished with " + code);
        }
    }
}
