/*
 * Keeps an ordered map of download tasks keyed by id and runs each started task on a two-thread
 * pool that streams the HTTP response into the task's file. Every status change is recorded in the
 * task, in a JSON store and to the listeners. A task is added (id, file name and path filled in,
 * then stored), then startTask checks pause, free space and network and queues a future in
 * running, then fetch tries the main url and then the backup url. Along the way change and
 * progress post listener calls to the main thread. pauseTask, setPaused and remove cancel the
 * future, which interrupts the worker, and fetch turns that into a quiet stop. The context and the
 * stored tasks are loaded lazily by context() the first time any context is known.
 */
package com.mirovex.commponent.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import applike.AppServiceProvider;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import tv.yixia.component.third.net.okhttp.BbNetModuleProxy;
import tv.yixia.component.third.net.utils.GsonUtils;

import notification.NotificationBuilders;

import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.AppUtils;

/**
 * The download component ("component.bobo.download", the service its AppLike provides):
 * downloads feed videos and ads' APKs into the app's download folder, two at a time, resuming a
 * partial file where the server allows it. Tasks survive restarts in a JSON file beside the
 * downloads. Listeners registered under a key
 * and the app's DownloadStatusIface hear every change on the main thread. The context is the one
 * given to init, or else the application context the net layer was set up with.
 */
public class DownloadManager2 implements AppServiceProvider {

    /**
     * Folder under the app's external files dir, or its internal one; the JSON store lives in it
     * next to the downloads.
     */
    private static final String FOLDER = "bobo_download";
    private static final String STORE = "tasks.json";
    /**
     * Thread count of the executor. Tasks started beyond it stay WAITING in the executor's queue,
     * and in running, until a thread takes them.
     */
    private static final int PARALLEL = 2;
    /**
     * Least gap between progress reports within one download; it is also the window the speed is
     * measured over.
     */
    private static final long NOTIFY_INTERVAL_MS = 500;
    /** The codes listeners are told, which the pages take as their message codes: one task changed, the list changed. */
    private static final int TASK_CHANGED = 4613;
    private static final int TASKS_CHANGED = 4614;
    /** The tap on a finished app's notification: the app's DownloadStatusIface installs it. */
    static final String ACTION_APK_INSTALL = "video.perfection.com.commonbusiness.APK_DOWNLOAD_INSTALL";

    /**
     * Insertion order is kept, so the lookups that scan (by download id or by package) return the
     * earliest added match. Iterating this map needs a lock on it, which getAllTasks and
     * getTaskIds take.
     */
    private final Map<String, DownloadTask> tasks = Collections.synchronizedMap(new LinkedHashMap<String, DownloadTask>());
    /**
     * Keyed, so a page that registers again under the same key replaces its old listener; the
     * concurrent map lets registration happen while notifyTask iterates on the main thread.
     */
    private final Map<String, DownloadListener> listeners = new ConcurrentHashMap<>();
    /**
     * Task id to its queued or running future; while a task is here, startTask and resumeWaiting
     * never queue it again.
     */
    private final Map<String, Future<?>> running = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(PARALLEL);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Only an application context is stored, so no screen is held; null until init or context()
     * finds one.
     */
    private volatile Context context;
    private volatile boolean mobileNetTipEnabled = true;
    /**
     * Set by setPaused and read by startTask from any thread.
     */
    private volatile boolean paused;
    /**
     * Weak, so a screen given here can still be collected; it serves only as the last source of a
     * context.
     */
    private java.lang.ref.WeakReference<android.app.Activity> activityRef;
    /**
     * Guarded by this object's lock; it makes load run once, although both init and context() call
     * it.
     */
    private boolean loaded;

    public DownloadManager2() {
        // Each new instance replaces the one that DownloadController hands play-end events to.
        DownloadController.getInstance().attach(this);
    }

