/*
 * A serializable description of one share that travels from the screen offering it to the share
 * panel and on to statistics. Each setter returns the bean, so callers build it in one chain and
 * read it back through the getters. getMediaParams turns the video, source and topic fields into a
 * fresh statistics map on each call. createNavTitleShareBean fills a bean from a web page's JSON
 * "share" object. The show flags start with up, down, favourite and report shown, and delete,
 * download and dislike hidden, until a caller changes them.
 */
package com.kg.v1.share;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import org.json.JSONObject;

import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.statistic.StatisticManager;

import java.io.Serializable;
import java.util.Map;

import video.yixia.tv.lab.utils.StringUtils;

/**
 * What is shared (a video, a user's page, a comment, an ad or a web page) and how the share panel
 * shows it. The setters chain. The share type picks the page the link points at (see
 * ShareHelper.resolveShareUrl); the share way is the target: 1 WeChat friend, 2 WeChat moments,
 * 3 QQ, 4 QQ zone, 5 Weibo, 6 the system share sheet, 7 copy link, 8 the user's channel.
 */
public class ShareBean implements Serializable {
    /**
     * Identifies the share itself, apart from the video, user, comment, content or topic ids
     * below; getMediaParams does not report it.
     */
    private String shareId;
    private String videoId;
    private String uid;
    private String cmtId;
    private String contentId;
    /**
     * Reported by getMediaParams only when non-empty, and then together with newTopicUi as
     * "topicUi".
     */
    private String topicId;
    /**
     * Only read when topicId is set: getMediaParams turns it into "1" or "0".
     */
    private boolean newTopicUi;
    private String broadcastOrderId;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareWebUrl;
    private String shareStyle;
    private String iconUrl;
    private String shareIcon;
    private int shareType;
    private int shareWay;
    private int sharePosition;
    private int weixinShareType;
    /**
     * createNavTitleShareBean sets it from the page's "from" string through StringUtils.toInt,
     * with -1 as the fallback.
     */
    private int from;
    private int fromExtraCategory;
    /**
     * Kept apart from statisticFromSource: getMediaParams reports statisticFromSource under the
     * "source" key and never this field.
     */
    private int source;
    /**
     * Goes into the "source" statistics key, and StatisticManager.isSupportedCode on it decides
     * whether "channelId" is added as well.
     */
    private int statisticFromSource;
    /**
     * When the source is a supported code and this is null or empty, the statistics report it as
     * "0" instead.
     */
    private String channelId;
    private String cateId;
    /**
     * Reported only while StatisticManager.enabled is true; otherwise it stays out of the map.
     */
    private String impressionId;
    private String recType;
    /**
     * Reported as its decimal text; the default 0 is reported as "0", not left out.
     */
    private int mediaType;
    private int cardType;
    private VideoType videoType;
    private String duration;
    private String downTitle;
    private String imgDownUrl;
    private String downUrl;
    private String downUrl2;
    private boolean up;
    private boolean down;
    private boolean fav;
    private int upNum;
    private int downNum;
    /**
     * True by default, as are showDown, showFav and showReport; the panel shows these unless a
     * caller turns them off.
     */
    private boolean showUp = true;
    private boolean showDown = true;
    private boolean showFav = true;
    /**
     * False by default, like showDownLoad and showDisLike, so these choices appear only when a
     * caller sets them.
     */
    private boolean showDelete;
    private boolean showReport = true;
    private boolean showDownLoad;
    private boolean showDisLike;
    /**
     * Set by no caller yet: a daily sign-in share (share type 13) reports it as type 1 when true.
     */
    private boolean autoSign;

    public String getShareId() {
        return shareId;
    }

    /**
     * Every setter in the class returns this and stores its argument as given, with no check or
     * copy, so a later chained call can overwrite an earlier one.
     */
    public ShareBean setShareId(String shareId) {
        this.shareId = shareId;
        return this;
    }

    public String getVideoId() {
        return videoId;
    }

    public ShareBean setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public ShareBean setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getCmtId() {
        return cmtId;
    }

    public ShareBean setCmtId(String cmtId) {
        this.cmtId = cmtId;
        return this;
    }

    public String getContentId() {
        return contentId;
    }

    public ShareBean setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public String getTopicId() {
        return topicId;
    }

    public ShareBean setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    public boolean isNewTopicUi() {
        return newTopicUi;
    }

