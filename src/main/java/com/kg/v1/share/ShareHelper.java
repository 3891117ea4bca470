package com.kg.v1.share;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.config.GlobalConfig2;
import app.friends.BbFriendsUtils;
import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.v3.model.BbAudioPlayUrl;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaStat;
import com.kg.v1.player.model.VideoModel;

import config.ConfigManager;

import tv.yixia.base.plugin.impl.kk.User;

import video.yixia.tv.bbuser.extra.KgUserInfo;

/**
 * 辅助对象转换工具
 */

public class ShareHelper {

    /**
     * Returns null for an unverified user, so callers must handle null; only a verified user gets
     * icon, nickname, id, token and login type, the last turned into its decimal string, e.g.
     * login type 3 becomes "3".
     */
    public static User toUser(KgUserInfo userInfo){
        User user = null;
        if(userInfo.isVerified()){
            user = new User();
            user.icon      = userInfo.getUserIcon();
            user.nickName = userInfo.getNickName();
            user.uid      = userInfo.getUserId();
            user.token    = userInfo.getToken();
            user.type     = String.valueOf(userInfo.getLoginType());
        }
        return user;
    }

    /**
     * 从BbMediaItem转换时，用这个
     */
    public static ShareBean toShareFromMediaItem(BbMediaItem mediaItem,int from){
        ShareBean shareBean = null;
        if(mediaItem != null){
            // Share id and video id are both the media id; the uid is read from the media user
            // without a null check, so that user object must be present.
            shareBean = new ShareBean().setShareId(mediaItem.getMediaId())
                    .setVideoId(mediaItem.getMediaId())
                    .setUid(mediaItem.getBbMediaUser().getUserId());

            // Topic fields are copied only when the topic id list is non-empty, and the new-topic
            // flag travels with the topic id.
            if(!TextUtils.isEmpty(mediaItem.getTopicIdList())) {
                shareBean.setTopicId(mediaItem.getTopicIdList());
                shareBean.setNewTopicUi(mediaItem.isNewTopicUI());
            }
            if(!TextUtils.isEmpty(mediaItem.getBroadcastOrderId()))
                shareBean.setBroadcastOrderId(mediaItem.getBroadcastOrderId());
            //分享title，图文类型取summary，其余取title
            final String shareMediaTitle;
            // Type 10 uses the summary as title whenever it is non-null, even if empty; every
            // other type, or a type 10 item with a null summary, uses the title.
            if (mediaItem.getMediaType() == 10 && mediaItem.getBbMediaBasic().getSummary() != null){
                shareMediaTitle = mediaItem.getBbMediaBasic().getSummary();
            } else {
                shareMediaTitle = mediaItem.getBbMediaBasic().getTitle();
            }
            // Content falls back to the globally configured default description when the summary
            // is null or empty; an absent config key yields an empty string.
            shareBean.setShareTitle(shareMediaTitle)
                    .setShareImageUrl(mediaItem.getLogo())
                    .setShareContent( !TextUtils.isEmpty(mediaItem.getBbMediaBasic().getSummary()) ? mediaItem.getBbMediaBasic().getSummary() : GlobalConfig2.getInstance().getString("bb_video_default_description", ""));
            if(mediaItem.getMediaType() == 1) {
                // Dislike is offered only when the statistic source is 1, and download is always
                // offered for type 1.
                shareBean.setShareType(1).setShowDisLike(mediaItem.getStatisticFromSource() == 1)
                        .setShowDownLoad(true);
                if(mediaItem.getBbMediaRelation() != null){
                    // A like state of 1 marks up, 2 marks down and any other value marks neither;
                    // without relation data, up, down and favorite are all cleared.
                    shareBean.setUp(mediaItem.getBbMediaRelation().getHaveLikeOrUnLike() == 1);
                    shareBean.setDown(mediaItem.getBbMediaRelation().getHaveLikeOrUnLike() == 2);
                    shareBean.setFav(mediaItem.getBbMediaRelation().getFavorite());
                }else{
                    shareBean.setUp(false);
                    shareBean.setDown(false);
                    shareBean.setFav(false);
                }
                // Up and down counts are taken only for type 1.
                setUpDownNum(shareBean, mediaItem.getBbMediaStat());
            }else if(mediaItem.getMediaType() == 5){
                shareBean.setShareType(9);
                shareBean.setShowFav(false);
                shareBean.setShowUp(false);
                shareBean.setShowDown(false);
            }else if(mediaItem.getMediaType() == 4){
                shareBean.setShareType(10);
                shareBean.setShowFav(false);
                shareBean.setShowUp(false);
                shareBean.setShowDown(false);
            }else if(mediaItem.getMediaType() == 10 || mediaItem.getMediaType() == 11){
                shareBean.setShareType(11);
                // Favorite is shown and mirrors the relation, false when the relation is missing;
                // download is offered only for type 11, and delete and report are exclusive, the
                // owner seeing delete and everyone else report.
                shareBean.setShowFav(true).setFav(mediaItem.getBbMediaRelation() == null ? false : mediaItem.getBbMediaRelation().getFavorite());
                shareBean.setShowUp(false).setShowDown(false);
                shareBean.setShowDownLoad(mediaItem.getMediaType() == 11);
                //删除和举报
                shareBean.setShowDelete(BbFriendsUtils.isOwnMedia(mediaItem));
                shareBean.setShowReport(!(BbFriendsUtils.isOwnMedia(mediaItem)));
            }

            // Media types outside 1, 4, 5, 10 and 11 reach this point with no share type or
            // visibility flag set, so they keep whatever the new ShareBean started with.
            shareBean.setRecType(mediaItem.getReason() == null ? null : mediaItem.getReason().getJsonString());
            shareBean.setCateId(mediaItem.getBbMediaBasic().getCateId());
            shareBean.setSource(mediaItem.getStatisticFromSource());
            shareBean.setDuration(mediaItem.getBbMediaBasic().getDuration());
            shareBean.setImgDownUrl(mediaItem.getLogoJpg());
            shareBean.setDownTitle(mediaItem.getBbMediaBasic().getTitle());
            shareBean.setVideoId(mediaItem.getMediaId());
            shareBean.setImpressionId(mediaItem.getImpressionId());
            shareBean.setChannelId(mediaItem.getChannelId());
            shareBean.setStatisticFromSource(mediaItem.getStatisticFromSource());
            shareBean.setFrom(from);

            // The resolver gets the bean after ids, share type, topic, source and from are set,
            // but before the download URLs, media type and card type, so those are not yet on the
            // bean when the URL is built.
            shareBean.setShareWebUrl(video.yixia.tv.bbuser.share.ShareHelper.resolveShareUrl(shareBean));

            // Type 2 takes its download URLs from the audio play URL, and types 1 and 11 from the
            // video play URL. Other types get no download URL, and a missing play-URL object gives
            // null for both.
            if (mediaItem.getMediaType() == 2) {
                shareBean.setDownUrl(mediaItem.getBbAudioPlayUrl() == null ? null :mediaItem.getBbAudioPlayUrl().getUrl());
                shareBean.setDownUrl2(mediaItem.getBbAudioPlayUrl() ==null ? null : mediaItem.getBbAudioPlayUrl().getUrl2());
            } else if(mediaItem.getMediaType() == 1 || mediaItem.getMediaType() == 11){
                shareBean.setDownUrl(mediaItem.getBbVideoPlayUrl() == null ? null :  mediaItem.getBbVideoPlayUrl().getUrl());
                shareBean.setDownUrl2(mediaItem.getBbVideoPlayUrl() == null ? null  :mediaItem.getBbVideoPlayUrl().getUrl2());
            }
            //公用于所有类型
            shareBean.setMediaType(mediaItem.getMediaType());
            //公用于视频卡片
            shareBean.setCardType(mediaItem.getCardUiType());
        }
        return shareBean;
    }

