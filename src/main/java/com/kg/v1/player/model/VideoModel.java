/*
 * Holds one video's values for playing and showing it, mostly as plain fields with a getter and
 * setter each, so nothing is checked on write. Two methods derive values: isHasDownload looks at
 * the file system through the local path, and getMediaParams builds the statistics map, either
 * from the attached media item or from videoId, mediaType, cardUiType, impressionId,
 * statisticFromSource, channelId and topicId. Three playing states only move forward: the retry
 * count climbs, and the paster-ad and auto-play-ad flags only ever turn true. DetailsShareHeadView
 * falls back to the public favNum when the media item has no stats.
 */
package com.kg.v1.player.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.statistic.StatisticManager;
import com.mirovex.v3.model.media.BbMediaItem;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

import video.yixia.tv.lab.utils.StringUtils;

/**
 * One video as the player plays it: where it plays from (paths, size, the time its URL stays
 * valid), what the pages show of it, where it was opened from for the statistics, the ads played
 * before, in the middle of and after it, and the state of its playing (retries, paster ad shown,
 * auto-play ad consumed).
 */
public class VideoModel implements Serializable {

    /**
     * The class is Serializable with no serialVersionUID, so the JVM derives one from the class's
     * shape. Adding or removing a field makes copies serialised before the change unreadable, and
     * a field added here must be of a serializable type or transient, or writing the model fails.
     */
    private VideoType videoType;
    private String videoId;
    private String contentId;
    private String videoName;
    private String describe;
    private String videoImg;
    private String videoImgNotWebp;
    private String videoPath;
    private String videoPathBackup;
    private String localVideoPath;
    /**
     * This is a String, not a number, so any arithmetic on the duration needs parsing first, and
     * its format is whatever was set.
     */
    private String duration;
    private long videoSize;
    private int videoWidth;
    private int videoHeight;
    private int mediaType;
    private int cardUiType;
    private String channelId;
    private String topicId;
    private String categoryId;
    private String broadcastOrderId;
    private String impressionId;
    private String recType;
    private String realRecType;
    private String userId;
    private String userName;
    private String userPortrait;
    private String watchCount;
    private int download;
    private int statisticFromSource;
    private int statisticOriginFromSource;
    private int position;
    private int refreshTimes;
    private int loadCount;
    private int thirdType;
    private int playContent;
    private int historyPlayTime;
    private int detailsRecommendVideoIndex;
    /**
     * No method here compares this value with the clock; deciding when the URL counts as expired
     * is left to callers.
     */
    private long urlValidTime;
    private String searchId;
    private String searchKey;
    private String recommendSearchTitle;
    private String pushVideoMsgId;
    private String mSchemeBackChannelId;
    /**
     * When non-null, this item takes the place of the model's own fields in getMediaParams, which
     * then returns the item's map.
     */
    private BbMediaItem bbMediaItem;
    private AdBean kgFeedAd;
    private AdBean prefixAd;
    private AdBean middleAd;
    private AdBean suffixAd;
    private boolean forbidComment;
    private boolean forbidAutoPlay;
    private boolean loopPlay;
    private boolean preferUseSystemPlay;
    private boolean showSearchTip;
    private boolean hasVLog;
    private boolean hasFavorite;
    private boolean hasFollowed;
    private boolean hasFeaturedComments;
    private boolean newTopicUi;
    private boolean up;
    private boolean down;
    private boolean fromWelcomeScheme;
    private boolean isAutoPlayAd;

    /** The favourite count and state the comment bar shows. */
    public String favNum = "0";
    /**
     * This is public like favNum and has no accessor. Nothing in the model keeps isFav, favNum and
     * hasFavorite in step with one another.
     */
    public boolean isFav;

    /**
     * Starts at 0 and only grows, by one per increaseRetryPlayTimes. The model never resets it, so
     * a fresh count needs a new model.
     */
    private int retryPlayTimes;
    /**
     * Both flags are one-way: once set, they stay true for the life of the object, including any
     * serialised copy taken afterwards.
     */
    private boolean isConsumeAutoPlayAd;
    private boolean alreadyShowPasterAd;

    /**
     * Only the video type is taken here. A fresh model has null strings and ads, zeros, and false
     * flags, apart from favNum "0". Calling getMediaParams on such a model gives mediaType "0",
     * cardType "0" and source "0".
     */
    public VideoModel(VideoType videoType) {
        this.videoType = videoType;
    }

    public int getRetryPlayTimes() {
        return retryPlayTimes;
    }

    /**
     * There is no cap here; comparing getRetryPlayTimes with a limit before retrying is the
     * caller's job.
     */
    public void increaseRetryPlayTimes() {
        retryPlayTimes++;
    }

