/*
 * Turns a media item or an ad into the VideoModel the player uses. When forUi is set, it opens the
 * player page itself and returns null instead. Callers fill a Builder, whose build() requires a
 * context and at least one of a media item or an ad. toVideoModel reads the media item and
 * toAdVideoModel reads the ad. The FOR_UI values reach the player page only on the forUi path of
 * toVideoModel, as Bundle extras under the keys below.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.v1.databases.model.VideoRecordModel;
import com.mirovex.v1.model.RecommendVideoReasonBean;
import com.mirovex.v3.model.BbAudioPlayUrl;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaUser;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.model.VideoModel;

import app.scheme.SchemeNavigator;

import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.lab.utils.StringUtils;

import time.TimeUtils;

/**
 * <p>
 * 调整原则：
 * 0.无论视频还是广告都走一个入口
 * 1.播放器页面采用统一模型参数
 * <li>① 用{@link VideoModel} 承载 {@link PlayerLauncher} 所需的参数</li>
 * <li>② 用{@link #forUi} 决定是否直接启动播放页</li>
 * <li>③ 用{@link #playCommandForUi} {@link #playParamsForUi} {@link #schemeParamsForUi} 等动态追加值</li>
 * 2.广告页面采用统一模型参数
 *
 */

public class PlayParams {

    public static final String KEY_PLAY_PARAMS = "playParams";
    /**
     * 播放列表
     */
    public static final String KEY_PLAY_PARAMS_LIST = "playParamsList";
    public static final String KEY_PLAY_PARAMS_LIST_INDEX = "playParamsListIndex";
    /**
     * 播放命令
     */
    public static final String KEY_PLAY_COMMAND_FOR_UI = "playCommandForUI";
    /**
     * Bundle key for playParamsForUi, written only when that string is non-empty; the scheme key
     * below follows the same rule.
     */
    public static final String KEY_PLAY_PARAMS_FOR_UI = "playParamsForUI";
    public static final String KEY_PLAY_SCHEME_PARAMS_FOR_UI = "playSchemeParamsForUI";
    /**
     * 搜索话术展示
     */
    public static final String KEY_PLAY_SEARCH_TIPS_FOR_UI = "playSearchTipsForUI";

    /**
     * The only command value put under KEY_PLAY_COMMAND_FOR_UI, and only when playCommandForUi is
     * true; otherwise the key is absent.
     */
    public static final int PLAY_COMMAND_SEARCH_RECOMMEND = 1;

    private Context context;
    /**
     * Source for toVideoModel. Its basic info has its title cleaned in place during conversion, so
     * the caller's object changes.
     */
    private BbMediaItem mediaItem;
    //输出到UI上及播放器 启动等
    private boolean forUi;

    /**
     * Read only by toAdVideoModel.
     */
    private AdBean adBean;
    /**
     * toVideoModel also forces this to true for media type 11, and the field keeps that value for
     * later calls.
     */
    private boolean loopPlay;
    /**
     * Passed to PlayerLauncher.startPlayerForResult when an ad is opened directly; the Builder
     * fills it from setPosition.
     */
    private int adPosition;
    //动态携带数据 for Ui
    private String playParamsForUi;
    private String schemeParamsForUi;
    private boolean playCommandForUi;
    /**
     * The constructor overwrites this initializer with the builder's value, which stays false
     * unless setSearchTips(true) is called.
     */
    private boolean showSearchTips = true;

    private PlayParams(Builder builder) {
        context = builder.context;
        mediaItem = builder.mediaItem;
        forUi = builder.forUi;
        loopPlay = builder.loopPlay;
        playParamsForUi = builder.playParams;
        schemeParamsForUi = builder.schemeParams;
        adPosition = builder.position;
        playCommandForUi = builder.playCommand;
        adBean = builder.adBean;
        showSearchTips = builder.showSearchTips;
    }

