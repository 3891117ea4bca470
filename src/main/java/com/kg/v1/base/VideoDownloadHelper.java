/*
 * Starts video and ad downloads through the download component looked up by key from
 * ComponentManager. The single-item entry points turn a media item, share data or video model into
 * a DownloadTask and pass it to downloadWithNetworkCheck. That method stops on a duplicate or on
 * no connection, adds the task at once on WIFI, and otherwise asks for confirmation first.
 * addDownload is where each video path ends: it adds the task and, in the component's callback,
 * forwards the result, may show a tip and sends statistics. downloadItems handles a batch with one
 * shared prompt for items not added on WIFI, while downloadAd keys ad tasks by creative id and
 * retries failed ones.
 */
package com.kg.v1.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadCallback;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.prompt.ConfirmDialog;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.TipsView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import component.ComponentManager;
import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.net.NetWorkTypeUtils;

public class VideoDownloadHelper {

    /**
     * Same as addDownload with the tip always on. The mobile-data confirmation in
     * downloadWithNetworkCheck goes through here, so a tip shows after confirming even when the
     * caller passed false, as downloadShared does.
     */
    public static void startDownload(Context context, int eventId, String impressionId, int statisticFrom,
            DownloadTask task, DownloadCallback callback) {
        addDownload(context, eventId, impressionId, statisticFrom, task, callback, true);
    }

