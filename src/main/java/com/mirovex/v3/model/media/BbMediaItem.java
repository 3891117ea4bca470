/*
 * Holds one feed entry that Gson builds from server JSON: a type string, basic info, stats, two
 * cover lists and a wrapper for each kind (video, audio, photo, friend article, friend video).
 * getMediaType turns the type string into an int code, and that code steers card checks in
 * checkAvailable, cover picking in getLogo and getLogoJpg, play-URL choice and topic-id lookup.
 * getMediaParams builds the statistics map from those same lookups. Cover URLs and count texts are
 * worked out on first use and kept in fields, so copy() clears the cover caches when it swaps in
 * new contents. Equality and hashing use mediaId alone.
 */
package com.mirovex.v3.model.media;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.mirovex.statistic.StatisticManager;
import com.mirovex.v3.model.BbArticleItem;
import com.mirovex.v3.model.BbAudioPlayUrl;
import com.mirovex.v3.model.BbAudioPlayWrapper;
import com.mirovex.v3.model.BbFriendsVideoBindAudio;
import com.mirovex.v3.model.BbFriendsVideoPlayWrapper;
import com.mirovex.v3.model.BbPhotoPlayUrl;
import com.mirovex.v3.model.BbPhotoWrapper;
import com.mirovex.v3.model.BbVideoBindTopic;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.BbVideoPlayWrapper;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.ShowItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.AccountManager;
import appcontext.AppContextHolder;
import cpu.BasicCpuInfo;
import video.perfection.com.commonbusiness.R;
import video.yixia.tv.lab.system.WebPUtils;
import video.yixia.tv.lab.utils.CollectionUtil;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * Fields and methods this class uses but does not declare (statisticFromSource, refreshTimes,
 * loadCount, isDetailPlayListData, getReason, the cached watch-count setters) come from
 * MeidItemForStatistics.
 */
public class BbMediaItem extends MeidItemForStatistics implements ShowItem {



    /**
     * 视频类型
     */
    public static final int MEDIA_ITEM_VIDEO = 1;
    /**
     * 音频类型
     */
    public static final int MEDIA_ITEM_AUDIO = 2;
    /**
     * 图片类型
     */
    public static final int MEDIA_ITEM_LIST_PIC = 4;

    /**
     * 未知类型(无效)
     */
    public static final int MEDIA_ITEM_UNKNOW = -1;

    /**
     * The int codes are not contiguous: there is no 3, and the friend, topic and playlist kinds
     * start at 10. Treat them as labels, not indexes.
     */
    public static final int MEDIA_ITEM_ARTICLE = 5;
    /**
     * 朋友 文章
     */
    public static final int MEDIA_ITEM_FRIEND_ARTICLE = 10;

    /**
     * 专题类型
     */
    public static final int MEDIA_ITEM_USER_CHANNEL = 12;

    /**
     * 播单
     */
    public static final int MEDIA_ITEM_BROADCAST_ORDER = 13;

    /**
     * 音频类型
     */
    public static final String MEDIA_TYPE_AUDIO = "audio";

    /**
     * 视频类型
     */
    public static final String MEDIA_TYPE_VIDEO = "video";

    /**
     * 朋友 视频
     */
    public static final int MEDIA_ITEM_FRIEND_VIDEO = 11;

    /**
     * getMediaType maps this string to MEDIA_ITEM_ARTICLE. The match is exact and case-sensitive,
     * like every type string here.
     */
    public static final String MEDIA_TYPE_ARTICLE = "article";

    /**
     * 专题栏目
     */
    public static final String MEDIA_TYPE_USER_CHANNEL = "topic";

    /**
     * 图片类型
     */
    public static final String MEDIA_TYPE_PHOTO = "photo";
    /**
     * 朋友类型
     */
    public static final String MEDIA_TYPE_FRIEND_ARTICLE = "boArticle";

    /**
     * 朋友类型 视频
     */
    public static final String MEDIA_TYPE_FRIEND_VIDEO = "boVideo";

    /**
     * 播单类型
     */
    public static final String MEDIA_TYPE_BROADCAST_ORDER = "boDan";

    /**
     * Source-retention marker with no members: it is dropped at compile time and does not limit
     * which ints callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardItemType {
    }

    /**
     * 右侧图片
     */
    public static final int CARD_ITEM_RIGHT_PICTURE = 1;
    /**
     * 方形视频
     */
    public static final int CARD_ITEM_SQUARE_VIDEO = 5;
    /**
     * 三张图片
     */
    public static final int CARD_ITEM_THREE_PICTURE = 2;
    /**
     * 没有图片
     */
    public static final int CARD_ITEM_NO_PICTURE = 3;
    /**
     * 大图
     */
    public static final int CARD_ITEM_BIG_PICTURE = 4;

    /**
     * 未知类型
     */
    public static final int CARD_ITEM_UNKNOW = 0;


    /**
     * Comes from the JSON key "videoId" for every kind of item. It is the only input to equals,
     * hashCode and getPageKey.
     */
    @Expose
    @SerializedName("videoId")
    private String mediaId;
    /**
     * Raw server type. A null or unmatched value maps to MEDIA_ITEM_UNKNOW, which checkAvailable
     * rejects.
     */
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * Nested items. Neither the copy constructor nor copy() carries this list over.
     */
    @Expose
    @SerializedName("medias")
    private List<BbMediaItem> bbMedias;
    @Expose
    @SerializedName("basic")
    private BbMediaBasic bbMediaBasic;
    @Expose
    @SerializedName("stat")
    private BbMediaStat bbMediaStat;
    /**
     * Flat cover list. getLogo and getLogoJpg treat getType()==1 as the normal cover; getLogo uses
     * getType()==2 only when the device supports WebP and the item is not audio.
     */
    @Expose
    @SerializedName("cover")
    private List<BbMediaCover> bbMediaCover;
    /**
     * Typed cover sets. Only element 0 is ever read in this class.
     */
    @Expose
    @SerializedName("covers")
    private List<BbMediaCoverType> bbMediaCovers;
    @Expose
    @SerializedName("ext")
    private BbMediaExt bbMediaExt;
    @Expose
    @SerializedName("user")
    private BbMediaUser bbMediaUser;
    @Expose
    @SerializedName("relation")
    private BbMediaRelation bbMediaRelation;
    @Expose
    @SerializedName("video")
    private BbVideoPlayWrapper bbVideoPlayWrapper;
    @Expose
    @SerializedName("audio")
    private BbAudioPlayWrapper bbAudioPlayWrapper;
    @Expose
    @SerializedName("photo")
    private BbPhotoWrapper bbPhotoWrapper;
    /**
     * The friend-article payload reuses BbPhotoWrapper. Its first photo is the top choice in
     * getLogo and getLogoJpg, and its photo count feeds getFriendsCovers.
     */
    @Expose
    @SerializedName("boArticle")
    private BbPhotoWrapper bbFriendArticleWrapper;
    public static final String PARAMS_MEDIAITEM = "params_mediaitem";
    private String channelCateId;
    @Expose
    @SerializedName("boVideo")
    private BbFriendsVideoPlayWrapper bbFriendVideoWrapper;
    @Expose
    @SerializedName("comment")
    private List<CommentBean> featuredComments;