    /** Sets the context and reads the stored tasks; tasks left running wait for resumeAll. */
    public synchronized void init(Context context) {
        if (context != null) {
            // The application context is kept even when an activity is passed. A null context
            // leaves any earlier one in place, and load is still tried.
            this.context = context.getApplicationContext();
        }
        load();
    }

    private synchronized Context context() {
        // Fallback order: the context from init, then the net layer's application context, then
        // the registered activity's application context.
        if (context == null) {
            context = BbNetModuleProxy.getInstance().getApplicationContext();
        }
        android.app.Activity activity = activityRef == null ? null : activityRef.get();
        if (context == null && activity != null) {
            context = activity.getApplicationContext();
        }
        // The first call that finds a context also reads the stored tasks and registers the
        // package receiver, so methods that go through context() work without init.
        if (!loaded && context != null) {
            load();
        }
        return context;
    }

    private synchronized void load() {
        if (loaded || context == null) {
            return;
        }
        // Set before any work, so a failed read still counts as loaded and this instance registers
        // its receivers only once.
        loaded = true;
        File store = new File(getDownloadDirectory(context), STORE);
        List<DownloadTask> stored = null;
        if (store.isFile()) {
            try {
                stored = GsonUtils.fromJson(new String(java.nio.file.Files.readAllBytes(store.toPath()), "UTF-8"),
                        new TypeToken<List<DownloadTask>>() { }.getType());
            } catch (IOException e) {
                // A read error leaves stored null, so the map starts empty.
                stored = null;
            }
        }
        if (stored != null) {
            for (DownloadTask task : stored) {
                // No worker survives a restart, so tasks that were mid-download are marked WAITING
                // and start again through resumeWaiting or resumeAll. Their partial files let
                // fetch continue with a Range request.
                if (task.status == DownloadStatus.DOWNLOADING || task.status == DownloadStatus.STARTING) {
                    task.status = DownloadStatus.WAITING;
                }
                task.speed = 0;
                tasks.put(task.id, task);
            }
        }
        // Package events need the package data scheme. The install broadcast carries no data, so
        // it needs its own filter without a scheme to match. Both filters go to the same receiver.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        PackageReceiver receiver = new PackageReceiver();
        context.registerReceiver(receiver, filter);
        context.registerReceiver(receiver, new IntentFilter(ACTION_APK_INSTALL));
    }

    /**
     * Rewrites the whole store from a copy of the map; being synchronized keeps worker threads
     * that call change from writing the file at the same time.
     */
    private synchronized void save() {
        Context ctx = context();
        if (ctx == null) {
            return;
        }
        List<DownloadTask> snapshot = getAllTasks();
        File store = new File(getDownloadDirectory(ctx), STORE);
        try (OutputStream out = new FileOutputStream(store)) {
            out.write(GsonUtils.toJson(snapshot).getBytes("UTF-8"));
        } catch (IOException ignored) {
            // kept in memory; written again on the next change
        }
    }

    // ------------------------------------------------------------------ adding, starting, pausing

    /** Adds the task (once per id) and starts it; the callback gets the task as stored. */
    public void addTask(Context context, DownloadTask task, DownloadCallback callback) {
        if (context != null && this.context == null) {
            init(context);
        }
        // For a known id, add returns the stored task, so adding the same id again starts that
        // task rather than adding a second one. startTask leaves it alone if it is FINISHED or
        // running.
        DownloadTask stored = add(task);
        if (stored != null) {
            startTask(stored);
            notifyTasksChanged();
        }
        // The callback still runs, with null, when the task had no usable id.
        callBack(callback, stored);
    }

    /** Adds each task and starts it; the callback gets the list as stored. */
    public void addTasks(Context context, boolean silent, List<DownloadTask> newTasks, DownloadCallback callback) {
        if (context != null && this.context == null) {
            init(context);
        }
        List<DownloadTask> added = new ArrayList<>();
        if (newTasks != null) {
            for (DownloadTask task : newTasks) {
                DownloadTask stored = add(task);
                if (stored != null) {
                    added.add(stored);
                    startTask(stored);
                }
            }
        }
        // Listeners are told even when nothing was added.
        notifyTasksChanged();
        callBack(callback, added);
    }

