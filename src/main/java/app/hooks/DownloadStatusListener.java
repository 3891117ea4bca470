/*
 * Receives download-component callbacks and turns them into app events, APK installs and ad
 * statistics. Video download ids go out on the EventBus as a VideoDownLoadEvent, and progress and
 * task updates go straight to StatisticsReporter. A finished APK is either installed at once or
 * marked with install state 8888, which installPendingApks later picks up. Game tasks (bizType
 * BB_GAME_PARAMS) report through ActivityResultBus with codes 5, 6 and 7, and other tasks send ad
 * click ids 318 to 320 and 301 to 303. onPackageBroadcast branches on pkg: an empty pkg means a
 * system package add or remove keyed by cacheKey, and a non-empty pkg is the id of a download task
 * being controlled.
 */
package app.hooks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import apk.ApkUtils;
import appcontext.AppContextHolder;
import game.ActivityResultBus;
import common.model.VideoDownLoadEvent;
import component.ComponentManager;
import app.config.GlobalConfig2;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadStatusIface;
import com.mirovex.commponent.download.DownloadTask;
import com.kg.v1.ads.utils.ApkDownLoadUtils;
import com.app.v1.deliver.AdActionReporter;
import com.app.v1.deliver.AntiCheatService;
import com.app.v1.deliver.PlayStatistics;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.ApkInstallEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.utils.IntentUtils;

public class DownloadStatusListener implements DownloadStatusIface {

    public static final String TAG = "DownLoadStatustIfaceImpl";


