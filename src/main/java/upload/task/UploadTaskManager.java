/*
 * Keeps upload tasks by entity id and runs them on a bounded thread pool through a shared upload
 * client. init must come first: it stores the application context, block sizes, record directory
 * and per-task worker count, fills the common request parameters, builds the upload client,
 * registers a network listener and creates the pool. addEntity registers a holder, startTask wraps
 * its entity in a video or file upload task with a fresh parameter map and submits it, and pause,
 * cancel, abort and clear act on the held tasks. release unregisters the listener, drops the
 * client, stops unfinished tasks and shuts the pool.
 */
package upload.task;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.yixia.upload.UploadConfig;
import com.yixia.upload.entities.TaskHolder;
import com.yixia.upload.entities.UploadResult;
import com.yixia.upload.entities.UploadResults;
import com.yixia.upload.entities.VSUploadEntityImpl;
import com.yixia.upload.entities.VSUploadVideoEntityImpl;
import com.yixia.upload.util.NetWorkType;
import com.yixia.upload.util.UdidUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import yixia.lib.core.exception.CodeException;
import yixia.lib.core.util.CollectionUtil2;
import yixia.lib.core.util.Device;
import yixia.lib.core.util.LogUtils;
import yixia.lib.core.util.PageConfig;
import yixia.lib.core.util.StringUtils2;

/**
 * Keeps upload tasks by id and runs them on a shared thread pool.
 */
public class UploadTaskManager extends BaseUploadManager {

    /**
     * Application context, or null until getContext falls back to the configured app context.
     */
    private Context context;
    private UploadManager uploadManager;
    /**
     * Set from the cores argument of init and handed to every upload task; the pool's size comes
     * from threadSize instead.
     */
    private int threadCount = 3;
    /**
     * Block sizes from init, passed unchanged to each upload task.
     */
    private long[] sizes;
    /**
     * Directory for the upload client's file recorder; when empty, no recorder is used.
     */
    private String recordDir;
    private ThreadPoolExecutor executor;

    /**
     * Parameters shared by all requests, filled lazily; after that only the network id entry
     * changes, on each network change.
     */
    private HashMap<String, String> publicParams = new HashMap<>();
    private NetworkListener networkListener = new NetworkListener();
    /**
     * One holder per entity id; an id must be added here before it can be started, paused or
     * cancelled.
     */
    private HashMap<String, TaskHolder> taskMap = new HashMap<>();

    public UploadTaskManager() {
    }

    @Override
    public BaseUploadManager init(Context c, int threadSize, int cores, long[] blocks, String record) {
        LogUtils.d("UploadTaskManager.init");
        // Only the application context is kept; a null argument is allowed and resolved later by
        // getContext.
        this.context = c == null ? null : c.getApplicationContext();
        this.threadCount = cores;
        this.sizes = blocks;
        this.recordDir = record;

        // Parameters are filled first and the pool is created last, only on the first init, so a
        // later init keeps the first pool size.
        initPublicParams();
        initUploadManager();
        registerNetworkListener();
        initExecutor(threadSize);
        return this;
    }

    private void initPublicParams() {
        LogUtils.d("UploadTaskManager.initPublicParams");
        // Runs while the map is empty or has no app key, so an empty configured app key makes
        // every createRequestParams call refill the whole map.
        if (CollectionUtil2.isEmpty(publicParams)
                || TextUtils.isEmpty(publicParams.get("_aKey"))) {
            LogUtils.d("UploadTaskManager.initPublicParams.start");
            Context context = getContext();
            publicParams.put("_aKey", UploadConfig.getInstance().getAppKey());
            publicParams.put("_udid", getUdid());
            publicParams.put("_vApp", String.valueOf(Device.VersionInfo.getVersionCode(context)));
            publicParams.put("_vName", Device.VersionInfo.getVersionName(context));
            publicParams.put("_cpu", Device.DeviceInfo.getCpu());
            publicParams.put("_abId", "252-103,203-128,160-119,90-110");
            publicParams.put("_pName", Device.VersionInfo.getPackageName(context));
            publicParams.put("_vOs", Device.DeviceInfo.getOsVersion());
            publicParams.put("_lang", Device.DeviceInfo.getLanguage(context));
            publicParams.put("_dId", Device.DeviceInfo.getDeviceId());
            publicParams.put("_pcId", UploadConfig.getInstance().getPcId());
            publicParams.put("_nId", String.valueOf(NetWorkType.getNetWorkType(context).getCode()));
            updateNetworkId();
        }
    }

    private String getUdid() {
        // A non-empty custom id from the configuration wins; otherwise one is obtained from the
        // context.
        return TextUtils.isEmpty(UploadConfig.getInstance().getCustomUdid()) ? UdidUtils.getUdid(getContext()) : UploadConfig.getInstance().getCustomUdid();
    }