    /**
     * Any exception while reading or converting the counts, such as a null stat, is swallowed. The
     * two steps are separate, so if the up count converts and the down count throws, only the up
     * count is set.
     */
    private static void setUpDownNum(ShareBean shareBean, BbMediaStat stat) {
        try {
            shareBean.setUpNum(Integer.valueOf(stat.getUpNum()));
            shareBean.setDownNum(Integer.valueOf(stat.getDownNum()));
        }catch (Exception e){
            //ignore
        }
    }

    public static ShareBean toShareFromVideo(VideoModel mVideoModel,int from){
        ShareBean shareBean = null;
        // Returns null when the model is null or has an empty video id, so every returned bean has
        // a video id. The share image prefers the non-WebP image and falls back to the regular one
        // only when that is empty, and download is offered only when the model's download flag
        // equals 1.
        if(mVideoModel != null && !TextUtils.isEmpty(mVideoModel.getVideoId())){
            shareBean = new ShareBean().setShareId(mVideoModel.getVideoId())
                    .setVideoId(mVideoModel.getVideoId())
                    .setUid(mVideoModel.getUserId())
                    .setCateId(mVideoModel.getCategoryId())
                    .setChannelId(mVideoModel.getChannelId())
                    .setImpressionId(mVideoModel.getImpressionId())
                    .setShareTitle(mVideoModel.getVideoName())
                    .setShareImageUrl(TextUtils.isEmpty(mVideoModel.getVideoImgNotWebp()) ? mVideoModel.getVideoImg() : mVideoModel.getVideoImgNotWebp())
                    .setShareContent( !TextUtils.isEmpty(mVideoModel.getDescribe())   ? mVideoModel.getDescribe() : GlobalConfig2.getInstance().getString("bb_video_default_description", ""))
                    .setStatisticFromSource(mVideoModel.getStatisticFromSource())
                    .setUp(mVideoModel.isUp()).setDown(mVideoModel.isDown()).setFav(mVideoModel.isHasFavorite())
                    .setFrom(from)
                    .setVideoType(mVideoModel.getVideoType())
                    .setShowDownLoad(mVideoModel.getDownload() == 1)
                    .setRecType(mVideoModel.getRecType());

            // Same media-type mapping as for media items, and other types keep the bean's initial
            // share type; unlike the media-item path, no up, down or favorite visibility is
            // changed here.
            if(mVideoModel.getMediaType() == 1) {
                shareBean.setShareType(1);
            }else if(mVideoModel.getMediaType() == 5){
                shareBean.setShareType(9);
            }else if(mVideoModel.getMediaType() == 4){
                shareBean.setShareType(10);
            }else if(mVideoModel.getMediaType() == 10  || mVideoModel.getMediaType() == 11){
                shareBean.setShareType(11);
            }
            if (!TextUtils.isEmpty(mVideoModel.getTopicId())) {
                shareBean.setTopicId(mVideoModel.getTopicId());
                shareBean.setNewTopicUi(mVideoModel.isNewTopicUi());
            }
            if(!TextUtils.isEmpty(mVideoModel.getBroadcastOrderId()))
                shareBean.setBroadcastOrderId(mVideoModel.getBroadcastOrderId());

            // Resolved before the from-2 adjustments, the download fields, media type and card
            // type are applied, so the resolver sees none of them.
            shareBean.setShareWebUrl(video.yixia.tv.bbuser.share.ShareHelper.resolveShareUrl(shareBean));
            //from 为 2 时需要设置 up、down 以及 up、down 数量
            if(from == 2){
                //不显示收藏
                shareBean.setShowFav(false);
                // For from 2, up and down are shown; counts need both the embedded media item and
                // its stat, otherwise they stay unset.
                shareBean.setShowUp(true);
                shareBean.setShowDown(true);
                if(mVideoModel.getBbMediaItem() != null && mVideoModel.getBbMediaItem().getBbMediaStat() != null) {
                    setUpDownNum(shareBean, mVideoModel.getBbMediaItem().getBbMediaStat());
                }
            }
            if(shareBean.isShowDownLoad()){
                shareBean.setDownTitle(mVideoModel.getVideoName());
                shareBean.setImgDownUrl(mVideoModel.getVideoImg());
                shareBean.setDownUrl(mVideoModel.getVideoPath());
                shareBean.setDownUrl2(mVideoModel.getVideoPathBackup());
            }
            //公用于所有类型
            shareBean.setMediaType(mVideoModel.getMediaType());
            //公用于视频卡片
            shareBean.setCardType(mVideoModel.getCardUiType());
        }

        return  shareBean;

    }