    /**
     * Returns null with no side effects when the media item or context is missing or the media id
     * is empty. Otherwise it copies the item into a FriendVideo model and picks play URLs by media
     * type. With forUi set, it then opens the player page and returns null.
     */
    public VideoModel toVideoModel() {
        VideoModel videoItem = null;

        //验证上下文及媒体数据
        if (mediaItem != null && context != null
                && !TextUtils.isEmpty(mediaItem.getMediaId())) {

            RecommendVideoReasonBean bbReason = mediaItem.getReason();
            BbMediaBasic bbMediaBasic = mediaItem.getBbMediaBasic();
            BbMediaRelation bbMediaRelation = mediaItem.getBbMediaRelation();
            BbMediaUser bbMediaUser = mediaItem.getBbMediaUser();

            videoItem = new VideoModel(VideoType.FriendVideo);
            // Changes the caller's basic object before the copy below is taken, so both the
            // original item and the copy carry the cleaned title.
            if (null != bbMediaBasic)
                bbMediaBasic.setTitle(StringUtils.cleanSearchTag(bbMediaBasic.getTitle()));
            // The model keeps its own BbMediaItem built from mediaItem; the forUi path later hands
            // this copy, not mediaItem, to the player page.
            videoItem.setBbMediaItem(new BbMediaItem(mediaItem));

            // Cleared again below when the play URL points to a local file.
            videoItem.setVideoId(mediaItem.getMediaId());
            videoItem.setImpressionId(mediaItem.getImpressionId());
            videoItem.setWatchCount(mediaItem.getWatchCountContent());
            //资源
            videoItem.setVideoImg(mediaItem.getLogo());
            videoItem.setVideoImgNotWebp(mediaItem.getLogoJpg());
            videoItem.setSearchKey(mediaItem.getSearchKey());
            videoItem.setSearchId(mediaItem.getSearchId());
            if (null != bbMediaBasic) {
                videoItem.setVideoName(bbMediaBasic.getTitle());
                videoItem.setDescribe(bbMediaBasic.getSummary());
                //视频时长
                videoItem.setDuration(bbMediaBasic.getDuration());
                videoItem.setDescribe(bbMediaBasic.getSummary());

                videoItem.setCategoryId(bbMediaBasic.getCateId());
                //是否是第三方视频
                videoItem.setThirdType(bbMediaBasic.getThirdType());
                videoItem.setRecommendSearchTitle(bbMediaBasic.getSourceFilmName());
            }
            //播放原因
            videoItem.setRecType(null != bbReason ?
                    bbReason.getJsonString() : "");
            //视频用户信息获取
            videoItem.setUserId(null != bbMediaUser ? bbMediaUser.getUserId() : "");
            videoItem.setUserName(null != bbMediaUser ? bbMediaUser.getNickName() : "");
            videoItem.setUserPortrait(null != bbMediaUser ? bbMediaUser.getUserIcon() : "");
            //话题ID
            if (!TextUtils.isEmpty(mediaItem.getTopicId())) {
                videoItem.setTopicId(mediaItem.getTopicId());
                videoItem.setNewTopicUi(mediaItem.isNewTopicUI());
            }
            if (!TextUtils.isEmpty(mediaItem.getBroadcastOrderId())) {
                videoItem.setBroadcastOrderId(mediaItem.getBroadcastOrderId());
            }
            videoItem.setChannelId(mediaItem.getChannelId());

            //下载
            videoItem.setDownload(1);
            //禁止自动播放
            videoItem.setForbidAutoPlay(!mediaItem.isAutoPlay());
            videoItem.setMediaType(mediaItem.getMediaType());
            videoItem.setCardUiType(mediaItem.getCardUiType());
            videoItem.setStatisticFromSource(mediaItem.getStatisticFromSource());
            videoItem.setStatisticOriginFromSource(mediaItem.getStatisticOriginFromSource());
            videoItem.setPushVideoMsgId(mediaItem.getPushVideoMsgId());
            videoItem.setFromWelcomeScheme(mediaItem.isFromWelcomeScheme());

            videoItem.setPosition(mediaItem.getPosition());
            videoItem.setLoadCount(mediaItem.getLoadCount());
            videoItem.setRefreshTimes(mediaItem.getRefreshTimes());
            // haveLikeOrUnLike is 1 for up and 2 for down; any other value leaves both false.
            if (null != bbMediaRelation) {
                //up
                videoItem.setUp(bbMediaRelation.getHaveLikeOrUnLike() == 1);
                //down
                videoItem.setDown(bbMediaRelation.getHaveLikeOrUnLike() == 2);
                //fav
                videoItem.setHasFavorite(bbMediaRelation.getFavorite());
                //follow
                videoItem.setHasFollowed(bbMediaRelation.getFollow());
            }
            // Each ext flag is false when getBbMediaExt() is null, and featured comments require
            // hasGodCmt() to be exactly 1.
            videoItem.setHasFeaturedComments(mediaItem.getBbMediaExt() != null && mediaItem.getBbMediaExt().hasGodCmt() == 1);
            videoItem.setHasVLog(mediaItem.getBbMediaExt() != null && mediaItem.getBbMediaExt().isHasVlog());
            videoItem.forbidComment(mediaItem.getBbMediaExt() != null && mediaItem.getBbMediaExt().isForbidComment());

            //获取播放地址
            BbVideoPlayUrl bbVideoPlayUrl = mediaItem.getBbVideoPlayUrl();
            // Other media types, and type 2 without an audio URL, leave every URL field empty.
            BbAudioPlayUrl bbAudioPlayUrl = mediaItem.getBbAudioPlayUrl();
            // 2: 音频
            if (mediaItem.getMediaType() == 2 && null != bbAudioPlayUrl) {
                // The file size is copied whether or not the URL below is still valid;
                // getFileSize() must be non-null, because intValue() is called on it.
                videoItem.setVideoSize(bbAudioPlayUrl.getFileSize().intValue());
                // A valid time of 0 means no expiry; otherwise the URL is used only while
                // validTime is later than TimeUtils.getCurrentTime(). Example: an expired URL
                // leaves the path unset while the size stays filled.
                if (bbAudioPlayUrl.getValidTime() == 0 || bbAudioPlayUrl.getValidTime() > TimeUtils.getCurrentTime()) {
                    videoItem.setVideoPath(bbAudioPlayUrl.getUrl());
                    videoItem.setVideoPathBackup(bbAudioPlayUrl.getUrl2());
                    videoItem.setUrlValidTime(bbAudioPlayUrl.getValidTime());
                }
            // 1: 视频, 11: 循环播放的类型
            } else if (mediaItem.getMediaType() == 1
                    || mediaItem.getMediaType() == 11) {
                // Types 1 and 11 with no video URL get no size, dimensions or path.
                if (null != bbVideoPlayUrl) {

                    videoItem.setVideoWidth(bbVideoPlayUrl.getWidth());
                    videoItem.setVideoHeight(bbVideoPlayUrl.getHeight());
                    videoItem.setVideoSize(bbVideoPlayUrl.getFileSize());

                    // Same expiry rule as the audio branch: a valid time of 0 never expires.
                    if (bbVideoPlayUrl.getValidTime() == 0 || bbVideoPlayUrl.getValidTime() > TimeUtils.getCurrentTime()) {
                        videoItem.setVideoPath(bbVideoPlayUrl.getUrl());
                        if (!TextUtils.isEmpty(bbVideoPlayUrl.getUrl())
                                && bbVideoPlayUrl.getUrl().startsWith("file://")) {
                            videoItem.setVideoId(null);
                            videoItem.setVideoType(VideoType.LocalVideo);
                            videoItem.setLocalVideoPath(bbVideoPlayUrl.getUrl().replace("file://", ""));
                        }
                        videoItem.setVideoPathBackup(bbVideoPlayUrl.getUrl2());

                        videoItem.setUrlValidTime(bbVideoPlayUrl.getValidTime());
                    }
                }
            }

            videoItem.setmSchemeBackChannelId(mediaItem.getmSchemeBackChannelId());
            // Type 11 always loops, which overrides the builder's loopPlay.
            if (mediaItem.getMediaType() == 11) {
                loopPlay = true;
            }

            videoItem.setLoopPlay(loopPlay);

            //直接跳转播放页面
            if (forUi) {
                // PlayerLauncher.mediaItems is a shared static list. It is seeded with this single
                // item only when it is null; an existing list is left as it is.
                if (PlayerLauncher.mediaItems == null) {
                    List<BbMediaItem> tempList = new ArrayList<>();
                    tempList.add(mediaItem);
                    PlayerLauncher.mediaItems = tempList;
                }

                // Extras for the player page: the command int when requested, the search-tips flag
                // every time, and the two strings only when non-empty.
                Bundle miniVideoBundle = new Bundle();
                if (playCommandForUi) {
                    miniVideoBundle.putInt(PlayParams.KEY_PLAY_COMMAND_FOR_UI, PLAY_COMMAND_SEARCH_RECOMMEND);
                }

                //searchTips
                miniVideoBundle.putBoolean(PlayParams.KEY_PLAY_SEARCH_TIPS_FOR_UI, showSearchTips);

                //playParamsForUi
                if (!TextUtils.isEmpty(playParamsForUi)) {
                    miniVideoBundle.putString(PlayParams.KEY_PLAY_PARAMS_FOR_UI, playParamsForUi);
                }
                //scheme
                if (!TextUtils.isEmpty(schemeParamsForUi)) {
                    miniVideoBundle.putString(PlayParams.KEY_PLAY_SCHEME_PARAMS_FOR_UI, schemeParamsForUi);
                }

                //记录历史
                VideoRecordModel.saveRecord(mediaItem.getMediaId(),
                        mediaItem.getStatisticFromSource());

                SchemeNavigator.openFriendsPlayerForItem(context, videoItem.getBbMediaItem(),
                        false, miniVideoBundle);

                // A launch therefore returns null, the same as invalid input does.
                videoItem = null;
            }

        }

        return videoItem;
    }