    private boolean isClientShowDeliver;

    /**
     * Unlike isClientShowDeliver, this flag is carried over by both the copy constructor and
     * copy().
     */
    private boolean isPlayListVideo;

    /**
     * Used only for sources 79 and 83 or detail playlist data; source 6, which getTitle also
     * accepts, is not in this list. The subheading is put before the title only when bodanTitle is
     * set. For example, subheading "Ep 3", title "Intro" and a playlist title give "Ep 3 Intro";
     * with no playlist title the result is just "Intro".
     */
    public String getTitleForDownLoad() {
        if (this.bbMediaBasic == null) return "";
        String realTitle;
        // 特定来源或播单数据时，有副标题则拼接副标题
        if ((statisticFromSource == 79 || statisticFromSource == 83) ||
                isDetailPlayListData()) {
            if (TextUtils.isEmpty(this.bbMediaBasic.getSubheading())) {
                realTitle = this.bbMediaBasic.getTitle();
            } else {
                // One builder is kept on the item and cleared before each use. Each call still
                // returns a new String, but the builder is shared by every call on this item.
                if (downLoadTitle == null) {
                    downLoadTitle = new StringBuilder();
                } else {
                    downLoadTitle.delete(0, downLoadTitle.length());
                }
                if (!TextUtils.isEmpty(bodanTitle)) {
                    downLoadTitle.append(this.bbMediaBasic.getSubheading()).append(" ").append(this.bbMediaBasic.getTitle());
                } else {
                    downLoadTitle.append(this.bbMediaBasic.getTitle());
                }
                realTitle = downLoadTitle.toString();
            }
        } else {
            realTitle = this.bbMediaBasic.getTitle();
        }
        return realTitle;
    }

    /**
     * For sources 79, 83, 6 or detail playlist data, a non-empty subheading replaces the title
     * instead of being joined to it. Subheading "Ep 3" with title "Intro" returns "Ep 3". All
     * other sources always get the title. A missing basic block gives "".
     */
    @Override
    public String getTitle() {
        if (this.bbMediaBasic == null) return "";
        String realTitle;
        if ((statisticFromSource == 79
                || statisticFromSource == 83
                || statisticFromSource == 6) ||
                isDetailPlayListData()) {
            if (TextUtils.isEmpty(this.bbMediaBasic.getSubheading())) {
                realTitle = this.bbMediaBasic.getTitle();
            } else {
                realTitle = this.bbMediaBasic.getSubheading();
            }
        } else {
            realTitle = this.bbMediaBasic.getTitle();
        }
        return realTitle;
    }

    private boolean newUpdate;

    /**
     * Read only by getTitleForDownLoad and hasBodanTitle.
     */
    public void setBodanTitle(String bodanTitle) {
        this.bodanTitle = bodanTitle;
    }

    /**
     * Fills the cache on demand. parseWatchCountContent(true, ...) stores the play-count text as
     * the pure value, then the super getter is read again. When there is no stat block the text
     * stays empty, so every call parses again.
     */
    @Override
    public String getWatchCountContentPure() {
        String pruneContent = super.getWatchCountContentPure();
        if (TextUtils.isEmpty(pruneContent)) {
            parseWatchCountContent(true, this);
        }
        return super.getWatchCountContentPure();
    }

    /**
     * Same on-demand pattern as the watch count. A missing or empty subscriber number leaves ""
     * cached, so later calls parse again.
     */
    @Override
    public String getChannelSubscribeContent() {
        String channelSubscribeContent = super.getChannelSubscribeContent();
        if (TextUtils.isEmpty(channelSubscribeContent)) {
            parseChannelSubscribeContent(this);
        }
        return super.getChannelSubscribeContent();
    }

    private boolean isFromSearch;

    private int mUserChannelCtrlState = 0;


    public boolean hasBodanTitle() {
        return !TextUtils.isEmpty(bodanTitle);
    }

    private String bodanTitle; //播单的title

    @Override
    public boolean isNewUpdate() {
        return newUpdate;
    }

    @Override
    public void setNewUpdate(boolean newUpdate) {
        this.newUpdate = newUpdate;
    }

    @Override
    public String getId() {
        return getMediaId();
    }

    @Override
    public void setId(String id) {
        this.mediaId = id;
    }

    /**
     * Another member-less source-retention marker. It enforces nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaItemType {

    }

    public BbMediaItem() {
    }

    /**
     * The nested info blocks and wrappers are copied through their own copy constructors. Cover
     * and comment lists become new ArrayLists that hold the same elements. When the source is
     * null, only the superclass constructor runs.
     */
    public BbMediaItem(BbMediaItem bbMediaItem) {
        super(bbMediaItem);
        if (bbMediaItem != null) {
            this.mediaId = bbMediaItem.mediaId;
            this.type = bbMediaItem.type;
            this.bbMediaBasic = bbMediaItem.bbMediaBasic != null ? new BbMediaBasic(bbMediaItem.bbMediaBasic) : null;
            this.bbMediaStat = bbMediaItem.bbMediaStat != null ? new BbMediaStat(bbMediaItem.bbMediaStat) : null;
            // A null or empty source list leaves this field null, not set to an empty list.
            if (bbMediaItem.getBbMediaCover() != null && !bbMediaItem.getBbMediaCover().isEmpty()) {
                this.bbMediaCover = new ArrayList<BbMediaCover>(bbMediaItem.getBbMediaCover());
            }
            if (bbMediaItem.getBbMediaCovers() != null && !bbMediaItem.getBbMediaCovers().isEmpty()) {
                this.bbMediaCovers = new ArrayList<BbMediaCoverType>(bbMediaItem.getBbMediaCovers());
            }
            this.bbMediaExt = bbMediaItem.bbMediaExt != null ? new BbMediaExt(bbMediaItem.bbMediaExt) : null;
            this.bbMediaUser = bbMediaItem.bbMediaUser != null ? new BbMediaUser(bbMediaItem.bbMediaUser) : null;
            this.bbMediaRelation = bbMediaItem.bbMediaRelation != null ? new BbMediaRelation(bbMediaItem.bbMediaRelation) : null;
            this.bbArticleItem = bbMediaItem.bbArticleItem != null ? new BbArticleItem(bbMediaItem.bbArticleItem) : null;
            if (bbMediaItem.getFeaturedComments() != null && !bbMediaItem.getFeaturedComments().isEmpty()) {
                this.featuredComments = bbMediaItem.featuredComments != null ? new ArrayList<CommentBean>(bbMediaItem.featuredComments) : null;
            }
            this.bbVideoPlayWrapper = bbMediaItem.bbVideoPlayWrapper != null ? new BbVideoPlayWrapper(bbMediaItem.bbVideoPlayWrapper) : null;
            this.bbAudioPlayWrapper = bbMediaItem.bbAudioPlayWrapper != null ? new BbAudioPlayWrapper(bbMediaItem.bbAudioPlayWrapper) : null;
            this.bbPhotoWrapper = bbMediaItem.bbPhotoWrapper != null ? new BbPhotoWrapper(bbMediaItem.bbPhotoWrapper) : null;
            this.bbFriendVideoWrapper = bbMediaItem.bbFriendVideoWrapper != null ? new BbFriendsVideoPlayWrapper(bbMediaItem.bbFriendVideoWrapper) : null;
            this.bbFriendArticleWrapper = bbMediaItem.bbFriendArticleWrapper != null ? new BbPhotoWrapper(bbMediaItem.bbFriendArticleWrapper) : null;
            this.isPlayListVideo = bbMediaItem.isPlayListVideo;
            // bbBodan and bbTopic are plain reference assignments, so the copy and the source
            // share those nested items. The search fields, channelCateId and the cover-URL caches
            // are not copied; the caches start null and are worked out again.
            this.bbBodan = bbMediaItem.bbBodan;
            this.bbTopic = bbMediaItem.bbTopic;
        }

    }