    public static ShareBean toShareFromFeedAd(VideoModel mVideoModel,int from){
        ShareBean shareBean = null;
        // Returns null unless the model carries a feed ad. The share URL is the ad's landing URL
        // rather than a resolved one, and no share id, video id or uid is set.
        if(mVideoModel != null && mVideoModel.getKgFeedAd() != null){
            AdBean feedAd = mVideoModel.getKgFeedAd();
            shareBean = new ShareBean().setChannelId(feedAd.getChannelId())
                    .setShareTitle(feedAd.getCreative_title())
                    .setShareImageUrl(feedAd.getImg_url())
                    .setShareWebUrl(feedAd.getLanding_url())
                    .setStatisticFromSource(feedAd.getStatisticFromSource())
                    .setShareType(3)
                    .setFrom(from)
                    .setShowDisLike(true)
                    //公用于所有类型
                    .setMediaType(mVideoModel.getMediaType())
                    //公用于视频卡片
                    .setCardType(mVideoModel.getCardUiType());
            // Share type 3, set above, stays only for media types outside 1, 4, 5, 10 and 11; a
            // media type 1 ad, for example, leaves with share type 1.
            if(mVideoModel.getMediaType() == 1) {
                shareBean.setShareType(1);
            }else if(mVideoModel.getMediaType() == 5){
                shareBean.setShareType(9);
            }else if(mVideoModel.getMediaType() == 4){
                shareBean.setShareType(10);
            }else if(mVideoModel.getMediaType() == 10 || mVideoModel.getMediaType() == 11){
                shareBean.setShareType(11);
            }
        }
        return shareBean;
    }