    @Override
    public void postDownloadEvent(List<String> videoIds) {
        // Null or empty lists post nothing, so subscribers never receive an empty event.
        if (videoIds == null || videoIds.isEmpty()) {
            return;
        }
        VideoDownLoadEvent event = new VideoDownLoadEvent(videoIds);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDownloadProgress(int progress, String cacheKey, String url) {
        StatisticsReporter.getInstance().reportApkSignatureStatus(progress,cacheKey,url);
    }

    @Override
    public void onDownloadTaskUpdate(String cacheKey, int state, int errorCode, String errorMsg, String performDesc) {
        StatisticsReporter.getInstance().reportDownloadVideoStatus(cacheKey, state, errorCode, errorMsg, performDesc);
    }

    @Override
    public void onDownloadFinished(Context context, DownloadTask task) {
        //download finish
        DownloadManager2 instance = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        String pkg = task.packageName; //package name
        String apkPath = task.getApkPath();
        boolean autoInstalled = false;
        // Game tasks always attempt an install. Other tasks install only when shouldAutoInstall
        // allows it, and otherwise are marked 8888 for installPendingApks. autoInstalled records
        // whether the install call returned true.
        if (TextUtils.equals(task.bizType, "BB_GAME_PARAMS")) {
            autoInstalled = AppUtils.install(context, apkPath);
        } else if (shouldAutoInstall(task.adFrom)) {
            autoInstalled = AppUtils.install(context, apkPath);
        } else if (instance != null) {
            // 8888 marks the task for a later install
            instance.setInstallState(task.id, 8888);
        }
        // The follow-up reports use the task found by package name in the manager, not the task
        // argument, and run only when that task's status is FINISHED.
        DownloadTask downloadTask = instance == null ? null : instance.getTaskByPackage(pkg);
        if (downloadTask != null && downloadTask.status == DownloadStatus.FINISHED) {
            if (TextUtils.equals(downloadTask.bizType, "BB_GAME_PARAMS")) {
                Map<String, String> data = new HashMap<>();
                data.put("videoId", downloadTask.id);
                data.put("contentId", downloadTask.packageName);
                // Code 5 is posted for every finished game task, and code 6 follows only when the
                // install call succeeded.
                ActivityResultBus.getInstance().post(5, data);
                if (autoInstalled) {
                    ActivityResultBus.getInstance().post(6, data);
                }
            } else {
                //click id 318
                AdBean adBean = downloadTask.getAdModel();
                if (adBean != null) {
                    // Click id 318 is sent for every finished ad download that has an ad model,
                    // and 319 follows only if the install call returned true.
                    StatisticsDeliver.sendAdClickEvent(adBean, 3, 318, downloadTask.adFrom);
                    AdActionReporter.onDownloadFinished(adBean);
                    if (autoInstalled) {
                        //click id 319
                        StatisticsDeliver.sendAdClickEvent(adBean, 3, 319, downloadTask.adFrom);
                        AdActionReporter.onInstallFinished(adBean);
                    }
                }
            }
        }
    }

    @Override
    public void onPackageBroadcast(Context context, String cacheKey, String pkg, String action) {
        DownloadTask downloadTask = null;
        if (TextUtils.isEmpty(pkg)) {
            String category = "";
            // category stays "" unless the APK info of an added package is read below. Removals
            // and failed reads therefore report an empty category.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {//app install
                //receive apk installed
                ApkInstallEvent event = new ApkInstallEvent(cacheKey, true);
                EventBus.getDefault().post(event);
                DownloadManager2 manager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
                // The task is looked up by the packageName of the posted event.
                downloadTask = manager == null ? null : manager.getTaskByPackage(event.packageName);
                if (downloadTask != null && TextUtils.equals(downloadTask.bizType, "BB_GAME_PARAMS")) {
                    Map<String, String> data = new HashMap<>();
                    data.put("videoId", downloadTask.id);
                    data.put("contentId", downloadTask.packageName);
                    // Game tasks post code 7 and skip both the APK read and the ad events.
                    ActivityResultBus.getInstance().post(7, data);
                } else if (downloadTask != null) {
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        // getApplicationInfo throws if the package is not installed. The catch
                        // leaves category as "", and the ad event below is still sent.
                        ApplicationInfo inf = packageManager.getApplicationInfo(downloadTask.packageName, 0);
                        category = ApkUtils.readApkInfo(inf.sourceDir);
                        DebugLog.w(TAG, "ApkHttpDownloadTask : " + category);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AdBean adBean = downloadTask.getAdModel();
                    if (adBean != null) {
                        //click id 320
                        adBean.setApp_package_name(event.packageName);
                        StatisticsDeliver.sendAdClickEventWithText(adBean, category, 3, 320, downloadTask.adFrom);
                        AdActionReporter.onAppInstalled(adBean);
                    }
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {//app uninstall
                DebugLog.i("TAG", "onReceive 卸载应用 packageName = " + cacheKey);
                // The uninstall event is posted only for a non-empty cacheKey.
                if (!TextUtils.isEmpty(cacheKey)) {
                    //receive apk uninstalled
                    ApkInstallEvent event = new ApkInstallEvent(cacheKey, false);
                    EventBus.getDefault().post(event);
                }

            }
            // Example: removing a package with a non-empty cacheKey X calls
            // reportPackageChanged(X, 2, "") and then starts AntiCheatService. An add uses
            // progress 1 and whatever category was read.
            if (!TextUtils.isEmpty(cacheKey) && (Intent.ACTION_PACKAGE_REMOVED.equals(action) || Intent.ACTION_PACKAGE_ADDED.equals(action))) {
                int progress = Intent.ACTION_PACKAGE_ADDED.equals(action)?1:2;
                StatisticsReporter.getInstance().reportPackageChanged(cacheKey, progress,category);
                IntentUtils.safeStartService(AppContextHolder.getContext(), new Intent(AppContextHolder.getContext(), AntiCheatService.class));
            }
        } else {
            // A non-empty pkg is treated as a task id. Nothing happens unless the task exists and
            // has an ad model.
            DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
            downloadTask = downloadManager == null ? null : downloadManager.getTaskById(pkg);
            AdBean adBean = downloadTask == null ? null : downloadTask.getAdModel();
            if (adBean != null) {
                //receive apk download state change
                int clickID = -1;
                // Pause maps to 301, resume to 302, and a successful install to 303. A failed
                // install restarts the download and repeats the ad click flow, sending no click
                // id. Unknown actions leave -1, so nothing is sent.
                if ("video.perfection.com.commonbusiness.APK_DOWNLOAD_PAUSE".equals(action)) {
                    DebugLog.i(TAG, "onReceive 暂停下载 apkId = " + pkg);
                    clickID = 301;
                } else if ("video.perfection.com.commonbusiness.APK_DOWNLOAD_RESUME".equals(action)) {
                    DebugLog.i(TAG, "onReceive 继续下载 apkId = " + pkg);
                    clickID = 302;
                } else if ("video.perfection.com.commonbusiness.APK_DOWNLOAD_INSTALL".equals(action)) {
                    DebugLog.i(TAG, "onReceive 安装应用 apkId = " + pkg);
                    // downloadTask is non-null here, because a non-null adBean came from it.
                    boolean installSuccess = AppUtils.install(context, downloadTask.getApkPath());
                    if (installSuccess) {
                        clickID = 303;
                    } else {
                        if (downloadManager != null) {
                            downloadManager.start(downloadTask.id, null);
                        }
                        ApkDownLoadUtils.onApkAdClick(context, adBean, downloadTask.adFrom, null);
                    }
                }
                if (clickID != -1) {
                    // These control clicks always pass 36 as the last argument, not the task's
                    // adFrom as the other reports do.
                    StatisticsDeliver.sendAdClickEvent(adBean, 3, clickID, 36);
                }
            }
        }
    }

    /**
     * Command dispatch; no command is handled here.
     *
     * @param cmdId command id
     * @param obj   command target
     * @param arg   parameters for dispatching routine
     * @return always null
     */
    @Override
    public Object dispatchCommand(int cmdId, Object obj, Object... arg) {
        return null;
    }

    /**
     * Returns true when the bb_apk_download_start_install config is 0, which is also its default,
     * or when PlayStatistics reports that no play has started. Example: with the config set to 1
     * and play started, this is false and the task gets marked 8888.
     */
    private boolean shouldAutoInstall(int type) {
        return GlobalConfig2.getInstance().getInt("bb_apk_download_start_install", 0) == 0 || !PlayStatistics.getInstance().isPlayStarted();
    }

    @Override
    public void installPendingApks() {
        // When the config is 0, shouldAutoInstall is always true, so no finished download is
        // marked 8888 and there is nothing to scan.
        if (GlobalConfig2.getInstance().getInt("bb_apk_download_start_install", 0) == 0) {
            return;
        }
        DownloadManager2 manager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        List<DownloadTask> tasks = manager == null ? null : manager.getAllTasks();
        if (tasks != null) {
            for (DownloadTask task : tasks) {
                // Only tasks marked 8888 are tried. On success the state becomes 1, so the task is
                // not installed again. On failure the state stays 8888, so the task is retried on
                // the next call, and no ad events are sent.
                if (task.installState == 8888) {
                    boolean installed = AppUtils.install(AppContextHolder.getContext(), task.getApkPath());
                    if (installed) {
                        // manager is non-null here, because tasks came from it.
                        manager.setInstallState(task.id, 1);
                    } else {
                        continue;
                    }
                    AdBean adBean = task.getAdModel();
                    if (adBean != null) {
                        //click id 319
                        StatisticsDeliver.sendAdClickEvent(adBean, 3, 319, task.adFrom);
                        AdActionReporter.onInstallFinished(adBean);
                    }
                }
            }
        }
    }
}