    public void setBasicCPUData(BasicCpuInfo basicCPUData) {
        this.basicCPUData = basicCPUData;
    }

    public BasicCpuInfo getBasicCPUData() {
        return basicCPUData;
    }

    public String getChannelCateId() {
        return channelCateId;
    }

    public void setChannelCateId(String channelCateId) {
        this.channelCateId = channelCateId;
    }

    /**
     * isArticleValid needs this field to be present and to have a non-empty display URL.
     */
    @Expose
    @SerializedName("article")
    private BbArticleItem bbArticleItem;

    public int getUserChannelCtrlState() {
        return mUserChannelCtrlState;
    }

    public void setUserChannelCtrlState(int userChannelCtrlState) {
        this.mUserChannelCtrlState = userChannelCtrlState;
    }

    public void setIsPlayListVideo(boolean isPlayListVideo) {
        this.isPlayListVideo = isPlayListVideo;
    }

    public boolean getIsPlayListVideo() {
        return this.isPlayListVideo;
    }

    private String searchKey;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    private int jumpSearchFrom;

    public void setJumpSearchFrom(int searchFrom) {
        this.jumpSearchFrom = searchFrom;
    }

    public int getJumpSearchFrom() {
        return jumpSearchFrom;
    }

    private int resultType;

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getResultType() {
        return resultType;
    }


    public boolean isFromSearch() {
        return isFromSearch;
    }

    public void setFromSearch(boolean fromSearch) {
        isFromSearch = fromSearch;
    }

    /**
     * Set by callers. getLogo does not read it.
     */
    private String topicCover;

    public void setTopicCover(String url) {
        topicCover = url;
    }

    public String getTopicCover() {
        return topicCover;
    }

    public boolean isClientShowDeliver() {
        return isClientShowDeliver;
    }