    /** Whether the auto-play ad of this video was played already. */
    public boolean isIsConsumeAutoPlayAd() {
        return isConsumeAutoPlayAd;
    }

    public void setIsConsumeAutoPlayAd() {
        // Takes no argument and only sets true; there is no way back to false.
        isConsumeAutoPlayAd = true;
    }

    public boolean isAlreadyShowPasterAd() {
        return alreadyShowPasterAd;
    }

    /**
     * Marks the paster ad as shown. Like the auto-play-ad flag, it cannot be cleared.
     */
    public void onShowPasterAd() {
        alreadyShowPasterAd = true;
    }

    /** Whether the downloaded file of a local video is there. */
    public boolean isHasDownload() {
        // Both checks count. An empty or null path gives false without touching the disk, and a
        // set path gives true only while the file exists, so a file deleted after download reads
        // false again. Each call queries the file system on the caller's thread.
        return !TextUtils.isEmpty(localVideoPath) && new File(localVideoPath).exists();
    }

    /**
     * The statistics parameters of the video: those of its media item when it has one, else the
     * same keys built from its own fields.
     */
    public Map<String, String> getMediaParams() {
        // With a media item attached, none of the fields below are consulted, so setting videoId
        // or channelId has no effect on the map.
        if (bbMediaItem != null) {
            return bbMediaItem.getMediaParams();
        }
        // Without a media item, a new map is built on each call.
        Map<String, String> params = new ArrayMap<String, String>();
        // videoId passes through StringUtils.maskNull, and this key is always put, even when the
        // id is null.
        params.put("videoId", StringUtils.maskNull(videoId));
        params.put("mediaType", String.valueOf(mediaType));
        // The card UI type goes out under the key cardType, not cardUiType.
        params.put("cardType", String.valueOf(cardUiType));
        // The impression id is added only while StatisticManager.enabled is true, so the same
        // model can give maps of different sizes at different times.
        if (StatisticManager.enabled) {
            params.put("impressionId", StringUtils.maskNull(impressionId));
        }
        params.put("source", String.valueOf(statisticFromSource));
        // channelId is added only for a source code that StatisticManager supports, and then an
        // empty or null channel becomes "0". For example, if source 5 is supported and channelId
        // is null, the map gets channelId "0"; an unsupported source leaves the key out.
        if (StatisticManager.isSupportedCode(statisticFromSource)) {
            params.put("channelId", TextUtils.isEmpty(channelId) ? "0" : channelId);
        }
        // topicId is left out when it is null or empty, rather than sent as "0" as channelId would
        // be.
        if (!TextUtils.isEmpty(topicId)) {
            params.put("topicId", topicId);
        }
        return params;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    /**
     * Replaces the type given at construction; null is accepted.
     */
    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * getMediaParams reads this only when no media item is attached.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoImgNotWebp() {
        return videoImgNotWebp;
    }

    public void setVideoImgNotWebp(String videoImgNotWebp) {
        this.videoImgNotWebp = videoImgNotWebp;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPathBackup() {
        return videoPathBackup;
    }

    public void setVideoPathBackup(String videoPathBackup) {
        this.videoPathBackup = videoPathBackup;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    /**
     * isHasDownload reads this path; an empty value makes the video count as not downloaded.
     */
    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Written into getMediaParams as decimal text, so "0" goes out when it was never set.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getCardUiType() {
        return cardUiType;
    }

    public void setCardUiType(int cardUiType) {
        this.cardUiType = cardUiType;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * When the source is supported, an empty or null channel is reported as "0" in getMediaParams.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getBroadcastOrderId() {
        return broadcastOrderId;
    }

    public void setBroadcastOrderId(String broadcastOrderId) {
        this.broadcastOrderId = broadcastOrderId;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public String getRecType() {
        return recType;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    public String getRealRecType() {
        return realRecType;
    }

    public void setRealRecType(String realRecType) {
        this.realRecType = realRecType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public int getStatisticFromSource() {
        return statisticFromSource;
    }

    /**
     * Sets the source value in getMediaParams and, through StatisticManager.isSupportedCode,
     * decides whether channelId is reported at all.
     */
    public void setStatisticFromSource(int statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }

    public int getStatisticOriginFromSource() {
        return statisticOriginFromSource;
    }

    public void setStatisticOriginFromSource(int statisticOriginFromSource) {
        this.statisticOriginFromSource = statisticOriginFromSource;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRefreshTimes() {
        return refreshTimes;
    }

    public void setRefreshTimes(int refreshTimes) {
        this.refreshTimes = refreshTimes;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public int getThirdType() {
        return thirdType;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }

    public int getPlayContent() {
        return playContent;
    }

    public void setPlayContent(int playContent) {
        this.playContent = playContent;
    }

    public int getHistoryPlayTime() {
        return historyPlayTime;
    }

    public void setHistoryPlayTime(int historyPlayTime) {
        this.historyPlayTime = historyPlayTime;
    }

    public int getDetailsRecommendVideoIndex() {
        return detailsRecommendVideoIndex;
    }

    public void setDetailsRecommendVideoIndex(int detailsRecommendVideoIndex) {
        this.detailsRecommendVideoIndex = detailsRecommendVideoIndex;
    }

    public long getUrlValidTime() {
        return urlValidTime;
    }

    public void setUrlValidTime(long urlValidTime) {
        this.urlValidTime = urlValidTime;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getRecommendSearchTitle() {
        return recommendSearchTitle;
    }

    public void setRecommendSearchTitle(String recommendSearchTitle) {
        this.recommendSearchTitle = recommendSearchTitle;
    }

    public String getPushVideoMsgId() {
        return pushVideoMsgId;
    }

    public void setPushVideoMsgId(String pushVideoMsgId) {
        this.pushVideoMsgId = pushVideoMsgId;
    }

    /**
     * The accessor names keep the field's m prefix, so callers use getmSchemeBackChannelId and
     * setmSchemeBackChannelId.
     */
    public String getmSchemeBackChannelId() {
        return mSchemeBackChannelId;
    }

    public void setmSchemeBackChannelId(String mSchemeBackChannelId) {
        this.mSchemeBackChannelId = mSchemeBackChannelId;
    }

    public BbMediaItem getBbMediaItem() {
        return bbMediaItem;
    }

    /**
     * Attaching an item switches getMediaParams to the item's own map; setting null switches it
     * back to the fields.
     */
    public void setBbMediaItem(BbMediaItem bbMediaItem) {
        this.bbMediaItem = bbMediaItem;
    }

    public AdBean getKgFeedAd() {
        return kgFeedAd;
    }

    public void setKgFeedAd(AdBean kgFeedAd) {
        this.kgFeedAd = kgFeedAd;
    }

    public AdBean getPrefixAd() {
        return prefixAd;
    }

    public void setPrefixAd(AdBean prefixAd) {
        this.prefixAd = prefixAd;
    }

    public AdBean getMiddleAd() {
        return middleAd;
    }

    public void setMiddleAd(AdBean middleAd) {
        this.middleAd = middleAd;
    }

    public AdBean getSuffixAd() {
        return suffixAd;
    }

    public void setSuffixAd(AdBean suffixAd) {
        this.suffixAd = suffixAd;
    }

    public boolean isForbidComment() {
        return forbidComment;
    }

    /**
     * This is the setter, named without the set prefix; isForbidComment reads the value back.
     */
    public void forbidComment(boolean forbidComment) {
        this.forbidComment = forbidComment;
    }

    public boolean isForbidAutoPlay() {
        return forbidAutoPlay;
    }

    public void setForbidAutoPlay(boolean forbidAutoPlay) {
        this.forbidAutoPlay = forbidAutoPlay;
    }

    public boolean isLoopPlay() {
        return loopPlay;
    }

    public void setLoopPlay(boolean loopPlay) {
        this.loopPlay = loopPlay;
    }

    public boolean isPreferUseSystemPlay() {
        return preferUseSystemPlay;
    }

    public void setPreferUseSystemPlay(boolean preferUseSystemPlay) {
        this.preferUseSystemPlay = preferUseSystemPlay;
    }

    public boolean isShowSearchTip() {
        return showSearchTip;
    }

    public void setShowSearchTip(boolean showSearchTip) {
        this.showSearchTip = showSearchTip;
    }

    public boolean isHasVLog() {
        return hasVLog;
    }

    public void setHasVLog(boolean hasVLog) {
        this.hasVLog = hasVLog;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public void setHasFollowed(boolean hasFollowed) {
        this.hasFollowed = hasFollowed;
    }

    public void setHasFeaturedComments(boolean hasFeaturedComments) {
        this.hasFeaturedComments = hasFeaturedComments;
    }

    public boolean isNewTopicUi() {
        return newTopicUi;
    }

    public void setNewTopicUi(boolean newTopicUi) {
        this.newTopicUi = newTopicUi;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public void setFromWelcomeScheme(boolean fromWelcomeScheme) {
        this.fromWelcomeScheme = fromWelcomeScheme;
    }

    public boolean isIsAutoPlayAd() {
        return isAutoPlayAd;
    }

    /**
     * A plain two-way setter, unlike setIsConsumeAutoPlayAd, which takes no value and only sets
     * true.
     */
    public void setIsAutoPlayAd(boolean isAutoPlayAd) {
        this.isAutoPlayAd = isAutoPlayAd;
    }
}