    public static ShareBean toShareFromComment(@NonNull CommentBean comment,String img,int from){
        // The share id is the comment id. The title is the configured "kg_share_comment_title"
        // when non-empty, otherwise the commenter's nickname, and the config is read once for the
        // test and again for the value. The image is the given img unless it is empty, in which
        // case the user's icon is used.
        ShareBean shareBean = new ShareBean().setShareId(comment.getCmtId())
                .setVideoId(comment.getVideoId())
                .setUid(comment.getUserId())
                .setCmtId(comment.getCmtId())
                .setContentId(comment.getContentId())
                .setShareTitle(TextUtils.isEmpty(ConfigManager.getInstance().getString("kg_share_comment_title", "")) ? comment.getNickName() : ConfigManager.getInstance().getString("kg_share_comment_title", ""))
                .setShareImageUrl(TextUtils.isEmpty(img) ? comment.getUserIcon() : img)
                .setShareContent(comment.getComment())
                .setShareType(6)
                .setStatisticFromSource(Integer.valueOf(comment.getStatisticFromSource()))
                .setFrom(from);
        return shareBean;
    }

    /**
     * 从BbMediaItem转换成DownloadInfo
     */
    public static DownloadTask toDownloadInfo(BbMediaItem mediaItem){
        // The item is dereferenced at once, so it must not be null; a new task is returned for
        // every non-null item.
        DownloadTask downloadTask = null;
            BbMediaItem dataItem = mediaItem;
            BbVideoPlayUrl playUrl = dataItem.getBbVideoPlayUrl();
            BbAudioPlayUrl audioPlayUrl = dataItem.getBbAudioPlayUrl();
            downloadTask = new DownloadTask();
            // Unlike the share path, only type 2 gets the audio play URLs and only type 1 gets the
            // video play URLs here; type 11 and all others leave both URLs null.
            if (dataItem.getMediaType() == 2) {
                downloadTask.downloadUrl = audioPlayUrl == null ? null :audioPlayUrl.getUrl() ;
                downloadTask.backupUrl = audioPlayUrl == null ? null :audioPlayUrl.getUrl2();
            } else if(dataItem.getMediaType() == 1){
                downloadTask.downloadUrl = playUrl == null ? null : playUrl.getUrl();
                downloadTask.backupUrl = playUrl == null ? null :playUrl.getUrl2();
            }
            downloadTask.imageUrl = dataItem.getLogoJpg();
            downloadTask.title = dataItem.getTitleForDownLoad();
            // Description is the raw summary with no default-description fallback, and contentId
            // is not set on this path.
            downloadTask.description = dataItem.getBbMediaBasic().getSummary();
            downloadTask.videoId = dataItem.getMediaId();

            downloadTask.duration = dataItem.getBbMediaBasic().getDuration();
            downloadTask.recType = dataItem.getReason() != null ? dataItem.getReason().getJsonString() : null;

            downloadTask.mediaType = dataItem.getMediaType();
            downloadTask.cardType = dataItem.getCardUiType();

        return downloadTask;
    }

