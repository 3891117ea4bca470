package com.mirovex.commponent.download;

import android.text.TextUtils;

import com.mirovex.ads.model.AdBean;
import com.mirovex.ads.model.BbAdBean;

import java.io.File;
import java.util.Comparator;

import tv.yixia.component.third.net.utils.GsonUtils;

/**
 * One download: a video (or audio) of the feed, or an app's APK for an ad. id names the task;
 * videos are keyed by videoId, APKs by downloadId. The file lands in the component's folder
 * under fileName. An APK task carries its ad as JSON in extraData.
 */
public class DownloadTask {

    public String id;
    public String taskId;
    public String downloadId;
    public DownloadStatus status = DownloadStatus.DEFAULT;

    public String downloadUrl;
    public String backupUrl;
    public String fileName;
    /** Where the file is (or will be) stored. */
    public String filePath;

    public String title;
    public String description;
    public String imageUrl;
    public String iconUrl;
    public String duration;
    public String videoId;
    public String mediaId;
    public String contentId;
    public String videoTitle;
    public String videoSubtitle;
    public String videoCategory;
    public String recType;
    public String channelId;
    public String impressionId;
    public String sourceTag;
    public String reserve;
    public String bizType;
    public String extraData;

    public String packageName;
    public int mediaType;
    public int cardType;
    public int adFrom;
    public int fromSource;
    public int statisticFromSource;
    public int installState;
    /** The play position of the downloaded video in milliseconds; -1 when it was watched to the end. */
    public int playPosition;

    public long totalSize;
    public long downloadedSize;
    /** Bytes a second while downloading. */
    public long speed;
    /** Percent done, 0 to 100. */
    public float progress;
    /** When the task was added and when it finished, in milliseconds. */
    public long createTime;
    public long finishTime;

    private transient AdBean adModel;

    public String getFilePath() {
        return filePath;
    }

    public String getApkPath() {
        return filePath;
    }

    public String getApkName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    /** The ad of an APK task, read from extraData; null for other tasks. */
    public AdBean getAdModel() {
        if (adModel == null && !TextUtils.isEmpty(extraData)) {
            adModel = GsonUtils.fromJson(extraData, BbAdBean.class);
        }
        return adModel;
    }

    public AdBean getAdBean() {
        return getAdModel();
    }

    boolean isApk() {
        return !TextUtils.isEmpty(downloadId) || !TextUtils.isEmpty(packageName) || !TextUtils.isEmpty(extraData)
                || (fileName != null && fileName.endsWith(".apk"));
    }

    /** Whether the finished file is still there. */
    boolean fileExists() {
        return filePath != null && new File(filePath).isFile();
    }

    /** Newest first by when the task finished (videos that are done). */
    public static class SortByDateComparator implements Comparator<DownloadTask> {
        @Override
        public int compare(DownloadTask a, DownloadTask b) {
            return Long.compare(b.finishTime, a.finishTime);
        }
    }

    /** Newest first by when the task was added. */
    public static class SortByStartDateComparator implements Comparator<DownloadTask> {
        @Override
        public int compare(DownloadTask a, DownloadTask b) {
            return Long.compare(b.createTime, a.createTime);
        }
    }

    /** Largest first. */
    public static class SortBySizeComparator implements Comparator<DownloadTask> {
        @Override
        public int compare(DownloadTask a, DownloadTask b) {
            return Long.compare(b.totalSize, a.totalSize);
        }
    }

    /** Longest first by play time ("mm:ss" or "h:mm:ss"). */
    public static class SortByTimeComparator implements Comparator<DownloadTask> {
        @Override
        public int compare(DownloadTask a, DownloadTask b) {
            return Long.compare(seconds(b.duration), seconds(a.duration));
        }
    }

    /** Downloads in list order: by when they were added, oldest first. */
    public static class ItemSortComparatorA implements Comparator<DownloadTask> {
        @Override
        public int compare(DownloadTask a, DownloadTask b) {
            return Long.compare(a.createTime, b.createTime);
        }
    }

    /** Downloads by size, largest first: the download list's name for SortBySizeComparator. */
    public static class ItemSortComparatorB extends SortBySizeComparator {
    }

    /** Downloads by how far they are, furthest first. */
    public static class ItemSortComparatorC implements Comparator<DownloadTask> {
        @Override
        public int compare(DownloadTask a, DownloadTask b) {
            return Float.compare(b.progress, a.progress);
        }
    }

    static long seconds(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        long total = 0;
        for (String part : duration.trim().split(":")) {
            try {
                total = total * 60 + Long.parseLong(part.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return total;
    }
}