    private void initUploadManager() {
        FileRecorder recorder = null;
        try {
            if (!TextUtils.isEmpty(recordDir)) {
                StringUtils2.ensureDirectory(recordDir);
                recorder = new FileRecorder(recordDir);
            }
        } catch (Exception e) {
            // A failure here is only logged; the client is then built with a null recorder.
            LogUtils.e("init Recorder", e);
        }
        // Each upload may be retried up to 3 times, against a single fixed upload host.
        Configuration config = new Configuration.Builder()
                .recorder(recorder)
                .retryMax(3)
                .zone(new FixedZone(new String[]{"upload-host.example"}))
                .build();
        uploadManager = new UploadManager(config);
    }

    private void initExecutor(int threadSize) {
        if (null == executor) {
            // Up to threadSize threads run tasks and idle ones time out. Once 512 tasks are
            // queued and all threads are busy, submit throws RejectedExecutionException.
            executor = new ThreadPoolExecutor(threadSize, threadSize,
                    30L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(512),
                    new UploadThreadFactory());
            executor.allowCoreThreadTimeOut(true);
        }
    }

    @Override
    public UploadResult addEntity(VSUploadEntityImpl entity) {
        UploadResult result;
        if (entity == null) {
            result = UploadResults.fail(new CodeException(1001, "entity is null"));
        } else {
            // A duplicate id keeps the existing holder and its task state, and still reports
            // success.
            if (!taskMap.containsKey(entity.getId())) {
                TaskHolder holder = new TaskHolder(entity);
                taskMap.put(entity.getId(), holder);
            }
            result = UploadResults.success();
        }
        return result;
    }

    @Override
    public UploadResult startTask(String id, String token, String key, UploadCallback callback) {
        UploadResult result;
        // Checks run in order: empty id gives 102, unknown id 1003, no client 1005 (before init or
        // after release), holder without entity 1001.
        if (TextUtils.isEmpty(id)) {
            result = UploadResults.fail(new CodeException(102, "taskId is empty"));
        } else if (!(taskMap.containsKey(id) && taskMap.get(id) != null)) {
            result = UploadResults.fail(new CodeException(1003, "task is no found"));
        } else {
            if (uploadManager == null) {
                result = UploadResults.fail(new CodeException(1005, "this manager is not initialized"));
            } else {
                try {
                    TaskHolder h = taskMap.get(id);
                    if (h.getEntity() == null) {
                        result = UploadResults.fail(new CodeException(1001, "task entity is null"));
                    } else {
                        // A new task is built and submitted only when the holder reports
                        // isFinished; otherwise success is returned and the current task is left
                        // alone.
                        if (h.isFinished()) {
                            if (h.getEntity() instanceof VSUploadVideoEntityImpl) {
                                // Video entities get a VideoUploadTask, all others a
                                // FileUploadTask; both receive the same client, configured host,
                                // token, key, worker count and block sizes.
                                VideoUploadTask uploadTask = new VideoUploadTask(uploadManager,
                                        (VSUploadVideoEntityImpl) h.getEntity(),
                                        createRequestParams(),
                                        UploadConfig.getInstance().getHost(),
                                        token,
                                        key,
                                        threadCount,
                                        sizes,
                                        callback);
                                // submit throws RejectedExecutionException once all threads are
                                // busy and the queue is full; the catch below turns that into
                                // error 1000.
                                h.setTask(uploadTask, executor.submit(uploadTask));
                            } else {
                                FileUploadTask uploadTask = new FileUploadTask(uploadManager,
                                        h.getEntity(),
                                        createRequestParams(),
                                        UploadConfig.getInstance().getHost(),
                                        token,
                                        key,
                                        threadCount,
                                        sizes,
                                        callback);
                                h.setTask(uploadTask, executor.submit(uploadTask));
                            }
                        }
                        result = UploadResults.success();
                    }

                } catch (Exception e) {
                    LogUtils.e("startTask", e);
                    result = UploadResults.fail(new CodeException(1000, e));
                }
            }
        }
        return result;
    }

    @Override
    public boolean isActive() {
        // True before init, and afterwards until the pool has shut down and its last task has
        // ended.
        return executor == null || !executor.isTerminated();
    }

    private HashMap<String, String> createRequestParams() {
        // Makes sure the shared parameters exist before they are copied.
        initPublicParams();
        HashMap<String, String> params = new HashMap<>();
        // Seconds since the epoch, so 12345 ms gives "12". Public entries are copied into this new
        // map, so tasks already built keep the values they were given.
        params.put("_t", String.valueOf(System.currentTimeMillis() / 1000L));
        params.putAll(publicParams);
        return params;
    }