    public void setClientShowDeliver(boolean clientShowDeliver) {
        isClientShowDeliver = clientShowDeliver;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BbMediaBasic getBbMediaBasic() {
        return bbMediaBasic;
    }

    public void setBbMediaBasic(BbMediaBasic bbMediaBasic) {
        this.bbMediaBasic = bbMediaBasic;
    }

    public BbMediaStat getBbMediaStat() {
        return bbMediaStat;
    }

    public void setBbMediaStat(BbMediaStat bbMediaStat) {
        this.bbMediaStat = bbMediaStat;
    }

    public List<BbMediaCover> getBbMediaCover() {
        return bbMediaCover;
    }

    public void setBbMediaCover(List<BbMediaCover> bbMediaCover) {
        this.bbMediaCover = bbMediaCover;
    }

    public List<BbMediaCoverType> getBbMediaCovers() {
        return bbMediaCovers;
    }

    public void setBbMediaCovers(List<BbMediaCoverType> bbMediaCovers) {
        this.bbMediaCovers = bbMediaCovers;
    }

    public BbMediaExt getBbMediaExt() {
        return bbMediaExt;
    }

    public void setBbMediaExt(BbMediaExt bbMediaExt) {
        this.bbMediaExt = bbMediaExt;
    }

    public BbVideoPlayWrapper getBbVideoPlayWrapper() {
        return bbVideoPlayWrapper;
    }

    public void setBbVideoPlayWrapper(BbVideoPlayWrapper bbVideoPlayWrapper) {
        this.bbVideoPlayWrapper = bbVideoPlayWrapper;
    }

    public BbAudioPlayWrapper getBbAudioPlayWrapper() {
        return bbAudioPlayWrapper;
    }

    public void setBbAudioPlayWrapper(BbAudioPlayWrapper bbAudioPlayWrapper) {
        this.bbAudioPlayWrapper = bbAudioPlayWrapper;
    }

    public void setBbPhotoWrapper(BbPhotoWrapper bbPhotoWrapper) {
        this.bbPhotoWrapper = bbPhotoWrapper;
    }

    public BbPhotoWrapper getBbPhotoWrapper() {
        return bbPhotoWrapper;
    }

    public void setBbFriendArticleWrapper(BbPhotoWrapper bbFriendArticleWrapper) {
        this.bbFriendArticleWrapper = bbFriendArticleWrapper;
    }

    public BbPhotoWrapper getBbFriendArticleWrapper() {
        return bbFriendArticleWrapper;
    }

    public void setBbFriendVideoWrapper(BbFriendsVideoPlayWrapper bbFriendVideoWrapper) {
        this.bbFriendVideoWrapper = bbFriendVideoWrapper;
    }

    public BbFriendsVideoPlayWrapper getBbFriendVideoWrapper() {
        return bbFriendVideoWrapper;
    }

    public BbMediaUser getBbMediaUser() {
        return bbMediaUser;
    }

    public void setBbMediaUser(BbMediaUser bbMediaUser) {
        this.bbMediaUser = bbMediaUser;
    }

    public BbMediaRelation getBbMediaRelation() {
        return bbMediaRelation;
    }

    public void setBbMediaRelation(BbMediaRelation bbMediaRelation) {
        this.bbMediaRelation = bbMediaRelation;
    }

    public BbArticleItem getBbArticleItem() {
        return bbArticleItem;
    }

    public void setBbArticleItem(BbArticleItem bbArticleItem) {
        this.bbArticleItem = bbArticleItem;
    }

    public List<CommentBean> getFeaturedComments() {
        return featuredComments;
    }

    public void setFeaturedComments(List<CommentBean> featuredComments) {
        this.featuredComments = featuredComments;
    }

    /**
     * Used by getTopicId, and through it by getMediaParams, when the item is a topic or playlist.
     */
    @Expose
    @SerializedName("topic")
    private BbMediaItem bbTopic;

    public BbMediaItem getBbTopic() {
        return bbTopic;
    }

    public void setBbTopic(BbMediaItem bbTopic) {
        this.bbTopic = bbTopic;
    }

    public List<BbMediaItem> getBbMedias() {
        return bbMedias;
    }

    public void setBbMedias(List<BbMediaItem> bbMedias) {
        this.bbMedias = bbMedias;
    }

    @Expose
    @SerializedName("bodan")
    private BbMediaItem bbBodan;

    public BbMediaItem getBbBodan() {
        return bbBodan;
    }

    public void setBbBodan(BbMediaItem bbBodan) {
        this.bbBodan = bbBodan;
    }

    /**
     * Reusable buffer for getTitleForDownLoad, created on the first call that needs it.
     */
    private StringBuilder downLoadTitle;
    /**
     * Once this holds a non-empty value, getLogo returns it without reading the covers again. The
     * cover setters do not clear it; only copy() does.
     */
    private String imgUrl; //缓存的封面url
    private String logoJpgUrl; //缓存的jpg封面url
    private BasicCpuInfo basicCPUData;

    /**
     * Sources in order: the cached URL; then the origin cover of the friend article's first photo;
     * then element 0 of the typed covers, with rules by kind; then the flat cover list; and last
     * the origin cover of typed element 0. An empty result is not treated as cached, so the next
     * call runs the whole chain again.
     */
    @Override
    public String getLogo() {
        if (!TextUtils.isEmpty(imgUrl)) {
            return imgUrl;
        }
        if (bbFriendArticleWrapper != null && CollectionUtil.size(bbFriendArticleWrapper.getBbPhotoPlayUrl()) > 0) {
            BbPhotoPlayUrl photoPlayUrl = bbFriendArticleWrapper.getBbPhotoPlayUrl().get(0);
            if (photoPlayUrl != null) {
                BbMediaCoverType mediaPictures = photoPlayUrl.getBbMediaPictures();
                if (mediaPictures != null) {
                    BbMediaCover mediaCover = mediaPictures.getOriginBbMediaCover();
                    if (mediaCover != null) {
                        imgUrl = mediaCover.getLogo();
                        return imgUrl;
                    }
                }
            }
        }
        if (bbMediaCovers != null && !bbMediaCovers.isEmpty()) {
            // Friend items take the big cover, or the origin cover if that is empty, and return
            // here even when both are empty.
            if (this.getMediaType() == MEDIA_ITEM_FRIEND_VIDEO || this.getMediaType() == MEDIA_ITEM_FRIEND_ARTICLE) {
                imgUrl = bbMediaCovers.get(0).getBigCover();
                if (StringUtils.isEmpty(imgUrl)) {
                    imgUrl = bbMediaCovers.get(0).getOriginCover();
                }
                return imgUrl;
            }
            if (this.getMediaType() == MEDIA_ITEM_FRIEND_ARTICLE) {
                imgUrl = bbMediaCovers.get(0).getBigCover();
                if (StringUtils.isEmpty(imgUrl)) {
                    imgUrl = bbMediaCovers.get(0).getOriginCover();
                }
                if (bbMediaCovers.size() > 1) {
                    return imgUrl;
                }
            }
            // Video items return the common cover without storing it in imgUrl, and they never
            // reach the flat-list step.
            if (this.getMediaType() == MEDIA_ITEM_VIDEO) {
                return bbMediaCovers.get(0).getCommonCover();
            }
            // Other kinds try the small cover and then the big cover. If both are empty they fall
            // through to the flat list.
            imgUrl = bbMediaCovers.get(0).getSmallCover();
            if (!StringUtils.isEmpty(imgUrl)) {
                return imgUrl;
            }
            imgUrl = bbMediaCovers.get(0).getBigCover();
            if (!StringUtils.isEmpty(imgUrl)) {
                return imgUrl;
            }

        }
        BbMediaCover cover = null;
        BbMediaCover coverWebp = null;
        if (bbMediaCover != null && !bbMediaCover.isEmpty()) {
            // Later entries overwrite earlier ones, so the last entry of each type wins. Types
            // [1,2,1] leave cover as the third entry and coverWebp as the second.
            for (BbMediaCover bbMediaCover : bbMediaCover) {
                if (bbMediaCover.getType() == 1) {
                    cover = bbMediaCover;
                } else if (bbMediaCover.getType() == 2) {
                    coverWebp = bbMediaCover;
                }
            }
        }

        //非音频且支持webp时优先使用webp封面
        if (getMediaType() != MEDIA_ITEM_AUDIO && coverWebp != null && WebPUtils.supportLosslessAndTransparentWebp(AppContextHolder.getContext()) && coverWebp.getLogo() != null) {
            imgUrl = coverWebp.getLogo();
            return imgUrl;
        } else if (cover != null && cover.getLogo() != null) {
            imgUrl = cover.getLogo();
        } else {
            // The last fallback goes back to typed element 0 for its origin cover. The result is
            // null when that list is null or empty.
            cover = bbMediaCovers != null && !bbMediaCovers.isEmpty() ? bbMediaCovers.get(0).getOriginBbMediaCover() : null;
            imgUrl = cover != null ? cover.getLogo() : null;
        }
        return imgUrl;
    }

    /**
     * Same order as getLogo but with JPG covers: the friend article's first photo, then the JPG
     * cover of typed element 0, then the first type-1 entry of the flat list. That is the first
     * match, where getLogo takes the last. If none is found the result is null.
     */
    public String getLogoJpg() {
        if (!TextUtils.isEmpty(logoJpgUrl)) {
            return logoJpgUrl;
        }
        if (bbFriendArticleWrapper != null && CollectionUtil.size(bbFriendArticleWrapper.getBbPhotoPlayUrl()) > 0) {
            BbPhotoPlayUrl photoPlayUrl = bbFriendArticleWrapper.getBbPhotoPlayUrl().get(0);
            if (photoPlayUrl != null) {
                BbMediaCoverType mediaPictures = photoPlayUrl.getBbMediaPictures();
                if (mediaPictures != null) {
                    BbMediaCover mediaCover = mediaPictures.getJpgBbMediaCover();
                    if (mediaCover != null) {
                        logoJpgUrl = mediaCover.getLogo();
                        return logoJpgUrl;
                    }
                }
            }
        }
        if (bbMediaCovers != null && !bbMediaCovers.isEmpty() && bbMediaCovers.get(0).getJpgBbMediaCover() != null) {
            logoJpgUrl = bbMediaCovers.get(0).getJpgBbMediaCover().getLogo();
        } else {
            if (bbMediaCover != null && !bbMediaCover.isEmpty()) {
                for (BbMediaCover mediaCover : bbMediaCover) {
                    if (mediaCover.getType() == 1) {
                        logoJpgUrl = mediaCover.getLogo();
                        return logoJpgUrl;
                    }
                }
            }
            logoJpgUrl = null;
        }
        return logoJpgUrl;
    }

    /**
     * Any two BbMediaItem objects, subclasses included, are equal when their mediaIds match.
     * TextUtils.equals also counts two null ids as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof BbMediaItem) {
            return TextUtils.equals(this.getMediaId(), ((BbMediaItem) obj).getMediaId());
        }
        return false;
    }

    /**
     * Matches equals: a null id hashes to 0, and items with the same id hash the same.
     */
    @Override
    public int hashCode() {
        return getMediaId() != null ? getMediaId().hashCode() : 0;
    }


    /**
     * Needs a known type, a non-empty id and a basic block, then checks the card UI type for that
     * kind. There is no case for MEDIA_ITEM_AUDIO, so an item typed "audio" reaches default and is
     * rejected. Friend, topic and playlist kinds pass whatever their card type.
     */
    public static boolean checkAvailable(BbMediaItem mediaItem) {
        if (mediaItem == null || mediaItem.getMediaType() == BbMediaItem.MEDIA_ITEM_UNKNOW || TextUtils.isEmpty(mediaItem.getMediaId()) || mediaItem.getBbMediaBasic() == null) {
            return false;
        }
        switch (mediaItem.getMediaType()) {
            case MEDIA_ITEM_VIDEO:
                return checkVideoUiTypeAvailable(mediaItem.getCardUiType());
            case MEDIA_ITEM_ARTICLE:
                return checkArticleUiTypeAvailable(mediaItem.getCardUiType());
            case MEDIA_ITEM_LIST_PIC:
                return checkPhotoUiTypeAvailable(mediaItem.getCardUiType());
            case MEDIA_ITEM_FRIEND_VIDEO:
            case MEDIA_ITEM_FRIEND_ARTICLE:
                return true;
            case MEDIA_ITEM_BROADCAST_ORDER:
            case MEDIA_ITEM_USER_CHANNEL:
                return true;
            default:
                return false;
        }
    }

    /**
     * Video cards accept big picture (4), right picture (1) and unknown (0). Square video (5) and
     * three pictures (2) are rejected.
     */
    private static boolean checkVideoUiTypeAvailable(int cardUiType) {
        return cardUiType == CARD_ITEM_BIG_PICTURE || cardUiType == CARD_ITEM_RIGHT_PICTURE || cardUiType == CARD_ITEM_UNKNOW;
    }

    /**
     * Article cards accept everything except big picture (4) and square video (5).
     */
    private static boolean checkArticleUiTypeAvailable(int cardUiType) {
        return cardUiType == CARD_ITEM_THREE_PICTURE || cardUiType == CARD_ITEM_RIGHT_PICTURE || cardUiType == CARD_ITEM_NO_PICTURE || cardUiType == CARD_ITEM_UNKNOW;
    }

    /**
     * Photo cards accept three pictures, right picture and unknown, but not no-picture (3).
     */
    private static boolean checkPhotoUiTypeAvailable(int cardUiType) {
        return cardUiType == CARD_ITEM_THREE_PICTURE || cardUiType == CARD_ITEM_RIGHT_PICTURE || cardUiType == CARD_ITEM_UNKNOW;
    }

    private static boolean checkFriendArticleUiTypeAvailable(int cardUiType) {
        return cardUiType == CARD_ITEM_UNKNOW;
    }

    private static boolean checkFriendVideoUiTypeAvailable(int cardUiType) {
        return cardUiType == CARD_ITEM_UNKNOW;
    }

    /**
     * Counts of 10000 or more are shown in units of ten thousand, rounded half up: 123456 gives
     * 12, and 15000 gives 2 because Math.round(1.5f) is 2. Smaller counts use the raw string. If
     * the text is not a number or does not fit in an int, Integer.valueOf throws, and the catch
     * formats the raw string with the plain-count template.
     */
    public static String parseWatchCountContent(boolean pureCount, BbMediaItem bbMediaItem) {
        if (bbMediaItem == null) {
            return "";
        }

        String duration = "";
        String countDetail = "";
        String watchCountContent = "";

        BbMediaBasic mediaBasic = bbMediaItem.getBbMediaBasic();
        BbMediaStat bbMediaStat = bbMediaItem.getBbMediaStat();

        if (mediaBasic != null) {
            duration = mediaBasic.getDuration();
        }
        if (bbMediaStat != null) {
            try {
                int playNum = Integer.valueOf(bbMediaStat.getPlayNum());

                if (playNum >= 10000) {
                    int wanCount = Math.round(playNum * 1.0f / 10000);
                    countDetail = AppContextHolder.getContext().getString(R.string.watch_time_wan, String.valueOf(wanCount));
                } else {
                    countDetail = AppContextHolder.getContext().getString(R.string.watch_time_count, bbMediaStat.getPlayNum());
                }
            } catch (Throwable e) {
                countDetail = AppContextHolder.getContext().getString(R.string.watch_time_count, bbMediaStat.getPlayNum());
            }

        }
        // The return value and watchCountContent are the duration alone in pure mode, or the count
        // text plus two spaces plus the duration otherwise. The pure cache always gets the count
        // text, in either mode.
        if (pureCount) {
            watchCountContent = duration;
        } else {
            watchCountContent = countDetail + "  " + duration;
        }
        bbMediaItem.setWatchCountContent(watchCountContent);
        bbMediaItem.setWatchCountContentPure(countDetail);
        return watchCountContent;
    }

    /**
     * Same ten-thousand rounding as the watch count but uses the subscriber number: 25000 becomes
     * 3 (2.5 rounded up). An empty number skips parsing and caches "".
     */
    public static String parseChannelSubscribeContent(BbMediaItem bbMediaItem) {
        if (bbMediaItem == null) {
            return "";
        }

        String channelSubscribeCount = "";

        BbMediaStat bbMediaStat = bbMediaItem.getBbMediaStat();

        if (bbMediaStat != null) {
            try {
                if (!TextUtils.isEmpty(bbMediaStat.subscriberNum)) {
                    int playNum = Integer.valueOf(bbMediaStat.subscriberNum);
                    if (playNum >= 10000) {
                        int wanCount = Math.round(playNum * 1.0f / 10000);
                        channelSubscribeCount = AppContextHolder.getContext().getString(R.string.channel_subscribe_count_wan, String.valueOf(wanCount));
                    } else {
                        channelSubscribeCount = AppContextHolder.getContext().getString(R.string.channel_subscribe_count, bbMediaStat.subscriberNum);
                    }
                }
            } catch (Throwable e) {
                channelSubscribeCount = AppContextHolder.getContext().getString(R.string.channel_subscribe_count, bbMediaStat.subscriberNum);
            }

        }

        bbMediaItem.setChannelSubscribeContent(channelSubscribeCount);
        return channelSubscribeCount;
    }

    /**
     * Returns the first audio URL, or null when the wrapper or its list is missing or empty.
     */
    public BbAudioPlayUrl getBbAudioPlayUrl() {
        if (bbAudioPlayWrapper == null || bbAudioPlayWrapper.getBbAudioPlayUrl() == null || bbAudioPlayWrapper.getBbAudioPlayUrl().isEmpty()) {
            return null;
        }
        return bbAudioPlayWrapper.getBbAudioPlayUrl().get(0);
    }

    /**
     * The regular video wrapper comes before the friend video wrapper; the friend list is read
     * only when the regular one is missing or empty. In both, flv is tried only if
     * StatisticManager.useFlvVideoUrl() is on, and H265 only if no flv was found and statistics
     * are available. Then comes H264, then element 0. The result is null only when both lists are
     * missing or empty.
     */
    public BbVideoPlayUrl getBbVideoPlayUrl() {
        BbVideoPlayUrl playUrl;
        if (bbVideoPlayWrapper != null && bbVideoPlayWrapper.getBbVideoPlayUrl() != null && !bbVideoPlayWrapper.getBbVideoPlayUrl().isEmpty()) {

            BbVideoPlayUrl flvPlayUrl = null;
            BbVideoPlayUrl h265PlayUrl = null;
            BbVideoPlayUrl h264PlayUrl = null;
            // 依次选择flv、H265、H264，都没有则取第一个
            if (StatisticManager.useFlvVideoUrl()) {
                // The regular list keeps the first match for each format.
                for (BbVideoPlayUrl playUrlItem : bbVideoPlayWrapper.getBbVideoPlayUrl()) {
                    if (TextUtils.equals("flv", playUrlItem.getFormat())) {
                        flvPlayUrl = playUrlItem;
                        break;
                    }
                }
            }
            if (flvPlayUrl == null && StatisticManager.isStatisticAvailable()) {
                for (BbVideoPlayUrl playUrlItem : bbVideoPlayWrapper.getBbVideoPlayUrl()) {
                    if (TextUtils.equals("H265", playUrlItem.getVideoCodeType())) {
                        h265PlayUrl = playUrlItem;
                        break;
                    }
                }
            }
            playUrl = flvPlayUrl != null ? flvPlayUrl : h265PlayUrl;

            if (playUrl == null) {
                for (BbVideoPlayUrl playUrlItem : bbVideoPlayWrapper.getBbVideoPlayUrl()) {
                    if (TextUtils.equals("H264", playUrlItem.getVideoCodeType())) {
                        h264PlayUrl = playUrlItem;
                        break;
                    }
                }
                playUrl = h264PlayUrl;
            }
            if (playUrl == null) {
                playUrl = bbVideoPlayWrapper.getBbVideoPlayUrl().get(0);
            }
        } else if (bbFriendVideoWrapper != null && bbFriendVideoWrapper.getBbVideoPlayUrl() != null && !bbFriendVideoWrapper.getBbVideoPlayUrl().isEmpty()) {

            // The friend list has no break in the flv and H265 loops, so the last match wins
            // there; H264 still takes the first. With flv off and list [H264, H265a, H265b], the
            // regular path returns H265a and the friend path returns H265b.
            BbVideoPlayUrl flvPlayUrl = null;
            BbVideoPlayUrl h265PlayUrl = null;
            BbVideoPlayUrl h264PlayUrl = null;
            // flv和H265取最后一个匹配项
            if (StatisticManager.useFlvVideoUrl()) {
                for (BbVideoPlayUrl playUrlItem : bbFriendVideoWrapper.getBbVideoPlayUrl()) {
                    if (TextUtils.equals("flv", playUrlItem.getFormat())) {
                        flvPlayUrl = playUrlItem;
                    }
                }
            }
            if (flvPlayUrl == null && StatisticManager.isStatisticAvailable()) {
                for (BbVideoPlayUrl playUrlItem : bbFriendVideoWrapper.getBbVideoPlayUrl()) {
                    if (TextUtils.equals("H265", playUrlItem.getVideoCodeType())) {
                        h265PlayUrl = playUrlItem;
                    }
                }
            }
            playUrl = flvPlayUrl != null ? flvPlayUrl : h265PlayUrl;

            if (playUrl == null) {
                for (BbVideoPlayUrl playUrlItem : bbFriendVideoWrapper.getBbVideoPlayUrl()) {
                    if (TextUtils.equals("H264", playUrlItem.getVideoCodeType())) {
                        h264PlayUrl = playUrlItem;
                        break;
                    }
                }
                playUrl = h264PlayUrl;
            }
            if (playUrl == null) {
                playUrl = bbFriendVideoWrapper.getBbVideoPlayUrl().get(0);
            }
        } else {
            playUrl = null;
        }
        return playUrl;
    }


    /**
     * Worked out from the type string on every call; there is no cache.
     */
    public int getMediaType() {
        return getMediaType(type);
    }

    /**
     * Exact, case-sensitive match: "Video" or null maps to MEDIA_ITEM_UNKNOW (-1).
     */
    public static int getMediaType(String type) {
        if (TextUtils.equals(MEDIA_TYPE_AUDIO, type)) {
            return MEDIA_ITEM_AUDIO;
        } else if (TextUtils.equals(MEDIA_TYPE_VIDEO, type)) {
            return MEDIA_ITEM_VIDEO;
        } else if (TextUtils.equals(MEDIA_TYPE_ARTICLE, type)) {
            return MEDIA_ITEM_ARTICLE;
        } else if (TextUtils.equals(MEDIA_TYPE_PHOTO, type)) {
            return MEDIA_ITEM_LIST_PIC;
        } else if (TextUtils.equals(MEDIA_TYPE_FRIEND_ARTICLE, type)) {
            return MEDIA_ITEM_FRIEND_ARTICLE;
        } else if (TextUtils.equals(MEDIA_TYPE_FRIEND_VIDEO, type)) {
            return MEDIA_ITEM_FRIEND_VIDEO;
        } else if (TextUtils.equals(MEDIA_TYPE_USER_CHANNEL, type)) {
            return MEDIA_ITEM_USER_CHANNEL;
        }else if (TextUtils.equals(MEDIA_TYPE_BROADCAST_ORDER, type)) {
            return MEDIA_ITEM_BROADCAST_ORDER;
        }  else {
            return MEDIA_ITEM_UNKNOW;
        }
    }

    /**
     * Looks only at the type. isPlayValid also needs a play URL.
     */
    public boolean isPlayable() {
        final int mediaType = getMediaType();
        return MEDIA_ITEM_AUDIO == mediaType
                || MEDIA_ITEM_VIDEO == mediaType
                || MEDIA_ITEM_FRIEND_VIDEO == mediaType;
    }

    public void setMediaType(String type) {
        this.type = type;
    }

    /**
     * A missing basic block counts as big picture (4). Any UI type outside 1–5 maps to
     * CARD_ITEM_UNKNOW (0); for example, 7 becomes 0.
     */
    public int getCardUiType() {
        return getCardUiType(bbMediaBasic == null ? CARD_ITEM_BIG_PICTURE : bbMediaBasic.getUiType());
    }

    private int getCardUiType(int uiType) {
        switch (uiType) {
            case CARD_ITEM_BIG_PICTURE:
                return CARD_ITEM_BIG_PICTURE;
            case CARD_ITEM_NO_PICTURE:
                return CARD_ITEM_NO_PICTURE;
            case CARD_ITEM_RIGHT_PICTURE:
                return CARD_ITEM_RIGHT_PICTURE;
            case CARD_ITEM_THREE_PICTURE:
                return CARD_ITEM_THREE_PICTURE;
            case CARD_ITEM_SQUARE_VIDEO:
                return CARD_ITEM_SQUARE_VIDEO;
        }
        return CARD_ITEM_UNKNOW;
    }

    /**
     * Because checkAvailable rejects audio-typed items, an audio URL can only make this true for
     * other kinds that also carry an audio wrapper.
     */
    public boolean isPlayValid() {
        return checkAvailable(this) && (getBbAudioPlayUrl() != null || getBbVideoPlayUrl() != null);
    }

    public boolean isArticleValid() {
        return checkAvailable(this) && getBbArticleItem() != null && !StringUtils.isEmpty(getBbArticleItem().getDisplayUrl());
    }

    /**
     * Checks only that the basic block is present. Type, id and card type are not checked.
     */
    public boolean isFriendValid() {
        return bbMediaBasic != null;
    }

    public boolean containsFeaturedComment() {
        return featuredComments != null && featuredComments.size() > 0;
    }

    /**
     * Number of friend-article photos. A missing wrapper or photo list gives 0. getMediaParams
     * sends this value as picNumber.
     */
    public int getFriendsCovers() {
        int count = 0;
        if (bbFriendArticleWrapper != null) {
            List<BbPhotoPlayUrl> photoList = bbFriendArticleWrapper.getBbPhotoPlayUrl();
            if (photoList != null && !photoList.isEmpty()) {
                count = photoList.size();
            }
        }
        return count;
    }

    //视频绑定的第一个话题
    public BbVideoBindTopic getMainBindTopic() {
        BbVideoBindTopic bindTopic = null;
        if (!AccountManager.getInstance().isRestrictedMode() && getMediaType() == MEDIA_ITEM_VIDEO && bbVideoPlayWrapper != null && bbVideoPlayWrapper.getBindTopics() != null && !bbVideoPlayWrapper.getBindTopics().isEmpty()) {
            BbVideoBindTopic topic = bbVideoPlayWrapper.getBindTopics().get(0);
            if (topic != null && topic.getBasic() != null) {
                bindTopic = topic;
            }
        }
        return bindTopic;
    }

    /**
     * In restricted mode, the video and topic/playlist branches are skipped, but the friend
     * branches still run. A topic item with a non-empty mediaId returns that id before bbTopic is
     * looked at. A playlist item returns bbTopic's id whenever bbTopic is set. The result is ""
     * when nothing matches.
     */
    public @Nullable
    String getTopicId() {
        String topicId = "";
        if (!AccountManager.getInstance().isRestrictedMode()) {
            if (getMediaType() == MEDIA_ITEM_VIDEO && bbVideoPlayWrapper != null && bbVideoPlayWrapper.getBindTopics() != null && !bbVideoPlayWrapper.getBindTopics().isEmpty()) {
                BbVideoBindTopic topic = bbVideoPlayWrapper.getBindTopics().get(0);
                if (topic != null && topic.getBasic() != null) {
                    topicId = topic.getBasic().getMediaId();
                }
            }
            if (getMediaType() == MEDIA_ITEM_USER_CHANNEL && !TextUtils.isEmpty(mediaId)) {
                return mediaId;
            }

            if ((getMediaType() == MEDIA_ITEM_USER_CHANNEL || getMediaType() == MEDIA_ITEM_BROADCAST_ORDER) && bbTopic != null) {
                return bbTopic.mediaId;
            }
        }

        // Only one of the two friend branches can match a given type, so neither can overwrite the
        // other's result.
        if (getMediaType() == MEDIA_ITEM_FRIEND_VIDEO && bbFriendVideoWrapper != null && bbFriendVideoWrapper.getBindTopics() != null && !bbFriendVideoWrapper.getBindTopics().isEmpty()) {
            BbFriendsVideoBindAudio topic = bbFriendVideoWrapper.getBindTopics().get(0);
            if (topic != null && topic.getBasic() != null) {
                topicId = topic.getBasic().getMediaId();
            }
        }
        if (getMediaType() == MEDIA_ITEM_FRIEND_ARTICLE && bbFriendArticleWrapper != null && bbFriendArticleWrapper.getBindTopics() != null && !bbFriendArticleWrapper.getBindTopics().isEmpty()) {
            BbFriendsVideoBindAudio topic = bbFriendArticleWrapper.getBindTopics().get(0);
            if (topic != null && topic.getBasic() != null) {
                topicId = topic.getBasic().getMediaId();
            }
        }
        return topicId;
    }

    /**
     * Joins the bound topic ids with commas: ids A and B give "A,B". Video topics are left out in
     * restricted mode; friend video and friend article topics are not. Other kinds give "".
     */
    public String getTopicIdList() {
        String videoBindTopics = "";
        if (!AccountManager.getInstance().isRestrictedMode()) {
            if (getMediaType() == MEDIA_ITEM_VIDEO && bbVideoPlayWrapper != null && bbVideoPlayWrapper.getBindTopics() != null && !bbVideoPlayWrapper.getBindTopics().isEmpty()) {
                StringBuilder builder = new StringBuilder();
                List<BbVideoBindTopic> bindTopics = bbVideoPlayWrapper.getBindTopics();
                for (int i = 0; i < bindTopics.size(); i++) {
                    if (bindTopics.get(i) != null && bindTopics.get(i).getBasic() != null) {
                        builder.append(bindTopics.get(i).getBasic().getMediaId());
                        if (i < bindTopics.size() - 1) {
                            builder.append(",");
                        }
                    }
                }
                videoBindTopics = builder.toString();
            }
        }
        if (getMediaType() == MEDIA_ITEM_FRIEND_VIDEO && bbFriendVideoWrapper != null && bbFriendVideoWrapper.getBindTopics() != null && !bbFriendVideoWrapper.getBindTopics().isEmpty()) {
            StringBuilder builder = new StringBuilder();
            List<BbFriendsVideoBindAudio> bindTopics = bbFriendVideoWrapper.getBindTopics();
            for (int i = 0; i < bindTopics.size(); i++) {
                if (bindTopics.get(i) != null && bindTopics.get(i).getBasic() != null) {
                    builder.append(bindTopics.get(i).getBasic().getMediaId());
                    if (i < bindTopics.size() - 1) {
                        builder.append(",");
                    }
                }
            }
            videoBindTopics = builder.toString();
        } else if (getMediaType() == MEDIA_ITEM_FRIEND_ARTICLE && bbFriendArticleWrapper != null && bbFriendArticleWrapper.getBindTopics() != null && !bbFriendArticleWrapper.getBindTopics().isEmpty()) {
            StringBuilder builder = new StringBuilder();
            List<BbFriendsVideoBindAudio> bindTopics = bbFriendArticleWrapper.getBindTopics();
            for (int i = 0; i < bindTopics.size(); i++) {
                if (bindTopics.get(i) != null && bindTopics.get(i).getBasic() != null) {
                    builder.append(bindTopics.get(i).getBasic().getMediaId());
                    if (i < bindTopics.size() - 1) {
                        builder.append(",");
                    }
                }
            }
            videoBindTopics = builder.toString();
        }
        return videoBindTopics;
    }

    /**
     * Later puts replace earlier values under the same key. For topicId, the topic item's own id
     * is set first, then getTopicId when bbTopic is set, then the joined list when it is
     * non-empty. For example, a topic item with mediaId "t1" and a bbTopic ends with topicId "t1",
     * but in restricted mode getTopicId gives "" and topicId becomes "".
     */
    public Map<String, String> getMediaParams() {
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("videoId", StringUtils.maskNull(getMediaId()));
        params.put("mediaType", String.valueOf(getMediaType()));
        params.put("cardType", String.valueOf(getCardUiType()));
        if (StatisticManager.enabled) {
            // impressionId is sent only when StatisticManager.enabled is on; a null id is passed
            // through StringUtils.maskNull.
            params.put("impressionId", StringUtils.maskNull(getImpressionId()));
        }
        params.put("source", String.valueOf(getStatisticFromSource()));

        if (StatisticManager.isSupportedCode(getStatisticFromSource())) {
            // An empty channel id is sent as "0".
            params.put("channelId", TextUtils.isEmpty(getChannelId()) ? "0" : getChannelId());
        }

        if (StatisticManager.isSupportedCode(getStatisticFromSource())) {
            params.put("channelId", TextUtils.isEmpty(getChannelId()) ? "0" : getChannelId());
        }
        if (getMediaType() == MEDIA_ITEM_USER_CHANNEL) {
            params.put("topicId", StringUtils.maskNull(getMediaId()));
        }
        if ((getMediaType() == MEDIA_ITEM_USER_CHANNEL || getMediaType() == MEDIA_ITEM_BROADCAST_ORDER) && bbTopic != null) {

            params.put("topicId", getTopicId());
        }

        // The joined list is non-empty only for video and friend kinds, so this block does not
        // replace topicId for topic or playlist items. It calls getTopicIdList twice, building the
        // string each time.
        if (!TextUtils.isEmpty(getTopicIdList())) {
            params.put("topicId", getTopicIdList());
            params.put("topicUi", isNewTopicUI() ? "1" : "0");
        }
        // A missing ext block is sent as label 0. The key is spelled "showLable" here.
        params.put("showLable", String.valueOf(bbMediaExt != null ? bbMediaExt.getMediaLabel() : 0));
        params.put("refreshCount", String.valueOf(refreshTimes));
        params.put("loadCount", String.valueOf(loadCount));
        if (getMediaType() == MEDIA_ITEM_FRIEND_ARTICLE) {
            params.put("picNumber", String.valueOf(getFriendsCovers()));
        }
        if (bbMediaUser != null) {
            params.put("authorId", StringUtils.maskNull(bbMediaUser.getUserId()));
        }
        if (getReason() != null) {
            params.put("recType", String.valueOf(getReason().getJsonString()));
        }
        if (!TextUtils.isEmpty(getBroadcastOrderId())){
            params.put("bf_id", getBroadcastOrderId());
        }
        return params;
    }

    /**
     * An item with a null or empty id gets key 1000; any other item gets the hash of its id.
     */
    public static int getPageKey(BbMediaItem bbMediaItem) {
        return bbMediaItem == null || TextUtils.isEmpty(bbMediaItem.getMediaId()) ? 1000 : bbMediaItem.getMediaId().hashCode();
    }

    public String getUserId() {
        return bbMediaUser != null ? bbMediaUser.getUserId() : null;
    }

    /**
     * A null source returns null and leaves this item unchanged. Otherwise the fields are
     * overwritten in place and this item is returned. imgUrl and logoJpgUrl are cleared so the
     * next getLogo and getLogoJpg read the new covers.
     */
    public BbMediaItem copy(BbMediaItem bbMediaItem) {
        if (bbMediaItem != null) {
            super.copy(bbMediaItem);
        } else {
            return null;
        }
        this.mediaId = bbMediaItem.mediaId;
        this.imgUrl = null;
        this.logoJpgUrl = null;
        this.type = bbMediaItem.type;
        this.bbMediaBasic = bbMediaItem.bbMediaBasic != null ? new BbMediaBasic(bbMediaItem.bbMediaBasic) : null;
        this.bbMediaStat = bbMediaItem.bbMediaStat != null ? new BbMediaStat(bbMediaItem.bbMediaStat) : null;
        // When the source's cover or comment lists are null or empty, this item keeps its own
        // previous lists. copy() also leaves bbBodan, bbTopic and bbMedias as they were.
        if (bbMediaItem.getBbMediaCover() != null && !bbMediaItem.getBbMediaCover().isEmpty()) {
            this.bbMediaCover = new ArrayList<BbMediaCover>(bbMediaItem.getBbMediaCover());
        }
        if (bbMediaItem.getBbMediaCovers() != null && !bbMediaItem.getBbMediaCovers().isEmpty()) {
            this.bbMediaCovers = new ArrayList<BbMediaCoverType>(bbMediaItem.getBbMediaCovers());
        }
        this.bbMediaExt = bbMediaItem.bbMediaExt != null ? new BbMediaExt(bbMediaItem.bbMediaExt) : null;
        this.bbMediaUser = bbMediaItem.bbMediaUser != null ? new BbMediaUser(bbMediaItem.bbMediaUser) : null;
        this.bbMediaRelation = bbMediaItem.bbMediaRelation != null ? new BbMediaRelation(bbMediaItem.bbMediaRelation) : null;
        this.bbArticleItem = bbMediaItem.bbArticleItem != null ? new BbArticleItem(bbMediaItem.bbArticleItem) : null;
        if (bbMediaItem.getFeaturedComments() != null && !bbMediaItem.getFeaturedComments().isEmpty()) {
            this.featuredComments = bbMediaItem.featuredComments != null ? new ArrayList<CommentBean>(bbMediaItem.featuredComments) : null;
        }
        this.bbVideoPlayWrapper = bbMediaItem.bbVideoPlayWrapper != null ? new BbVideoPlayWrapper(bbMediaItem.bbVideoPlayWrapper) : null;
        this.bbAudioPlayWrapper = bbMediaItem.bbAudioPlayWrapper != null ? new BbAudioPlayWrapper(bbMediaItem.bbAudioPlayWrapper) : null;
        this.bbPhotoWrapper = bbMediaItem.bbPhotoWrapper != null ? new BbPhotoWrapper(bbMediaItem.bbPhotoWrapper) : null;
        this.bbFriendVideoWrapper = bbMediaItem.bbFriendVideoWrapper != null ? new BbFriendsVideoPlayWrapper(bbMediaItem.bbFriendVideoWrapper) : null;
        this.bbFriendArticleWrapper = bbMediaItem.bbFriendArticleWrapper != null ? new BbPhotoWrapper(bbMediaItem.bbFriendArticleWrapper) : null;
        this.isPlayListVideo = bbMediaItem.isPlayListVideo;
        return this;

    }

}
