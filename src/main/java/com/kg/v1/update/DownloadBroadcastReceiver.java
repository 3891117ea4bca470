/*
 * Handles download-manager broadcasts for downloads whose ids were saved earlier in ConfigManager
 * or PreferenceStore. Three actions are served: a notification click, a finished download, and
 * this class's own cancel action. Each path checks the incoming id against the stored ids through
 * the private is* predicates, queries DownloadManager for that single row, and turns
 * COLUMN_LOCAL_URI into a file path before acting on it. For auto downloads, completion posts a
 * notification whose content and delete intents come back to this receiver as the click and cancel
 * actions, carrying the same id.
 */
package com.kg.v1.update;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.lanveto.player.R;
import com.app.v1.deliver.StatisticsReporter;

import java.io.File;

import config.ConfigManager;
import prefs.PreferenceStore;
import notification.NotificationBuilders;
import video.yixia.tv.lab.io.IoUtil;
import video.yixia.tv.lab.logger.DebugLog;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "DownloadBroadcastReceiver";
    /**
     * One fixed id is used both to post and to cancel the completion notification, so a newer
     * auto-download notification replaces an older one.
     */
    public static final int NOTIFICATION_ID = 12235;
    /**
     * Broadcast by the completion notification's delete intent when the user dismisses it.
     */
    public static final String ACTION_DOWNLOAD_NOTIFICATION_CANCEL = "action_download_notification_cancel";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.d(TAG, "action = " + action);
        // Friend downloads are not in this check, so a click on their notification does nothing
        // here.
        if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            //点击Notification的时执行
            //1.获取downloadId,可以通过intent获取
            long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // This list gates the query; the actual per-source handling is chosen again below.
            if (isWifiCalendarDownload(downLoadId) || isManualDownload(downLoadId) || isBfkgDownload(downLoadId) || isAutoDownload(downLoadId)) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downLoadId);
                Cursor cursor = downloadManager.query(query);

                if (null != cursor) {
                    try {
                        // The id filter gives at most one row, so only the first row is read.
                        if (cursor.moveToFirst()) {
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            if (!TextUtils.isEmpty(localUri)) {
                                Uri parse = Uri.parse(localUri);
                                // Uri.getPath drops the file scheme, so File receives a plain
                                // filesystem path.
                                File file = new File(parse.getPath());
                                String path = file.getAbsolutePath();

                                DebugLog.w(TAG, "ACTION_NOTIFICATION_CLICKED status = " + status + "; localPath = " + path);
                                // Clicks on downloads that are still running or that failed are
                                // ignored.
                                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                    if (isManualDownload(downLoadId)) {
                                        UpdateFileHelper.installApk(context, path);
                                    } else if (isBfkgDownload(downLoadId)) {
                                        UpdateFileHelper.installApk(context, path);
                                    } else if (isAutoDownload(downLoadId)) {
                                        // Removes this class's own completion notification, since
                                        // the click on it has now been handled.
                                        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
                                        UpdateFileHelper.installApk(context, path);
                                        ConfigManager.getInstance().putBoolean("auto_new_app_version_show", true);
                                        StatisticsReporter.reportScreenEvent("update_auto_notify_click");
                                    }

                                    // This check sits outside the else-if chain above, so an id
                                    // that matches a chain key and the calendar key reaches
                                    // installApk twice.
                                    if (isWifiCalendarDownload(downLoadId)) {
                                        UpdateFileHelper.installApk(context, path);
                                    }
                                }
                            }
                        }
                    } finally {
                        // Runs even when moveToFirst fails, so the cursor is always released.
                        IoUtil.closeSilently(cursor);
                    }
                }
            }
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            //这个downLoadId 和上面的一致
            long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DebugLog.d(TAG, "downLoadId = " + downLoadId);
            // Unlike the click branch, friend downloads are handled here too.
            if (isWifiCalendarDownload(downLoadId) || isFriendDownload(downLoadId) || isManualDownload(downLoadId) ||
                    isBfkgDownload(downLoadId) || isAutoDownload(downLoadId)) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downLoadId);
                Cursor cursor = downloadManager.query(query);
                // Returning here is harmless, because this action cannot match the cancel check
                // that follows.
                if (null == cursor) {
                    return;
                }
                try {
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // The reason column is only logged; no branch below reads it.
                        int info = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                        String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                        String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(localUri)) {
                            Uri parse = Uri.parse(localUri);
                            File file = new File(parse.getPath());
                            String path = file.getAbsolutePath();
                            DebugLog.w(TAG, "ACTION_DOWNLOAD_COMPLETE status = " + status + "; localPath = " + path + ";info=" + info + ";title=" + title);
                            // Only a successful status does anything; failed, paused or pending
                            // downloads fall through to default.
                            switch (status) {
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    if (isManualDownload(downLoadId)) {
                                        // Sets a flag for other code to read before the install is
                                        // started.
                                        ConfigManager.getInstance().putBoolean("manual_new_app_version_show", true);
                                        UpdateFileHelper.installApk(context, path);
                                        StatisticsReporter.reportScreenEvent("update_check_download");
                                    } else if (isBfkgDownload(downLoadId)) {
                                        UpdateFileHelper.installApk(context, path);
                                    } else if (isAutoDownload(downLoadId)) {
                                        // Auto downloads do not install at once; the user installs
                                        // later by tapping the notification, which comes back
                                        // through ACTION_NOTIFICATION_CLICKED. The id is narrowed
                                        // to int here, for example 42 becomes request code 42 and
                                        // is widened back to extra 42L.
                                        showDownloadCompleteNotification(context, title, (int) (downLoadId));
                                        StatisticsReporter.reportScreenEvent("update_auto_download");
                                    } else if (isFriendDownload(downLoadId)) {
                                        UpdateFileHelper.installApk(context, path);
                                    } else if (isWifiCalendarDownload(downLoadId)) {
                                        UpdateFileHelper.installApk(context, path);
                                    }
                                    break;
                                default:
                                    break;
                            }

                        }
                    }
                } catch (Exception e) {

                } finally {
                    IoUtil.closeSilently(cursor);
                }
            }
        }
        // A separate if rather than else-if, but the action strings differ, so at most one branch
        // runs per broadcast.
        if (ACTION_DOWNLOAD_NOTIFICATION_CANCEL.equals(action)) {
            long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (isAutoDownload(downLoadId)) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downLoadId);
                Cursor cursor = downloadManager.query(query);
                try {
                    // The task removal and the report come before the cursor null check, so they
                    // happen even when the query returns no cursor.
                    DownloadTaskRegistry.getInstance().removeTask();
                    StatisticsReporter.reportScreenEvent("update_auto_notify_cancel");


                    if (null == cursor) {
                        return;
                    }
                    if (cursor.moveToFirst()) {
                        String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(localUri)) {
                            // Dismissing the notification deletes the downloaded file, so a later
                            // click has nothing to install.
                            UpdateFileHelper.deleteFile(new File(Uri.parse(localUri).getPath()));
                            DebugLog.w(TAG, "NOTIFICATION_DELETED_ACTION delete File");
                        }
                    }
                } catch (Exception e) {

                } finally {
                    IoUtil.closeSilently(cursor);
                }
            }
        }
    }


    /**
     * The manual id is stored as a string and compared in decimal form: a stored "42" matches 42,
     * while a missing or empty value never matches.
     */
    private boolean isManualDownload(long downLoadId) {
        String downLoadIdStr = ConfigManager.getInstance().getString(ConfigManager.MANUAL_DOWNLOAD_ID_KEY, null);
        if (!TextUtils.isEmpty(downLoadIdStr) && TextUtils.equals(downLoadIdStr, Long.toString(downLoadId))) {
            return true;
        }

        return false;
    }

    /**
     * The bfkg id is stored as a long; an unset key reads as -1 and so matches only an incoming id
     * of -1.
     */
    private boolean isBfkgDownload(long downId) {
        long bfkgDownId = ConfigManager.getInstance().getLong("bfkg_download", -1L);
        if (bfkgDownId == downId) {
            return true;
        }
        return false;
    }

    /**
     * Same long comparison as isBfkgDownload, under the friend download key.
     */
    private boolean isFriendDownload(long downId) {
        long friendDownId = ConfigManager.getInstance().getLong("friend_dl_kuaikan_download", -1L);
        if (friendDownId == downId) {
            return true;
        }
        return false;
    }

    /**
     * Same string comparison as isManualDownload, under the auto download key.
     */
    private boolean isAutoDownload(long downLoadId) {
        String downLoadIdStr = ConfigManager.getInstance().getString(ConfigManager.AUTO_DOWNLOAD_ID_KEY, null);
        if (!TextUtils.isEmpty(downLoadIdStr) && TextUtils.equals(downLoadIdStr, Long.toString(downLoadId))) {
            return true;
        }

        return false;
    }

    /**
     * Unlike the other predicates, this id is read from PreferenceStore rather than ConfigManager.
     */
    private boolean isWifiCalendarDownload(long downLoadId) {
        long wifiCalendarDownloadTaskId = PreferenceStore.getInstance().getLong("kg_wifi_calendar_download_task_id", -1L);
        if (wifiCalendarDownloadTaskId == downLoadId) {
            return true;
        }
        return false;
    }

    /**
     * The id is used as the request code of both PendingIntents, and the two Intents carry
     * different actions, so the click and the dismissal stay distinct. Each intent carries the id
     * back as a long extra, which the matching branch of onReceive compares with the stored auto
     * id.
     */
    private void showDownloadCompleteNotification(Context context, String title, int id) {
        NotificationCompat.Builder builder = NotificationBuilders.createBuilder(context, "notification_download_category");
        // The default notification sound plays when the notification is posted.
        final Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSmallIcon(R.mipmap.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification))
                .setContentTitle(title)
                .setTicker(title)
                .setSound(uri)
                .setContentIntent(PendingIntent.getBroadcast(context, id, new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) id), 0))
                .setDeleteIntent(PendingIntent.getBroadcast(context, id, new Intent(ACTION_DOWNLOAD_NOTIFICATION_CANCEL).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) id), 0));
        Notification notification = builder.build();
        // The notification is posted under NOTIFICATION_ID rather than the download id, so the
        // click branch can cancel it by that constant.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
    }
}