    @Override
    public UploadResult pauseTask(String id) {
        UploadResult result;
        if (TextUtils.isEmpty(id)) {
            result = UploadResults.fail(new CodeException(102, "taskId is empty"));
        } else if (!(taskMap.containsKey(id) && taskMap.get(id) != null)) {
            result = UploadResults.fail(new CodeException(1003, "task is no found"));
        } else {
            try {
                // The holder stays in the map after stopping, so the id still resolves for later
                // calls.
                taskMap.get(id).stop();
                result = UploadResults.success();
            } catch (Exception e) {
                LogUtils.e("stopTask", e);
                result = UploadResults.fail(new CodeException(1000, e));
            }
        }
        return result;
    }

    @Override
    public UploadResult abortAllTasks() {
        UploadResult result;
        // With nothing to abort the result is a success carrying no ids.
        if (CollectionUtil2.isEmpty(taskMap) || taskMap.values().isEmpty()) {
            taskMap.clear();
            result = UploadResults.success();
        } else {
            LinkedHashSet<String> ids = new LinkedHashSet<>();
            boolean isSuccess = true;
            // Iterates a copy of the values; only unfinished holders are stopped, and their ids
            // are collected in HashMap iteration order without duplicates.
            for (TaskHolder h : new ArrayList<>(taskMap.values())) {
                if (h != null && !h.isFinished()) {
                    isSuccess &= h.stop();
                    ids.add(h.getEntity().getId());
                }
            }
            // A single failed stop turns the whole result into error 1000 and drops the ids;
            // holders remain in the map either way.
            result = isSuccess ?
                    UploadResults.success(new ArrayList<>(ids)) :
                    UploadResults.fail(new CodeException(1000, "one or more task abort failed"));
        }
        return result;
    }

    @Override
    public UploadResult cancelTask(String id) {
        UploadResult result;
        if (TextUtils.isEmpty(id)) {
            result = UploadResults.fail(new CodeException(102, "taskId is empty"));
        } else if (!(taskMap.containsKey(id) && taskMap.get(id) != null)) {
            result = UploadResults.fail(new CodeException(1003, "task is no found"));
        } else {
            try {
                // Removed only after cancel returns; if cancel throws, the holder stays and error
                // 1000 is returned.
                taskMap.get(id).cancel();
                taskMap.remove(id);
                result = UploadResults.success();
            } catch (Exception e) {
                LogUtils.e("stopTask", e);
                result = UploadResults.fail(new CodeException(1000, e));
            }
        }
        return result;
    }

    @Override
    public UploadResult clearAllTasks() {
        UploadResult result;
        if (CollectionUtil2.isEmpty(taskMap) || taskMap.values().isEmpty()) {
            taskMap.clear();
            result = UploadResults.success();
        } else {
            boolean isSuccess = true;
            Collection<TaskHolder> list = new ArrayList<>(taskMap.values());
            // The map is emptied before cancelling, so every holder is dropped even when a cancel
            // fails.
            taskMap.clear();
            for (TaskHolder h : list) {
                if (h != null && !h.isFinished()) {
                    isSuccess &= h.cancel();
                }
            }
            result = UploadResults.fail(isSuccess ? null
                    : new CodeException(1000, "one or more task abort failed"));
        }
        return result;
    }

    @Override
    public boolean release() {
        // Order matters: the listener goes first, the client is cleared so startTask then fails
        // with 1005, unfinished tasks are stopped, and shutdown lets submitted work finish while
        // refusing new submissions. Any exception makes this return false.
        super.release();
        try {
            unregisterNetworkListener();
            uploadManager = null;
            abortAllTasks();
            executor.shutdown();
            context = null;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private Context getContext() {
        // Falls back to the configured app context only while none is stored; the result may still
        // be null.
        if (context == null && UploadConfig.getInstance().getAppContext() != null) {
            context = UploadConfig.getInstance().getAppContext().getApplicationContext();
        }
        return context;
    }

    private void updateNetworkId() {
        // Overwrites only the network id entry, reading the type through the stored context field.
        publicParams.put("_nId", String.valueOf(NetWorkType.getNetWorkType(context).getCode()));
    }

    private void registerNetworkListener() {
        PageConfig.getInstance().addNetworkListener(networkListener);
    }

    private void unregisterNetworkListener() {
        PageConfig.getInstance().removeNetworkListener(networkListener);
    }

    private class UploadThreadFactory implements ThreadFactory {
        /**
         * Numbers threads from 1, giving names such as "HttpAsyncClient #1" and "HttpAsyncClient
         * #2".
         */
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(@Nullable Runnable runnable) {
            return new Thread(runnable, "HttpAsyncClient #" + threadCounter.getAndIncrement());
        }
    }

    private class NetworkListener extends PageConfig.NetworkChangeListener {

        @Override
        public void onNetworkChanged(Device.NetType newType) {
            // Keeps the network id current for request maps created after the change.
            updateNetworkId();
        }
    }

}