    /**
     * Does nothing, and shows no message, when the download component is not registered.
     * Everything after addTask runs in its callback: the caller's callback first, then the
     * optional tip, then the two reports, which run whatever result arrives. When show_tips is
     * true, context is cast to Activity, so it must be one.
     */
    public static void addDownload(final Context context, final int eventId, final String impressionId,
            final int statisticFrom, final DownloadTask task, final DownloadCallback callback, final boolean show_tips) {
        // Looked up by key on each call rather than kept, so each call sees whichever component is
        // registered at that moment.
        DownloadManager2 downloadManager2 = (DownloadManager2) ComponentManager.getInstance()
                .getComponent("component.bobo.download");
        if (downloadManager2 != null) {
            downloadManager2.addTask(context, task, new DownloadCallback() {
                @Override
                public void onResult(Object arg) {
                    if (callback != null) {
                        callback.onResult(arg);
                    }
                    if (show_tips) {
                        new TipsView((Activity) context, R.string.download_add_tips,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FeedPlayerManager.getInstance().pauseContext(context);
                                    }
                                }, true).show();
                    }
                    // The play report gets both the task's own impression id and the impressionId
                    // argument; the callers in this class fill that argument with a channel id.
                    StatisticsReporter.getInstance().reportAddDownloadVideo(task.id, task.mediaType, eventId);
                    PlayerLauncher.reportVideoPlay(task.id, task.videoId, task.impressionId, impressionId, statisticFrom, task.sourceTag);
                }
            });
        }
    }

    /**
     * The item's channel id goes in the impressionId position. The duplicate and network checks
     * happen in downloadWithNetworkCheck.
     */
    public static void downloadItem(Activity context, int eventId, BbMediaItem kgVideoItem, DownloadCallback callback, boolean showTips) {
        DownloadTask task = ShareHelper.toDownloadInfo(kgVideoItem);
        downloadWithNetworkCheck(context, eventId, kgVideoItem.getStatisticFromSource(), kgVideoItem.getChannelId(), task,
                callback, showTips);
    }

    public static void downloadItems(Activity context, final int eventId, List<BbMediaItem> kgVideoItems, DownloadCallback callback,
            boolean showTips) {
        // Every item in the batch is reported with the first item's source, so items from sources
        // 3 and 5 both report 3. A null or empty list keeps 0 and then returns early in
        // downloadItemList.
        int statisticFromSource = 0;
        if (kgVideoItems != null && !kgVideoItems.isEmpty()) {
            statisticFromSource = kgVideoItems.get(0).getStatisticFromSource();
        }
        downloadItemList(context, eventId, statisticFromSource, kgVideoItems, callback, showTips);
    }

    private static void downloadItemList(final Activity context,
            final int eventId, final int statisticSource, List<BbMediaItem> kgVideoItems,
            final DownloadCallback callback, final boolean showTips) {
        // Returns without any tip.
        if (kgVideoItems == null || kgVideoItems.isEmpty()) {
            return;
        }
        DownloadManager2 downloadManager2 = (DownloadManager2) ComponentManager.getInstance()
                .getComponent("component.bobo.download");
        if (kgVideoItems != null) {
            boolean success = false;
            boolean firstItem = true;
            final List<BbMediaItem> pendingItems = new ArrayList<>();
            final List<DownloadTask> pendingTasks = new ArrayList<>();

            for (final BbMediaItem kgVideoItem : kgVideoItems) {
                final DownloadTask task = ShareHelper.toDownloadInfo(kgVideoItem);

                // Items already added (downloading or done) are skipped and never set success, so a batch made
                // only of them ends in the "already added" tip.
                if (downloadManager2 != null && downloadManager2.isDownloading(task.videoId)) {
                    continue;
                }
                // Any status other than WIFI holds the item for a single prompt after the loop.
                // Confirming adds all held items, only the first of them may show the tip.
                if (NetWorkTypeUtils.getNetworkStatus(context) != NetWorkTypeUtils.NetworkStatus.WIFI) {
                    pendingItems.add(kgVideoItem);
                    pendingTasks.add(task);
                } else {
                    // firstItem is cleared after the first WIFI add, so at most one WIFI add shows
                    // the tip. The held group can show one more tip when it is confirmed.
                    addDownload(context, eventId, kgVideoItem.getChannelId(), statisticSource, task, callback,
                            firstItem && showTips);
                    if (firstItem) {
                        firstItem = false;
                    }
                }
                // Set for items added directly and for held items alike, so a batch whose items
                // all wait for the prompt does not show the "already added" tip.
                success = true;
            }

            // One dialog covers every held item. Its listener adds the held tasks by index, which
            // keeps each item paired with its task because both lists were filled together.
            if (!pendingItems.isEmpty()) {
                ConfirmDialog.show(context, context.getResources().getString(R.string.kg_mobile_net_tips),
                        context.getResources().getString(R.string.down_yes),
                        context.getResources().getString(R.string.down_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                for (int k = 0; k < pendingItems.size(); k++) {
                                    addDownload(context, eventId, pendingItems.get(k).getChannelId(), statisticSource,
                                            pendingTasks.get(k), callback, k == 0 && showTips);
                                }
                            }
                        }, null, null, null);
            }

            if (!success) {
                new TipsView(context, R.string.download_already_add,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FeedPlayerManager.getInstance().pauseContext(context);
                            }
                        }, true).show();
            }
        }
    }

    public static void downloadShared(Activity context, int eventId, ShareBean kgShareInfo, DownloadCallback callback) {
        DownloadTask task = ShareHelper.toDownloadInfoFromShare(kgShareInfo);
        downloadWithNetworkCheck(context, eventId, kgShareInfo.getSource(), kgShareInfo.getChannelId(), task, callback, false);
    }

    public static void downloadVideoModel(Activity context, int eventId, String impressionId,
            String sourceTag, VideoModel videoModel, DownloadCallback callback) {
        DownloadTask task = ShareHelper.toDownloadInfoFromVideo(videoModel, impressionId, sourceTag);
        downloadWithNetworkCheck(context, eventId, videoModel.getStatisticFromSource(), videoModel.getChannelId(),
                task, callback, true);
    }

    /**
     * Keyed by the ad's creative id. A task found in the FAILED state is fetched again first and
     * then re-added as a fresh task built from the ad. With no task at all, the fresh task is
     * added directly; a task in any other state is left alone. There is no duplicate toast,
     * network check or Activity cast here, so any Context works.
     */
    public static void downloadAd(final Context context, final AdBean ad) {
        final DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance()
                .getComponent("component.bobo.download");
        if (downloadManager != null) {
            final DownloadTask taskInfo = downloadManager.getTask(ad.getCreative_id());
            if (taskInfo != null && taskInfo.status == DownloadStatus.FAILED) {
                downloadManager.fetchTask(ad.getCreative_id(), new DownloadCallback() {
                    @Override
                    public void onResult(Object arg) {
                        List<DownloadTask> tasks = new ArrayList<>();
                        tasks.add(ShareHelper.toDownloadInfoFromAd(ad));
                        downloadManager.addTasks(context, false, tasks, null);
                    }
                });
            } else if (!downloadManager.hasTask(ad.getCreative_id())) {
                List<DownloadTask> tasks = new ArrayList<>();
                tasks.add(ShareHelper.toDownloadInfoFromAd(ad));
                downloadManager.addTasks(context, false, tasks, null);
            }
        }
    }

    /**
     * Checks run in order: already added, no connection, then network type. The duplicate
     * check comes first, so a repeat tap gets the "already added" toast even when offline.
     */
    private static void downloadWithNetworkCheck(final Activity context, final int eventId, final int statisticSource,
            final String impressionId, final DownloadTask task, final DownloadCallback callback,
            final boolean showTips) {
        DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance()
                .getComponent("component.bobo.download");
        if (downloadManager != null && downloadManager.isDownloading(task.videoId)) {
            PromptManager.getInstance().showToast(context, context.getString(R.string.download_already_add));
            return;
        }
        /* 检查网络状态 */
        if (!NetWorkTypeUtils.isNetworkAvailable(context)) {
            PromptManager.getInstance().showToast(context, context.getString(R.string.net_tip_no_connect));
            return;
        }
        // On WIFI the caller's showTips is kept. On any other network, the dialog's first listener
        // calls startDownload, which always shows the tip, and the second listener is empty, so
        // declining adds nothing.
        if (NetWorkTypeUtils.getNetworkStatus(context) == NetWorkTypeUtils.NetworkStatus.WIFI) {
            addDownload(context, eventId, impressionId, statisticSource, task, callback, showTips);
        } else {
            ConfirmDialog.show(context, context.getResources().getString(R.string.kg_mobile_net_tips),
                    context.getResources().getString(R.string.down_yes),
                    context.getResources().getString(R.string.down_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            startDownload(context, eventId, impressionId, statisticSource, task, callback);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {

                        }
                    }, null, null);
        }
    }
}