    private DownloadTask add(DownloadTask task) {
        if (task == null) {
            return null;
        }
        if (TextUtils.isEmpty(task.id)) {
            // Id fallback order: downloadId, then videoId, then downloadUrl. For example, with no
            // id and no downloadId but videoId "v9", the id becomes "v9".
            task.id = !TextUtils.isEmpty(task.downloadId) ? task.downloadId
                    : !TextUtils.isEmpty(task.videoId) ? task.videoId : task.downloadUrl;
        }
        if (TextUtils.isEmpty(task.id)) {
            return null;
        }
        DownloadTask existing = tasks.get(task.id);
        if (existing != null) {
            return existing;
        }
        if (TextUtils.isEmpty(task.taskId)) {
            task.taskId = task.id;
        }
        if (TextUtils.isEmpty(task.fileName)) {
            // Example: a video with id "a/b:c" gets the file name "a_b_c.mp4"; an APK task gets
            // ".apk" instead.
            task.fileName = safeName(task.id) + (task.isApk() ? ".apk" : ".mp4");
        }
        Context ctx = context();
        if (ctx != null) {
            // Without a context, filePath stays as given; if it is empty, fetch later fails the
            // task with "no url or folder".
            task.filePath = new File(getDownloadDirectory(ctx), task.fileName).getPath();
        }
        task.createTime = System.currentTimeMillis();
        // New tasks start as DEFAULT, and the startTask that callers run next moves them on.
        task.status = DownloadStatus.DEFAULT;
        tasks.put(task.id, task);
        save();
        return task;
    }

