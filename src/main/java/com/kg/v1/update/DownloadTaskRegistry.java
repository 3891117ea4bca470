package com.kg.v1.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.app.v1.deliver.StatisticsReporter;
import com.lanveto.player.R;
import com.mirovex.v1.model.ServerDataResult;
import com.mirovex.v1.model.UploadConfig;
import com.mirovex.v1.model.VersionInfo;
import com.pelteno.prompt.ConfirmDialog;

import java.lang.ref.WeakReference;

import app.api.UrlConfig.AppApiUrls;
import config.ConfigManager;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import video.yixia.tv.lab.system.CommonUtils;

/**
 * The app's own update: asks the config server for the newest version (the "version" of the
 * custom config), shows the update dialog when it is newer than the installed one, and forgets
 * the automatic update download when its notification is cancelled. The dialog's confirm hands the
 * version's package to the system DownloadManager under MANUAL_DOWNLOAD_ID_KEY, whose completion
 * DownloadBroadcastReceiver installs; a version with no package address opens the app's market page.
 */
public class DownloadTaskRegistry {

    /** What the home page's popup sequence hears once the update check is done. */
    public interface Callback {
        /** The update dialog is showing. */
        void onUpdateFinished();

        /** No dialog was shown: the sequence goes on. */
        void onUpdateRequired();
    }

    private static final DownloadTaskRegistry INSTANCE = new DownloadTaskRegistry();

    private WeakReference<Activity> activityRef;
    private Dialog updateDialog;

    public static DownloadTaskRegistry getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void requestUpdateInfo(JavaBeanCallback<ServerDataResult<UploadConfig>> callback) {
        requestUpdateInfo(callback, 0);
    }

    /** requestType picks the client the request goes through (see BaseRequest.requestType). */
    public void requestUpdateInfo(JavaBeanCallback<ServerDataResult<UploadConfig>> callback, int requestType) {
        NetGo.<ServerDataResult<UploadConfig>>post(AppApiUrls.CustomConfigUrl)
                .tag("request_update_info")
                .requestType(requestType)
                .enqueue(callback);
    }

    public void checkForUpdate(final Activity activity, final boolean autoShow, final Callback callback) {
        attach(activity);
        requestUpdateInfo(new JavaBeanCallback<ServerDataResult<UploadConfig>>() {
            @Override
            public void onSuccess(NetResponse<ServerDataResult<UploadConfig>> response) {
                ServerDataResult<UploadConfig> result = response == null ? null : response.getBody();
                VersionInfo version = result != null && result.getData() != null ? result.getData().getVersion() : null;
                Activity current = activityRef == null ? null : activityRef.get();
                if (autoShow && version != null && TextUtils.equals(result.getCode(), "0") && current != null
                        && version.getVersionCode() > CommonUtils.getAppVersionCode(current)) {
                    showUpdateDialog(current, version, false);
                    callback.onUpdateFinished();
                } else {
                    callback.onUpdateRequired();
                }
            }

            @Override
            public void onFailure(NetException e) {
                callback.onUpdateRequired();
            }
        });
    }

    /** force: the dialog can't be cancelled. */
    public void showUpdateDialog(final Activity activity, final VersionInfo version, boolean force) {
        if (activity == null || activity.isFinishing() || version == null) {
            return;
        }
        ConfirmDialog.PromptBuilder builder = new ConfirmDialog.PromptBuilder(activity)
                .setMessage(activity.getString(R.string.kg_update_new_version_tip))
                .setConfirmText(activity.getString(R.string.common_dialog_confirm))
                .setCancelText(activity.getString(R.string.common_dialog_cancel))
                .setCancelable(!force)
                .setOnConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsReporter.getInstance().reportUpgradeDialogClick();
                        if (!TextUtils.isEmpty(version.getDownloadUrl())) {
                            download(activity, version);
                            return;
                        }
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
        updateDialog = ConfirmDialog.show(builder);
        StatisticsReporter.getInstance().reportUpgradeDialogShow();
    }

    /** The user's update download: its id is kept where DownloadBroadcastReceiver looks for it, its version where the welcome page does. */
    private void download(Context context, VersionInfo version) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.getDownloadUrl()))
                .setTitle(context.getString(R.string.app_name))
                .setMimeType("application/vnd.android.package-archive")
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                        context.getPackageName() + "_" + version.getVersionCode() + ".apk");
        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        ConfigManager.getInstance().putString(ConfigManager.MANUAL_DOWNLOAD_ID_KEY, Long.toString(id));
        ConfigManager.getInstance().putString("show_update_tip_strategy",
                version.getVersionCode() + "_" + CommonUtils.getAppVersionCode(context) + "_" + id);
    }

    /** The automatic update download's notification was cancelled: that download is forgotten. */
    public void removeTask() {
        ConfigManager.getInstance().putString(ConfigManager.AUTO_DOWNLOAD_ID_KEY, null);
    }

    public void release() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = null;
        activityRef = null;
    }
}