    /**
     * Precondition: adBean was set, because it is dereferenced straight away, and build() also
     * accepts a media item alone. The method copies the image, video URL, size, dimensions, title
     * and statistics source into an ADVideo model. With forUi set, it starts the player for a
     * result at adPosition and returns null.
     */
    public VideoModel toAdVideoModel() {

        VideoModel videoItem = null;

        videoItem = new VideoModel(VideoType.ADVideo);
        videoItem.setVideoImg(adBean.getLogo());
        videoItem.setVideoImgNotWebp(adBean.getImg_url());
        videoItem.setVideoPath(adBean.getVideo_url());
        videoItem.setKgFeedAd(adBean);

        //videoSize width height
        videoItem.setVideoSize(adBean.getVideo_size());
        videoItem.setVideoWidth(adBean.getWidth());
        videoItem.setVideoHeight(adBean.getHeight());
        videoItem.setVideoName(adBean.getCreative_title());
        videoItem.setStatisticFromSource(adBean.getStatisticFromSource());

        if (forUi) {
            PlayerLauncher.startPlayerForResult(context, videoItem, adPosition);
            videoItem = null;
        }

        return videoItem;
    }

    /**
     * Collects the constructor values. Setters can be called in any order, the last call wins, and
     * unset fields default to null, false and 0.
     */
    public static class Builder {
        private Context context;
        private BbMediaItem mediaItem;
        private AdBean adBean;
        private boolean forUi;
        private boolean loopPlay;
        private int position;