    public ShareBean setNewTopicUi(boolean newTopicUi) {
        this.newTopicUi = newTopicUi;
        return this;
    }

    public String getBroadcastOrderId() {
        return broadcastOrderId;
    }

    public ShareBean setBroadcastOrderId(String broadcastOrderId) {
        this.broadcastOrderId = broadcastOrderId;
        return this;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public ShareBean setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public String getShareContent() {
        return shareContent;
    }

    public ShareBean setShareContent(String shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public ShareBean setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
        return this;
    }

    public String getShareWebUrl() {
        return shareWebUrl;
    }

    public ShareBean setShareWebUrl(String shareWebUrl) {
        this.shareWebUrl = shareWebUrl;
        return this;
    }

    public String getShareStyle() {
        return shareStyle;
    }

    public ShareBean setShareStyle(String shareStyle) {
        this.shareStyle = shareStyle;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ShareBean setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public ShareBean setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
        return this;
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * createNavTitleShareBean always ends its chain with this setter and the value 4, whatever the
     * page's JSON holds.
     */
    public ShareBean setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public int getShareWay() {
        return shareWay;
    }

    /**
     * createNavTitleShareBean passes -1 here when the page's "way" key is missing.
     */
    public ShareBean setShareWay(int shareWay) {
        this.shareWay = shareWay;
        return this;
    }

    public int getSharePosition() {
        return sharePosition;
    }

    public ShareBean setSharePosition(int sharePosition) {
        this.sharePosition = sharePosition;
        return this;
    }

    public int getWeixinShareType() {
        return weixinShareType;
    }

    public ShareBean setWeixinShareType(int weixinShareType) {
        this.weixinShareType = weixinShareType;
        return this;
    }

    public int getFrom() {
        return from;
    }

    public ShareBean setFrom(int from) {
        this.from = from;
        return this;
    }

    public int getFromExtraCategory() {
        return fromExtraCategory;
    }

    public ShareBean setFromExtraCategory(int fromExtraCategory) {
        this.fromExtraCategory = fromExtraCategory;
        return this;
    }

    public int getSource() {
        return source;
    }

    public ShareBean setSource(int source) {
        this.source = source;
        return this;
    }

    public int getStatisticFromSource() {
        return statisticFromSource;
    }

    public ShareBean setStatisticFromSource(int statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public ShareBean setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getCateId() {
        return cateId;
    }

    public ShareBean setCateId(String cateId) {
        this.cateId = cateId;
        return this;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public ShareBean setImpressionId(String impressionId) {
        this.impressionId = impressionId;
        return this;
    }

    public String getRecType() {
        return recType;
    }

    public ShareBean setRecType(String recType) {
        this.recType = recType;
        return this;
    }

    public int getMediaType() {
        return mediaType;
    }

    public ShareBean setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public int getCardType() {
        return cardType;
    }

    public ShareBean setCardType(int cardType) {
        this.cardType = cardType;
        return this;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public ShareBean setVideoType(VideoType videoType) {
        this.videoType = videoType;
        return this;
    }

    public String getDuration() {
        return duration;
    }

    public ShareBean setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public String getDownTitle() {
        return downTitle;
    }

    public ShareBean setDownTitle(String downTitle) {
        this.downTitle = downTitle;
        return this;
    }

    public String getImgDownUrl() {
        return imgDownUrl;
    }

    public ShareBean setImgDownUrl(String imgDownUrl) {
        this.imgDownUrl = imgDownUrl;
        return this;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public ShareBean setDownUrl(String downUrl) {
        this.downUrl = downUrl;
        return this;
    }

    public String getDownUrl2() {
        return downUrl2;
    }

    public ShareBean setDownUrl2(String downUrl2) {
        this.downUrl2 = downUrl2;
        return this;
    }

    public boolean isUp() {
        return up;
    }

    public ShareBean setUp(boolean up) {
        this.up = up;
        return this;
    }

    public boolean isDown() {
        return down;
    }

    public ShareBean setDown(boolean down) {
        this.down = down;
        return this;
    }

    public boolean isFav() {
        return fav;
    }

    public ShareBean setFav(boolean fav) {
        this.fav = fav;
        return this;
    }

    public int getUpNum() {
        return upNum;
    }

    public ShareBean setUpNum(int upNum) {
        this.upNum = upNum;
        return this;
    }

    public int getDownNum() {
        return downNum;
    }

    public ShareBean setDownNum(int downNum) {
        this.downNum = downNum;
        return this;
    }

    public boolean isShowUp() {
        return showUp;
    }

    public ShareBean setShowUp(boolean showUp) {
        this.showUp = showUp;
        return this;
    }

    public boolean isShowDown() {
        return showDown;
    }

    public ShareBean setShowDown(boolean showDown) {
        this.showDown = showDown;
        return this;
    }

    public boolean isShowFav() {
        return showFav;
    }

    public ShareBean setShowFav(boolean showFav) {
        this.showFav = showFav;
        return this;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public ShareBean setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        return this;
    }

    public boolean isShowReport() {
        return showReport;
    }

    public ShareBean setShowReport(boolean showReport) {
        this.showReport = showReport;
        return this;
    }

    public boolean isShowDownLoad() {
        return showDownLoad;
    }

    public ShareBean setShowDownLoad(boolean showDownLoad) {
        this.showDownLoad = showDownLoad;
        return this;
    }

    public boolean isShowDisLike() {
        return showDisLike;
    }

    public ShareBean setShowDisLike(boolean showDisLike) {
        this.showDisLike = showDisLike;
        return this;
    }

    public boolean isAutoSign() {
        return autoSign;
    }

    /**
     * The statistics keys of what is shared, in a new map that the caller may add to: the video,
     * its media and card type, the source and, for sources that report one, the channel.
     */
    public Map<String, String> getMediaParams() {
        // A new ArrayMap is made on every call, so a caller can add its own keys without touching
        // later calls or the bean's fields.
        Map<String, String> params = new ArrayMap<>();
        // The id goes through StringUtils.maskNull before it is stored; mediaType and cardType
        // below are always written, even when they are 0.
        params.put("videoId", StringUtils.maskNull(videoId));
        params.put("mediaType", String.valueOf(mediaType));
        params.put("cardType", String.valueOf(cardType));
        // A static switch read on each call: with statistics off, the map has no "impressionId"
        // key at all.
        if (StatisticManager.enabled) {
            params.put("impressionId", StringUtils.maskNull(impressionId));
        }
        params.put("source", String.valueOf(statisticFromSource));
        // For example, a supported source code with channelId "" adds "channelId"="0", and the
        // same code with channelId "12" adds "12". For an unsupported code the key is left out.
        if (StatisticManager.isSupportedCode(statisticFromSource)) {
            params.put("channelId", TextUtils.isEmpty(channelId) ? "0" : channelId);
        }
        // For example, topicId "t9" with newTopicUi true adds "topicId"="t9" and "topicUi"="1".
        // With no topicId neither key is written, whatever newTopicUi holds.
        if (!TextUtils.isEmpty(topicId)) {
            params.put("topicId", topicId);
            params.put("topicUi", newTopicUi ? "1" : "0");
        }
        if (!TextUtils.isEmpty(recType)) {
            params.put("recType", recType);
        }
        // A bean with videoId "v1", mediaType 1, cardType 2, statisticFromSource 5, statistics
        // off, an unsupported source, no topic and no recType gives {videoId, mediaType "1",
        // cardType "2", source "5"}.
        return params;
    }

    /**
     * The share that a web page's title bar offers, from its "share" object (the keys a page's
     * share call uses: title, desc, imgUrl, webUrl, videoId, uid, way, from, style); null without
     * one. It shares as a web page (share type 4).
     */
    public static ShareBean createNavTitleShareBean(JSONObject share) {
        // A page without a share object yields null, so callers must check the result before
        // opening the panel.
        if (share == null) {
            return null;
        }
        // optString gives "" for each missing text key, style falls back to "h5" and way to -1.
        // For example {"title":"T","way":2} gives title "T", an empty description and URL, style
        // "h5" and share way 2. videoId and uid are copied too, but the share type stays 4.
        return new ShareBean().setShareStyle(share.optString("style", "h5"))
                .setFrom(StringUtils.toInt(share.optString("from"), -1))
                .setShareTitle(share.optString("title")).setShareContent(share.optString("desc"))
                .setShareImageUrl(share.optString("imgUrl"))
                .setShareWebUrl(share.optString("webUrl")).setVideoId(share.optString("videoId"))
                .setUid(share.optString("uid")).setShareWay(share.optInt("way", -1))
                .setShareType(4);
    }
}