    /**
     * 从ShareBean转换成DownloadInfo
     */
    public static DownloadTask toDownloadInfoFromShare(ShareBean shareBean){
        // Copies field for field. Download URLs, image and title are whatever the share converter
        // filled in, and the description is the share content, which may already be the default
        // description.
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.downloadUrl = shareBean.getDownUrl();
        downloadTask.backupUrl = shareBean.getDownUrl2();
        downloadTask.imageUrl = shareBean.getImgDownUrl();
        downloadTask.title = shareBean.getDownTitle();
        downloadTask.description = shareBean.getShareContent();
        downloadTask.videoId = shareBean.getVideoId();
        downloadTask.contentId = shareBean.getContentId();
        downloadTask.duration = shareBean.getDuration();
        downloadTask.recType = shareBean.getRecType();

        downloadTask.mediaType = shareBean.getMediaType();
        downloadTask.cardType = shareBean.getCardType();
        return downloadTask;
    }


    /**
     * 从VideoModel转换成DownloadInfo
     */
    public static DownloadTask toDownloadInfoFromVideo(VideoModel videoModel,String url,String backupUrl){
        // URLs come from the caller rather than the model, so the caller picks which paths to
        // download; every other field comes from the model, which must not be null.
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.downloadUrl = url;
        downloadTask.backupUrl = backupUrl;
        downloadTask.imageUrl = videoModel.getVideoImg();
        downloadTask.title = videoModel.getVideoName();
        downloadTask.description = videoModel.getDescribe();
        downloadTask.videoId = videoModel.getVideoId();

        downloadTask.duration = videoModel.getDuration();
        downloadTask.recType = videoModel.getRecType();
        downloadTask.mediaType = videoModel.getMediaType();
        downloadTask.cardType = videoModel.getCardUiType();
        return downloadTask;
    }

    /**
     * 从AdBean转换成DownloadInfo
     */
    public static DownloadTask toDownloadInfoFromAd(AdBean ad){
        // Delegates with an empty reserve string, so ad downloads get the same id, title and file
        // naming as welcome downloads.
        return toWelcomeDownloadInfo(ad, "");
    }

    public static DownloadTask toWelcomeDownloadInfo(AdBean ad,String reserve){
        // Title and file name derive from the creative id: id "123" gives title "welcome123" and
        // file name "welcome123.mp4", and a null id is concatenated as "null". No backup URL,
        // image or media type is set.
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.videoId = ad.getCreative_id();
        downloadTask.downloadUrl = ad.getVideo_url();
        downloadTask.title = "welcome"+ad.getCreative_id();
        downloadTask.statisticFromSource = ad.getStatisticFromSource();
        downloadTask.reserve = reserve;
        downloadTask.fileName = downloadTask.title+".mp4";
        return downloadTask;
    }

}