        private String playParams;
        private String schemeParams;

        private boolean playCommand;
        private boolean showSearchTips;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMediaItem(BbMediaItem mediaItem) {
            this.mediaItem = mediaItem;
            return this;
        }

        public Builder setForUi(boolean forUi) {
            this.forUi = forUi;
            return this;
        }

        public Builder setAdBean(AdBean adBean) {
            this.adBean = adBean;
            return this;
        }

        public Builder setLoopPlay(boolean loopPlay) {
            this.loopPlay = loopPlay;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setPlayParams(String playParams) {
            this.playParams = playParams;
            return this;
        }

        public Builder setSchemeParams(String schemeParams) {
            this.schemeParams = schemeParams;
            return this;
        }

        /**
         * When true, the forUi path of toVideoModel puts PLAY_COMMAND_SEARCH_RECOMMEND into the
         * extras.
         */
        public Builder setPlayCommand(boolean playCommand) {
            this.playCommand = playCommand;
            return this;
        }

        /**
         * 是否展示搜索话术
         */
        public Builder setSearchTips(boolean showSearchTips) {
            this.showSearchTips = showSearchTips;
            return this;
        }

        /**
         * Requires a context plus a media item, an ad, or both; otherwise it throws
         * IllegalArgumentException. Choosing between toVideoModel and toAdVideoModel is left to
         * the caller.
         */
        public PlayParams build() {
            if (context == null || (mediaItem == null && adBean == null)) {
                throw new IllegalArgumentException("activity or kgVideoItem must be set");
            }
            return new PlayParams(this);
        }
    }

}