    private static String safeName(String id) {
        // Each character other than a letter, digit, dot, underscore or hyphen becomes an
        // underscore, so an id such as a URL yields a single file name inside the download folder.
        return id.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** Starts (or resumes) the task with this id; the callback gets the task, or null if there is none. */
    public void start(String id, DownloadCallback callback) {
        DownloadTask task = id == null ? null : tasks.get(id);
        if (task != null) {
            startTask(task);
        }
        callBack(callback, task);
    }

    /** Queues the task for download unless it is running or done; while paused it only waits. */
    public void startTask(DownloadTask task) {
        // The task is looked up by id, so a caller's copy acts on the stored instance; an unknown
        // task is ignored.
        final DownloadTask stored = task == null ? null : tasks.get(task.id);
        if (stored == null || stored.status == DownloadStatus.FINISHED || running.containsKey(stored.id)) {
            return;
        }
        // The checks run in order: global pause, free space, network. Each one leaves a status
        // that resumeWaiting picks up later.
        if (paused) {
            change(stored, DownloadStatus.WAITING, 0, null);
            return;
        }
        if (isSdCardFull()) {
            change(stored, DownloadStatus.PAUSING_SDFULL, 0, null);
            return;
        }
        if (!NetWorkTypeUtils.isNetworkAvailable(context())) {
            change(stored, DownloadStatus.PAUSING_NO_NETWORK, 0, null);
            return;
        }
        // WAITING until a pool thread runs the task; fetch then switches it to DOWNLOADING.
        change(stored, DownloadStatus.WAITING, 0, null);
        // In running before it can start, so its own removal when done never comes first.
        FutureTask<Void> future = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                download(stored);
            }
        }, null) {
            @Override
            protected void done() {
                // The two-argument remove drops the entry only while it still maps to this future.
                // If the task was paused and started again, the newer future stays in running.
                running.remove(stored.id, this);
            }
        };
        running.put(stored.id, future);
        executor.execute(future);
    }

    /** Stops the task's download; it keeps what it has so far. */
    public void pauseTask(DownloadTask task) {
        DownloadTask stored = task == null ? null : tasks.get(task.id);
        if (stored == null || stored.status == DownloadStatus.FINISHED) {
            return;
        }
        // Removing before cancelling lets startTask queue the task again at once. cancel(true)
        // interrupts the worker, and fetch then ends quietly, leaving the partial file for the
        // next Range request.
        Future<?> future = running.remove(stored.id);
        if (future != null) {
            future.cancel(true);
        }
        // PAUSING marks the user's pause, which resumeWaiting does not restart.
        change(stored, DownloadStatus.PAUSING, 0, null);
    }

    public void resumeTask(DownloadTask task) {
        startTask(task);
    }

    /** Starts again the tasks that wait (for a slot, the network or space); not those the user paused. */
    void resumeWaiting() {
        for (DownloadTask task : getAllTasks()) {
            boolean waiting = task.status == DownloadStatus.WAITING || task.status == DownloadStatus.PAUSING_NO_NETWORK
                    || task.status == DownloadStatus.PAUSING_SDFULL;
            // Tasks already in running are skipped, so a queued future is never doubled.
            if (waiting && !running.containsKey(task.id)) {
                startTask(task);
            }
        }
    }

    public void resumeAll() {
        resumeWaiting();
    }

    /** While paused, nothing new starts and running downloads stop, to go on after resumeAll. */
    public void setPaused(boolean paused) {
        this.paused = paused;
        // Only tasks that have a future are touched, and they become WAITING, so resumeAll
        // restarts them. Passing false starts nothing by itself.
        if (paused) {
            for (DownloadTask task : getAllTasks()) {
                Future<?> future = running.remove(task.id);
                if (future != null) {
                    future.cancel(true);
                    change(task, DownloadStatus.WAITING, 0, null);
                }
            }
        }
    }

    /** The screen whose context the component falls back to before it has one; null when it goes. */
    public synchronized void setActivity(android.app.Activity activity) {
        this.activityRef = activity == null ? null : new java.lang.ref.WeakReference<>(activity);
    }

    /** True when the download folder has less than 50 MB free. */
    public boolean isSdCardFull() {
        Context ctx = context();
        if (ctx == null) {
            return false;
        }
        // 50L * 1024 * 1024 = 52,428,800 bytes; the long literal keeps the product in long
        // arithmetic.
        return new File(getDownloadDirectory(ctx)).getUsableSpace() < 50L * 1024 * 1024;
    }

    private void download(DownloadTask task) {
        String url = task.downloadUrl;
        try {
            // The backup url is tried once, and only when the first attempt returned false and the
            // backup differs from it. A pause ends both attempts through the exception.
            if (!fetch(task, url) && !TextUtils.isEmpty(task.backupUrl) && !task.backupUrl.equals(url)) {
                fetch(task, task.backupUrl);
            }
        } catch (InterruptedIOException e) {
            // paused
        }
    }

    /**
     * A private checked marker that only carries a pause out of fetch; it is not java.io's class
     * of that name.
     */
    private static final class InterruptedIOException extends Exception {
    }

    /** One attempt from the url; false when it failed in a way the backup url may fix. */
    private boolean fetch(DownloadTask task, String url) throws InterruptedIOException {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(task.filePath)) {
            change(task, DownloadStatus.FAILED, -1, "no url or folder");
            return false;
        }
        File file = new File(task.filePath);
        // The length of the file on disk is the resume point; for example, 400 bytes on disk sends
        // Range bytes=400-.
        long have = file.isFile() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        change(task, DownloadStatus.DOWNLOADING, 0, null);
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                change(task, DownloadStatus.FAILED, response.code(), "http " + response.code());
                return false;
            }
            // Appends only when the server answered 206 Partial Content to a range request. A 200
            // rewrites the file from the start, even when part of it was there.
            boolean append = response.code() == 206 && have > 0;
            long length = body.contentLength();
            // contentLength is -1 when unknown, and then the total stays -1. Example: 400 bytes
            // kept and a 206 with 600 left give totalSize 1000, and counting starts at 400.
            task.totalSize = length < 0 ? -1 : (append ? have + length : length);
            long done = append ? have : 0;
            byte[] buffer = new byte[16 * 1024];
            long lastNotify = 0;
            long lastBytes = done;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read returns, so a cancel takes effect at the next chunk,
                    // or when the blocked read throws.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedIOException();
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (now - lastNotify >= NOTIFY_INTERVAL_MS) {
                        // The first report only sets the clock and reports speed 0. Later reports
                        // divide the bytes since the last report by the time passed; for example,
                        // 80,000 bytes in 500 ms gives 160,000 bytes per second.
                        task.speed = lastNotify == 0 ? 0 : (done - lastBytes) * 1000 / (now - lastNotify);
                        lastNotify = now;
                        lastBytes = done;
                        progress(task, done);
                    }
                }
            }
            task.speed = 0;
            // A final report after the loop, so that bytes received since the last report are
            // counted.
            progress(task, done);
            if (task.totalSize < 0) {
                // When the length was unknown, the bytes received become the size.
                task.totalSize = done;
            }
            task.finishTime = System.currentTimeMillis();
            change(task, DownloadStatus.FINISHED, 0, null);
            notifyFinished(task);
            final DownloadStatusIface iface = BoBoDownloadServiceUtils.getInstance().getStatusListenerImp();
            final DownloadTask finished = task;
            if (iface != null) {
                // Posted to the main thread, whereas the DownloadStatusIface calls in change and
                // progress run on this worker thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        iface.onDownloadFinished(context(), finished);
                    }
                });
            }
            return true;
        } catch (IOException e) {
            // An interrupt or a user pause ends quietly, without overwriting the status with
            // FAILED.
            if (Thread.currentThread().isInterrupted() || task.status == DownloadStatus.PAUSING) {
                throw new InterruptedIOException();
            }
            boolean online = NetWorkTypeUtils.isNetworkAvailable(context());
            // When offline, the task becomes PAUSING_NO_NETWORK and true is returned, so download
            // skips the backup url. Errors while online become FAILED and return false, so the
            // backup url gets its chance.
            change(task, online ? DownloadStatus.FAILED : DownloadStatus.PAUSING_NO_NETWORK, -1, e.toString());
            return !online;
        }
    }

    /**
     * Tells of a finished download in the notification bar: tapping an app's installs it, tapping
     * a video's opens the downloaded videos (MainActivity's "download" extra).
     */
    private void notifyFinished(DownloadTask task) {
        Context ctx = context();
        if (ctx == null) {
            return;
        }
        // The id's hash is both the PendingIntent request code and the notification id, so a later
        // notification for the same task replaces the earlier one, and FLAG_UPDATE_CURRENT
        // refreshes its extras.
        int id = task.id.hashCode();
        // setPackage keeps the install broadcast inside this app, where PackageReceiver receives
        // it.
        PendingIntent tap = task.isApk()
                ? PendingIntent.getBroadcast(ctx, id, new Intent(ACTION_APK_INSTALL).setPackage(ctx.getPackageName())
                        .putExtra("taskId", task.id), PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getActivity(ctx, id, new Intent().setClassName(ctx, "com.kg.v1.MainActivity")
                        .putExtra("download", 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = NotificationBuilders.createBuilder(ctx, "notification_download_category")
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(task.title)
                .setContentText(ctx.getString(com.example.kgdownload.R.string.kg_down_downfinish))
                .setContentIntent(tap)
                .setAutoCancel(true);
        NotificationManagerCompat.from(ctx).notify(id, builder.build());
    }

    private void progress(final DownloadTask task, long done) {
        task.downloadedSize = done;
        // Percent as a float, capped at 100; an unknown or zero size gives 0. Example: 250 of 1000
        // bytes gives 25.
        task.progress = task.totalSize > 0 ? Math.min(100f, done * 100f / task.totalSize) : 0f;
        final DownloadStatusIface iface = BoBoDownloadServiceUtils.getInstance().getStatusListenerImp();
        if (iface != null) {
            // Receives the percent truncated to an int, on the calling thread.
            iface.onDownloadProgress((int) task.progress, task.id, task.downloadUrl);
        }
        notifyTask(task);
    }

    /**
     * Every status change rewrites the store and tells the app's DownloadStatusIface on the
     * calling thread, with the status ordinal; then the listener call is posted.
     */
    private void change(DownloadTask task, DownloadStatus status, int errorCode, String errorMsg) {
        task.status = status;
        save();
        DownloadStatusIface iface = BoBoDownloadServiceUtils.getInstance().getStatusListenerImp();
        if (iface != null) {
            iface.onDownloadTaskUpdate(task.id, status.ordinal(), errorCode, errorMsg, null);
        }
        notifyTask(task);
    }

    // ------------------------------------------------------------------ deleting

    public void deleteTasks(List<DownloadTask> list, DownloadCallback callback) {
        deleteTasks(context(), list, callback, true);
    }

    public void deleteTasks(List<DownloadTask> list, DownloadCallback callback, boolean deleteFiles) {
        deleteTasks(context(), list, callback, deleteFiles);
    }

    /** Removes the tasks, and their files when deleteFiles is set; the callback gets the list. */
    public void deleteTasks(Context context, List<DownloadTask> list, DownloadCallback callback, boolean deleteFiles) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (DownloadTask task : list) {
                // Null entries, and ids no longer stored, are skipped.
                if (task != null && remove(task.id, deleteFiles)) {
                    ids.add(task.id);
                }
            }
        }
        // One save and one list notice cover the whole batch; the callback gets the list as it was
        // passed in.
        save();
        notifyTasksChanged();
        callBack(callback, list);
    }

    public void deleteFinishedTasks(Context context, List<DownloadTask> list, DownloadCallback callback, boolean deleteFiles) {
        deleteTasks(context, list, callback, deleteFiles);
    }

    public void deleteTask(String id) {
        deleteTask(id, null);
    }

    /** Removes the task (found by id, download id or package) and its file. */
    public void deleteTask(String id, DownloadCallback callback) {
        // Found through id, download id or package, but removed by the task's own id.
        DownloadTask task = getTaskById(id);
        if (task != null) {
            remove(task.id, true);
            save();
            notifyTasksChanged();
        }
        callBack(callback, task);
    }

    private boolean remove(String id, boolean deleteFile) {
        // A null id returns false without touching the map.
        DownloadTask task = id == null ? null : tasks.remove(id);
        if (task == null) {
            return false;
        }
        Future<?> future = running.remove(id);
        if (future != null) {
            future.cancel(true);
        }
        // The removed object is marked DELETE, so holders of it can see it is gone; it is no
        // longer part of the store.
        task.status = DownloadStatus.DELETE;
        if (deleteFile && task.filePath != null) {
            FileUtils.deleteFile(new File(task.filePath));
        }
        return true;
    }

    // ------------------------------------------------------------------ queries

    public List<DownloadTask> getAllTasks() {
        // Iterating a synchronized map needs its lock; the copy lets callers loop without holding
        // it.
        synchronized (tasks) {
            return new ArrayList<>(tasks.values());
        }
    }

    public List<DownloadTask> getAllDownloads() {
        return getAllTasks();
    }

    public List<DownloadTask> getDownloadTasks() {
        return getAllTasks();
    }

    public List<String> getTaskIds() {
        synchronized (tasks) {
            return new ArrayList<>(tasks.keySet());
        }
    }

    public List<DownloadTask> getApkTasks() {
        List<DownloadTask> list = new ArrayList<>();
        for (DownloadTask task : getAllTasks()) {
            if (task.isApk()) {
                list.add(task);
            }
        }
        return list;
    }

    /** Finished video downloads. */
    public List<DownloadTask> getFinishedTasks() {
        List<DownloadTask> list = new ArrayList<>();
        for (DownloadTask task : getAllTasks()) {
            if (!task.isApk() && task.status == DownloadStatus.FINISHED) {
                list.add(task);
            }
        }
        return list;
    }

    public List<DownloadTask> getDownloadedTasks() {
        return getFinishedTasks();
    }

    /** Video downloads not finished yet. */
    public List<DownloadTask> getCachingTasks() {
        List<DownloadTask> list = new ArrayList<>();
        for (DownloadTask task : getAllTasks()) {
            if (!task.isApk() && task.status != DownloadStatus.FINISHED) {
                list.add(task);
            }
        }
        return list;
    }

    public int getDownloadCount() {
        return getFinishedTasks().size();
    }

    public DownloadTask getTask(String id) {
        return id == null ? null : tasks.get(id);
    }

    public DownloadTask findTask(String id) {
        return getTask(id);
    }

    public DownloadTask getDownloadTask(String id) {
        return getTask(id);
    }

    /** Hands the task with this id (or null) to the callback. */
    public void fetchTask(String id, DownloadCallback callback) {
        callBack(callback, getTask(id));
    }

    public boolean hasTask(String id) {
        return getTask(id) != null;
    }

    public boolean containsTask(String id) {
        return getTaskById(id) != null;
    }

    /** Whether the task was added already: waiting, downloading or done. */
    public boolean isDownloading(String id) {
        return getTask(id) != null;
    }

    /** True when the download is finished and its file is still there. */
    public boolean isDownloaded(String id) {
        DownloadTask task = getTask(id);
        return task != null && task.status == DownloadStatus.FINISHED && task.fileExists();
    }

    /** The task whose id, download id or package name this is. */
    public DownloadTask getTaskById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // Lookup order: task id, then download id, then package name; the scans return the first
        // match in insertion order.
        DownloadTask task = tasks.get(id);
        if (task != null) {
            return task;
        }
        task = getTaskByDownloadId(id);
        return task != null ? task : getTaskByPackageName(id);
    }

    public DownloadTask getTaskByDownloadId(String downloadId) {
        if (TextUtils.isEmpty(downloadId)) {
            return null;
        }
        for (DownloadTask task : getAllTasks()) {
            if (downloadId.equals(task.downloadId)) {
                return task;
            }
        }
        return null;
    }

    public DownloadTask findTaskByDownloadId(String downloadId) {
        return getTaskByDownloadId(downloadId);
    }

    public DownloadTask getDownloadTaskById(String downloadId) {
        return getTaskByDownloadId(downloadId);
    }

    public DownloadTask findTaskById(String downloadId) {
        return getTaskByDownloadId(downloadId);
    }

    public DownloadTask findById(String downloadId) {
        return getTaskByDownloadId(downloadId);
    }

    public DownloadTask getTaskByPackageName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (DownloadTask task : getAllTasks()) {
            if (packageName.equals(task.packageName)) {
                return task;
            }
        }
        return null;
    }

    public DownloadTask getTaskByPackage(String packageName) {
        return getTaskByPackageName(packageName);
    }

    public DownloadTask findTaskByPackageName(String packageName) {
        return getTaskByPackageName(packageName);
    }

    public DownloadTask findByPackage(String packageName) {
        return getTaskByPackageName(packageName);
    }

    public DownloadTask getDownloadTaskByPackage(String packageName) {
        return getTaskByPackageName(packageName);
    }

    /** Whether the package's APK task is in the given state. */
    public boolean checkApkStatus(String packageName, DownloadStatus status) {
        DownloadTask task = getTaskByPackageName(packageName);
        return task != null && task.status == status;
    }

    public boolean isAppInStatus(String packageName, DownloadStatus status) {
        return checkApkStatus(packageName, status);
    }

    public boolean isTaskInStatus(String packageName, DownloadStatus status) {
        return checkApkStatus(packageName, status);
    }

    public void setInstallState(String id, int installState) {
        DownloadTask task = getTaskById(id);
        if (task != null) {
            task.installState = installState;
            save();
        }
    }

    /** Keeps where the downloaded video (a task id is its video id) was left; -1 when watched to the end. */
    public void savePlayPosition(String id, int position) {
        DownloadTask task = getTaskById(id);
        if (task != null) {
            task.playPosition = position;
            save();
        }
    }

    // ------------------------------------------------------------------ listeners and settings

    public void registerListener(String key, DownloadListener listener) {
        if (key != null && listener != null) {
            listeners.put(key, listener);
        }
    }

    public void addListener(String key, DownloadListener listener) {
        registerListener(key, listener);
    }

    public void addDownloadListener(String key, DownloadListener listener) {
        registerListener(key, listener);
    }

    public void unregisterListener(String key) {
        if (key != null) {
            listeners.remove(key);
        }
    }

    public void removeListener(String key) {
        unregisterListener(key);
    }

    public void removeDownloadListener(String key) {
        unregisterListener(key);
    }

    public DownloadListener getListener(String key) {
        return key == null ? null : listeners.get(key);
    }

    public DownloadListener getDownloadListener(String key) {
        return getListener(key);
    }

    /** The folder downloads go to, made when missing. */
    public String getDownloadDirectory(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files dir is used then; the folder is made on each call.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, FOLDER);
        FileUtils.makeDirs(dir.getPath());
        return dir.getPath();
    }

    public String getDownloadDir(Context context) {
        return getDownloadDirectory(context);
    }

    public String getDownloadPath(Context context) {
        return getDownloadDirectory(context);
    }

    /** Whether starting a download on mobile data still asks first. */
    public boolean isMobileNetTipEnabled() {
        return mobileNetTipEnabled;
    }

    public void setMobileNetTipEnabled(boolean enabled) {
        this.mobileNetTipEnabled = enabled;
    }

    // ------------------------------------------------------------------ telling

    private void notifyTask(final DownloadTask task) {
        // Posted to the main thread. The task object is shared, so listeners read its fields as
        // they stand when the post runs.
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onTaskStatusChanged(task, TASK_CHANGED);
                }
            }
        });
    }

    private void notifyTasksChanged() {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    listener.onAllStatusChanged(TASKS_CHANGED);
                }
            }
        });
    }

    /**
     * Every callback runs on the main thread, even when the result was computed at once.
     */
    private void callBack(final DownloadCallback callback, final Object result) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    /**
     * Follows installs and removals of apps: an APK task's state becomes INSTALL or UNINSTALL, and
     * the app's DownloadStatusIface is told (the package as the cache key); a tap on a finished
     * app's notification goes to it with the task's id.
     */
    private class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            DownloadStatusIface iface = BoBoDownloadServiceUtils.getInstance().getStatusListenerImp();
            // A notification tap passes only the task id, with a null package.
            if (ACTION_APK_INSTALL.equals(intent.getAction())) {
                if (iface != null) {
                    iface.onPackageBroadcast(ctx, null, intent.getStringExtra("taskId"), intent.getAction());
                }
                return;
            }
            // For package events the data is a package: URI, so its scheme-specific part is the
            // package name.
            String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
            DownloadTask task = getTaskByPackageName(pkg);
            if (task != null) {
                // The new state comes from whether the package is installed now, not from which
                // action arrived.
                boolean installed = AppUtils.isInstalled(ctx, pkg);
                change(task, installed ? DownloadStatus.INSTALL : DownloadStatus.UNINSTALL, 0, null);
            }
            if (iface != null) {
                iface.onPackageBroadcast(ctx, pkg, null, intent.getAction());
            }
        }
    }
}
