/*
 * Turns app events (plays, shares, comments, searches, channel loads, refreshes, tab and page
 * views, errors) into named events carrying string key-value parameters, and hands them to
 * analytics sinks. Most methods start from a new map or from an item's getMediaParams() map, add
 * event-specific keys with defaults for empty input, and then call reportEventWithMap, which
 * passes the map to Statistics.onEventWithParams, or forwardEvent, which passes it to
 * EventReporter.report. Many channel, comment and toolbar events go to both
 * StatisticsUploader.uploadWithParams and forwardEvent. A few methods only delegate to
 * UserStatisticTracker or EventReporter.reportWithType. Shared state is limited to the singleton
 * from getInstance and values read from LoginStateManager, PreferenceStore, ConfigManager and
 * KgUserInfo.
 */
package com.app.v1.deliver;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.mirovex.statistic.LoginStateManager;
import com.mirovex.statistic.TypeAction;
import com.mirovex.v1.model.BannerItem;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.comment.AbsCommentBean;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.kg.east.NewsChannelConfig;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.share.ShareBean;

import java.util.HashMap;
import java.util.Map;

import appcontext.AppContextHolder;
import config.AppConstants;
import config.ConfigManager;
import config.DeviceInfo;
import prefs.PreferenceStore;
import channel.ChannelUtils;
import app.plugin.PluginConfig;
import statistics.Statistics;
import statistics.StatisticsUploader;
import report.EventReporter;

import tv.yixia.component.third.net.utils.GsonUtils;
import tv.yixia.component.third.net.utils.HttpUtils;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 统计上报模块
 */
public class StatisticsReporter implements AntiCheatConstants {

    /**
     * 上报内容的最大字节数
     */
    public static final int MAX_CONTENT_BYTES = 51200;

    /**
     * Log tag for the debug-only DebugLog calls that don't pass their own tag; nothing is logged
     * through it unless DebugLog.isDebug() is true.
     */
    private static final String TAG = "Statistics";

    public String statisticsExtra;

    /**
     * Lazy holder: the JVM initializes this nested class, and so builds the instance, the first
     * time getInstance reads INSTANCE. Class initialization runs only once, even when several
     * threads arrive together.
     */
    private static class InstanceHolder {
        /**
         * Not final, so the field can be reassigned; getInstance rebuilds the instance if it ever
         * finds null here.
         */
        static StatisticsReporter INSTANCE = new StatisticsReporter();
    }

    /**
     * The holder normally supplies the instance already built, so the null branch runs only if
     * INSTANCE was set to null. The second check under the class lock means racing callers that
     * reach the lock build one replacement between them.
     */
    public static StatisticsReporter getInstance() {
        if (InstanceHolder.INSTANCE == null) {
            synchronized (StatisticsReporter.class) {
                if (InstanceHolder.INSTANCE == null) {
                    InstanceHolder.INSTANCE = new StatisticsReporter();
                }
            }
        }
        // Every caller receives the same object, so state set on it, such as statisticsExtra, is
        // seen by all callers.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so the only instances are the ones the holder and getInstance create.
     */
    private StatisticsReporter() {
    }

    public void reportClickPlay(@NonNull VideoModel model, int watchType) {
        // Copies the media params into a new HashMap, so watchType and userDecodeType go into this
        // copy and not into the map that getMediaParams returned.
        Map<String, String> params = new HashMap<>(model.getMediaParams());
        params.put("watchType", String.valueOf(watchType));
        // Reads the stored decoder setting with -1 as the fallback value, then concatenates it
        // with "" so it is sent as a string, e.g. "-1".
        params.put("userDecodeType", PreferenceStore.getInstance().getInt("play_setting_user_decoder_type", -1) + "");
        reportEventWithMap("event_click_play", params);
    }

    public void reportClickNextPlay(@NonNull VideoModel model, int where) {
        // Uses the same copy-then-add pattern as reportClickPlay, with a where code in place of
        // watchType; the previous-play method below differs only in its event name.
        Map<String, String> params = new HashMap<>(model.getMediaParams());
        params.put("where", String.valueOf(where));
        reportEventWithMap("event_click_next_play", params);
    }

    public void reportClickPreviousPlay(@NonNull VideoModel model, int where) {
        // Mirror of reportClickNextPlay. Both put where as a decimal string, so where 2 is sent as
        // "2".
        Map<String, String> params = new HashMap<>(model.getMediaParams());
        params.put("where", String.valueOf(where));
        reportEventWithMap("event_click_previous_play", params);
    }


    /**
     * 视频在客户端展示
     */
    public void reportVideoClientShow(@NonNull BbMediaItem bbMediaItem, String source, String expDuration, String realRectype
            , String mainCid, String loc, String keyword) {
        // Works on a copy of the item's params, so the keys added below stay out of the item's own
        // map.
        Map<String, String> params = new HashMap<>(bbMediaItem.getMediaParams());
        // A null or empty source is stored as "". The equals call and Integer.valueOf further down
        // still need a non-null numeric source.
        params.put("source", TextUtils.isEmpty(source) ? "" : source);
        // Only source "4" carries main_cid and realRectype, each sent as "" when the argument is
        // empty. Other sources leave both keys out.
        if ("4".equals(source)) {
            params.put("main_cid", TextUtils.isEmpty(mainCid) ? "" : mainCid);
            params.put("realRectype", TextUtils.isEmpty(realRectype) ? "" : realRectype);
        }
        // The optional exp_duration, keyword and loc keys are added only when non-empty, so the
        // event omits them rather than sending "".
        if (!TextUtils.isEmpty(expDuration)) {
            params.put("exp_duration", expDuration);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(loc)) {
            params.put("loc", loc);
        }
        // Compared as the exact string "6", so a value such as "06" does not add searchId even
        // though it parses to the same number.
        if (source.equals(String.valueOf(6))) {//来源为搜索时需要上报搜索id
            params.put("searchId", bbMediaItem.getSearchId());
        }
        // Debug builds only. It logs the item title next to the source.
        if (DebugLog.isDebug() && bbMediaItem != null) {
            DebugLog.e("onVideoClientShow", bbMediaItem.getTitle() + " source" + source);
        }
        // The numeric source chooses the event: a value that NewsChannelConfig accepts as a
        // channel type goes out as news_show and returns early, and any other goes out as
        // event_clientshow. source must parse as a decimal int here, or Integer.valueOf throws
        // NumberFormatException.
        if (NewsChannelConfig.isChannelType(Integer.valueOf(source))) {
            // Goes only to forwardEvent; neither branch of this method calls the Statistics sink.
            forwardEvent("news_show", params);
            return;
        }
        forwardEvent("event_clientshow", params);

    }

    /**
     * 上报空白区域点击播放
     */
    public void reportBlankAreaClickPlay(@NonNull BbMediaItem bbMediaItem) {
        // Copies the item's media params and sends them unchanged under blank_area_click_play.
        Map<String, String> params = new HashMap<>(bbMediaItem.getMediaParams());
        reportEventWithMap("blank_area_click_play", params);
    }

    /**
     * 点击全屏
     */
    public void reportFullscreenClick(@NonNull VideoModel model, int from, int where) {
        // The ArrayMap gets the model's params through putAll. from and where are put afterwards,
        // so they replace any media keys of the same name.
        Map<String, String> params = new ArrayMap<>();
        params.putAll(model.getMediaParams());
        params.put("from", String.valueOf(from));
        params.put("where", String.valueOf(where));
        reportEventWithMap("fullscreen_click", params);
    }

    public void reportShareClick(ShareBean shareBean, String source) {
        // The debug log reads the share icon, so shareBean must be non-null in debug builds.
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "onClickShareEvent=" + shareBean.getShareIcon());
        }
        // Share type 3 sends nothing. Every other type sends the share's media params as they are.
        if (shareBean.getShareType() != 3) {
            Map<String, String> params = new ArrayMap<>();
            params.putAll(shareBean.getMediaParams());
            reportEventWithMap("share_click_share_btn", params);
        }

    }

    /**
     * A share straight to one way (1 WeChat, 2 its moments) from a card's share icons.
     */
    public void reportShareWay(ShareBean shareBean, int shareWay) {
        // Copies the share's params, then adds shareWay after them, so shareWay wins over a media
        // key of that name.
        Map<String, String> params = new ArrayMap<>();
        params.putAll(shareBean.getMediaParams());
        params.put("shareWay", String.valueOf(shareWay));
        reportEventWithMap("share_way_click", params);
    }

    public void reportSimpleAction(int reportType) {
        // Passes a null item, so the tracker receives only the report type.
        forwardAction(reportType, null);
    }

    /**
     * 转发bb统计数据
     */
    public void forwardAction(int reportType, BbMediaItem bbMediaItem) {
        // Hands the type and item unchanged to UserStatisticTracker.trackUninterested; no map is
        // built and neither sink of this class is used.
        UserStatisticTracker.trackUninterested(reportType, bbMediaItem);
    }


    /**
     * 不感兴趣点击统计
     */
    public void reportUninterestedClick(BbMediaItem bbMediaItem, String feedbackContent, String obstructWords, String teaseContent, int clickType, String channelId) {
        // A null item sends nothing. The keys below go straight into the map returned by
        // getMediaParams, not into a copy.
        if (bbMediaItem != null) {
            Map<String, String> params = bbMediaItem.getMediaParams();
            // The udid is read from DeviceInfo with the application context on each call.
            params.put("udid", DeviceInfo.getUdid(AppContextHolder.getContext()));
            params.put("click_type", String.valueOf(clickType));
            params.put("vid", bbMediaItem.getMediaId());
            // An item without a media user sends framer_id as "".
            params.put("framer_id", bbMediaItem.getBbMediaUser() == null ? "" : bbMediaItem.getBbMediaUser().getUserId());
            // Each of the four optional strings is added when it is non-null, so an empty string
            // is still sent, unlike the TextUtils.isEmpty checks used elsewhere in this class.
            if (feedbackContent != null) {
                params.put("feedback_content", String.valueOf(feedbackContent));
            }
            if (obstructWords != null) {
                params.put("obstruct_words", String.valueOf(obstructWords));
            }
            if (teaseContent != null) {
                params.put("tease_content", String.valueOf(teaseContent));
            }
            if (channelId != null) {
                params.put("channelId", String.valueOf(channelId));
            }
            reportEventWithMap("video_uninterested_btn_click_pop", params);
        }
    }


    public void reportSearchClickBtn(String keyWord, String from) {
        // Puts both values as given, with no empty-string defaults.
        Map<String, String> params = new ArrayMap<>();
        params.put("from", from);
        params.put("query", keyWord);
        reportEventWithMap("search_click_btn", params);
    }


    /**
     * 搜索下拉框点击
     */
    public void reportSearchDropdownClick(String clickword, String keyword, String clickType, String topicId) {
        // clickword, keyword and clickType are put as given; topicId is added only when non-empty.
        Map<String, String> params = new ArrayMap<>();
        params.put("clickword", clickword);
        params.put("keyword", keyword);
        params.put("clickType", clickType);
        if (!TextUtils.isEmpty(topicId)) {
            params.put("topicId", topicId);
        }
        reportEventWithMap("search_dropdown_click", params);
    }

    /**
     * 搜索下拉框点击，不带话题id
     */
    public void reportSearchDropdownClickNoTopic(String clickword, String keyword, String clickType) {
        // Passing a null topicId makes reportSearchDropdownClick leave the topicId key out.
        reportSearchDropdownClick(clickword, keyword, clickType, null);
    }


    /**
     * @param resultType 搜索结果类型，4为话题
     * @param extra      扩展数据： 点击话题上报话题id 其他上报vid
     */
    public void reportSearchResultClick(String searchId, int loc, String conId, String keyword, int resultType, String from, String page, String... extra) {
        // from goes through StringUtils.maskNull, while conId, keyword, page and searchId are put
        // as given.
        Map<String, String> params = new ArrayMap<>();
        params.put("conId", conId);
        params.put("keyword", keyword);
        params.put("resultType", String.valueOf(resultType));
        params.put("from", StringUtils.maskNull(from));
        params.put("page", page);
        params.put("loc", String.valueOf(loc));
        // Only extra[0] is used, and its key depends on resultType: 4 files it as topicid and any
        // other value files it as vid. For example, resultType 4 with extra "abc" adds
        // topicid=abc, while resultType 1 with the same extra adds vid=abc. With no extra, neither
        // key is added.
        if (extra != null && extra.length > 0) {
            params.put(resultType == 4 ? "topicid" : "vid", extra[0]);
        }
        params.put("searchId", searchId);
        // Debug builds only. It prints the whole parameter map.
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, ">>>>>>>>>onSearchResultClickEvent resultType:" + params);
        }
        reportEventWithMap("search_results_click", params);
    }


    /**
     * 重试按钮点击上报
     */
    public void reportVideoRetryPlayClick(int where) {
        // from is always "3" for this event, and where is the caller's code as a decimal string.
        Map<String, String> maps = new ArrayMap<>();
        maps.put("from", "3");
        maps.put("where", String.valueOf(where));
        reportEventWithMap("video_retry_play_click", maps);
    }


    /**
     * 分享结果
     */
    public void reportShareResult(ShareBean shareBean, int result) {

        // Looks up the played time and the total duration that PlayStatistics tracked for the
        // shared video id and passes them, with the result, to the tracker. No map is built here.
        UserStatisticTracker.trackShareClick(shareBean, result, PlayStatistics.getInstance().getTrackedPlayDuration(shareBean.getVideoId()), PlayStatistics.getInstance().getTrackedDuration(shareBean.getVideoId()));

    }


    /**
     * 收藏条目点击上报
     *
     * @param isFavorite  true：收藏 ，false: 取消收藏
     */
    public void reportFavoriteClick(@NonNull BbMediaItem bbMediaItem, int from, boolean isFavorite) {
        // Adds from and op straight into the map returned by getMediaParams.
        Map<String, String> maps = bbMediaItem.getMediaParams();
        maps.put("from", String.valueOf(from));
        // Encodes the action as "1" for adding a favorite and "-1" for removing one.
        maps.put("op", isFavorite ? "1" : "-1");
        reportEventWithMap("favorite_click", maps);
    }

    /**
     * 上报本地推送展示
     */
    public void reportLocalPushShow(String text, String clickValue) {
        Map<String, String> params = new ArrayMap<>();
        // time is the current epoch time in milliseconds as a decimal string.
        params.put("time", System.currentTimeMillis() + "");
        params.put("text", text);
        // text and the click value are put as given, with no empty defaults.
        params.put("click", clickValue);
        reportEventWithMap("local_push_show_notify", params);
    }

    /**
     * 点击本地推送
     */
    public void reportLocalPushClick() {
        Map<String, String> params = new ArrayMap<>();
        // The only parameter is the click time in epoch milliseconds.
        params.put("time", System.currentTimeMillis() + "");
        reportEventWithMap("local_push_click_notify", params);
    }


    /**
     * 点击评论
     *
     * @param commentSource 评论来源
     * @param isCommentList true是评论列表点击 false是详情页面的评论点击
     */
    public void reportCommentClick(BbMediaItem bbMediaItem, String commentSource, boolean isCommentList) {
        // Starts from an empty ArrayMap, so a null item still sends comment_source on its own.
        Map<String, String> params = new ArrayMap<>();
        if (bbMediaItem != null) {
            params.putAll(bbMediaItem.getMediaParams());
        }
        params.put("comment_source", commentSource);
        // The event name depends on isCommentList: true gives comment_click, false gives
        // comment_detail_click.
        String event = "";
        if (isCommentList) {
            event = "comment_click";
        } else {
            event = "comment_detail_click";
        }
        // The same event name and map go first to StatisticsUploader and then to forwardEvent. The
        // second if below repeats the choice made for event.
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), event, params);
        if (isCommentList) {
            forwardEvent("comment_click", params);
        } else {
            forwardEvent("comment_detail_click", params);
        }
    }

    /**
     * 评论附件的点击事件
     */
    public void reportCommentAnnexClick(@NonNull BbMediaItem bbMediaItem, @NonNull AbsCommentBean commentBean) {
        // Sends nothing when commentBean is null. bbMediaItem is used without a check, so it must
        // be non-null.
        if (commentBean != null) {
            Map<String, String> params = bbMediaItem.getMediaParams();
            // Adds annexType and cmtId as strings and source from the comment's statistic source,
            // straight into the item's params map.
            params.put("annexType", String.valueOf(commentBean.getCommentAnnexType()));
            params.put("cmtId", String.valueOf(commentBean.getCmtId()));
            params.put("source", commentBean.getStatisticFromSource());
            // Both sinks receive the same map under comment_annex_click.
            StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "comment_annex_click", params);
            forwardEvent("comment_annex_click", params);
        }
    }


    /**
     * 取消评论
     *
     * @param commentSource 评论来源
     */
    public void reportCommentCancel(BbMediaItem bbMediaItem, String cmtId, String commentSource) {
        // bbMediaItem must be non-null because its params are copied in without a check. cmtId is
        // added only when non-empty.
        Map<String, String> params = new ArrayMap<>();
        params.putAll(bbMediaItem.getMediaParams());
        if (!TextUtils.isEmpty(cmtId)) {
            params.put("cmtId", cmtId);
        }
        params.put("comment_source", commentSource);
        reportEventWithMap("comment_cancel", params);
    }

    /**
     * 评论分享
     */
    public void reportCommentShare(@NonNull ShareBean shareBean, String commentSource, String source) {
        Map<String, String> params = new ArrayMap<>();
        // The share's media params come first; comment_source and source are put after them and
        // override keys of the same name.
        params.putAll(shareBean.getMediaParams());
        params.put("comment_source", commentSource);
        params.put("source", source);
        reportEventWithMap("comment_share", params);
    }

    /**
     * pgc区域点击事件
     */
    public void reportPgcAreaClick(@NonNull BbMediaItem bbMediaItem) {
        // The uploader gets only the event name, with no params, while forwardEvent gets the
        // item's media params.
        StatisticsUploader.upload(AppContextHolder.getContext(), "pgc_area_click");
        forwardEvent("pgc_area_click", bbMediaItem.getMediaParams());
    }


    /**
     * 打开评论列表
     */
    public void reportCommentShow(BbMediaItem bbMediaItem) {
        // Sends the item's params unchanged; bbMediaItem must be non-null.
        reportEventWithMap("comment_show", bbMediaItem.getMediaParams());
    }


    /**
     * 评论发送
     *
     * @param commentStatus true成功 false失败
     */
    public void reportCommentPost(AbsCommentBean commentBean, @NonNull BbMediaItem bbMediaItem, String cmtId, String commentSource, String comment, String replyCmtId, String replyUserId,
                                  int annexType, int commentType, boolean commentStatus, String errMsg) {
        Map<String, String> params = bbMediaItem.getMediaParams();
        // type is 0 for a CommentBean and 1 for anything else, including a null commentBean, since
        // instanceof is false for null.
        params.put("type", String.valueOf(commentBean instanceof CommentBean ? 0 : 1));
        // An empty or null comment text is sent as "".
        params.put("comment", TextUtils.isEmpty(comment) ? "" : comment);
        // The flag is inverted into the code: a successful post (true) sends "0" and a failed one
        // sends "1".
        params.put("commentStatus", commentStatus ? "0" : "1");
        params.put("comment_source", commentSource);
        // The optional cmtId, reply_cmtId and reply_userId keys are each added only when
        // non-empty.
        if (!TextUtils.isEmpty(cmtId)) {
            params.put("cmtId", cmtId);
        }


        if (!TextUtils.isEmpty(replyCmtId)) {
            params.put("reply_cmtId", replyCmtId);
        }

        if (!TextUtils.isEmpty(replyUserId)) {
            params.put("reply_userId", replyUserId);
        }
        // Only a positive commentType is sent; 0 or a negative value leaves the key out.
        if (commentType > 0) {
            params.put("commentType", String.valueOf(commentType));
        }
        // annexType is always sent, 0 included.
        params.put("annexType", String.valueOf(annexType));
        // errMsg is added only for a failed post that has a message, so a successful post never
        // carries one.
        if (!commentStatus && !TextUtils.isEmpty(errMsg)) {
            params.put("errMsg", errMsg);
        }

        reportEventWithMap("comment_post", params);
    }


    /**
     * 评论视频vview
     */
    public static void reportCommentVView(BbMediaItem bbMediaItem, String commentSource, long duration) {
        // Static, unlike the overload below. Sends nothing for a null item or for a duration of 0
        // or less.
        if (bbMediaItem != null && duration > 0) {
            Map<String, String> params = bbMediaItem.getMediaParams();
            params.put("comment_source", commentSource);
            // The duration is put as a decimal string without unit conversion.
            params.put("duration", String.valueOf(duration));
            reportEventWithMap("comment_v_view", params);
        }
    }


    /**
     * 评论视频vview，带分享信息
     */
    /**
     * A video taken out of a channel on the channel's edit page, with whether the deletion
     * succeeded (1) or not (0).
     */
    public void reportCommentVView(boolean success, BbMediaItem bbMediaItem) {
        // Sends user_channel_video_delete on a copy of the item's params; bbMediaItem must be
        // non-null.
        Map<String, String> params = new HashMap<>(bbMediaItem.getMediaParams());
        // result is "1" when the deletion succeeded and "0" otherwise.
        params.put("result", success ? "1" : "0");
        reportEventWithMap("user_channel_video_delete", params);
    }

    public void reportCommentVViewShare(ShareBean shareBean, String commentSource) {
        // Uses the same comment_v_view event as the static reportCommentVView but builds it from
        // the share's params and adds no duration. A null shareBean sends nothing.
        if (shareBean != null) {
            Map<String, String> params = shareBean.getMediaParams();
            params.put("comment_source", commentSource);
            reportEventWithMap("comment_v_view", params);
        }
    }


    /**
     * @param duration      页面停留时间
     */
    public void reportCommentCView(@NonNull AbsCommentBean commentBean, BbMediaItem bbMediaItem, String commentSource, String duration) {
        // Sends nothing for a null commentBean. Comment params come first and the item's params
        // are added on top, so a key present in both takes the item's value; comment_source and
        // duration are put last and override both.
        if (commentBean != null) {
            Map<String, String> params = commentBean.getMediaParams();
            if (bbMediaItem != null) {
                params.putAll(bbMediaItem.getMediaParams());
            }
            params.put("comment_source", commentSource);
            params.put("duration", duration);
            // Both sinks receive the same map under comment_c_view.
            StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "comment_c_view", params);
            forwardEvent("comment_c_view", params);
        }
    }


    /**
     * 评论点赞或取消点赞
     */
    public void reportCommentRaise(AbsCommentBean commentBean, BbMediaItem bbMediaItem, String commentSource, int type, String dingOrCancel) {
        if (commentBean != null) {
            // Uses the same layering as reportCommentCView: comment params first, then item params
            // over them, then the keys set here.
            Map<String, String> params = commentBean.getMediaParams();
            if (bbMediaItem != null) {
                params.putAll(bbMediaItem.getMediaParams());
            }
            params.put("comment_source", commentSource);
            // op is sent exactly as the caller passes it.
            params.put("op", dingOrCancel);
            // commentType is sent only for a positive type.
            if (type > 0) {
                params.put("commentType", String.valueOf(type));
            }
            StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "comment_raise", params);
            forwardEvent("comment_raise", params);
        }
    }


    /**
     * 删除评论
     */
    public void reportCommentDelete(AbsCommentBean commentBean, BbMediaItem bbMediaItem, String commentSource) {
        // Needs both the comment and the item; if either is null, nothing is sent.
        if (commentBean != null && bbMediaItem != null) {
            Map<String, String> params = commentBean.getMediaParams();
            // Item params overwrite comment params of the same name before comment_source is
            // added.
            params.putAll(bbMediaItem.getMediaParams());
            params.put("comment_source", commentSource);
            StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "comment_delete", params);
            forwardEvent("comment_delete", params);
        }
    }


    /**
     * 评论开关切换
     *
     * @param isShow      true上报"0"，false上报"1"
     */
    public void reportCommentSwitch(BbMediaItem bbMediaItem, boolean isShow) {
        // A null item still sends the type key alone.
        Map<String, String> params = new ArrayMap<>();
        if (bbMediaItem != null) {
            params.putAll(bbMediaItem.getMediaParams());
        }
        params.put("type", isShow ? "0" : "1");
        // The uploader and forwardEvent both receive this map under comment_switch.
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "comment_switch", params);
        forwardEvent("comment_switch", params);
    }

    /**
     * 视频重试占位展示上报
     */
    public void reportVideoRetryPlayShow(VideoModel videoModel) {
        // A null model sends nothing. Otherwise the model's params go unchanged to both sinks.
        if (videoModel != null) {
            Map<String, String> params = videoModel.getMediaParams();
            StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "video_retry_play_show", params);
            forwardEvent("video_retry_play_show", params);
        }
    }

    /**
     * 视频重试占位分享展示上报
     */
    public void reportVideoRetryShareShow(VideoModel videoModel) {
        // Same shape as reportVideoRetryPlayShow, under video_retry_share_show.
        if (videoModel != null) {
            Map<String, String> params = videoModel.getMediaParams();
            StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "video_retry_share_show", params);
            forwardEvent("video_retry_share_show", params);
        }
    }


    /**
     * 视频播放完点击了下载提示的统计
     */
    public void reportDownloadTipClickAfterPlay(VideoModel videoModel) {
        // A null model sends nothing; otherwise both sinks get the model's params unchanged.
        if (videoModel != null) {
            Map<String, String> params = videoModel.getMediaParams();
            StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "download_tip_click_after_play", params);
            forwardEvent("download_tip_click_after_play", params);
        }
    }

    /**
     * 视频播放完出现下载提示的统计
     */
    public void reportDownloadTipShowAfterPlay(VideoModel videoModel) {
        // Counterpart of the click report above, under the show event name.
        if (videoModel != null) {
            Map<String, String> params = videoModel.getMediaParams();
            StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "download_tip_show_after_play", params);
            forwardEvent("download_tip_show_after_play", params);
        }
    }


    /**
     * app升级提示框展示上报
     */
    public void reportUpgradeDialogShow() {
        // Sends the event name only, with no parameters.
        Statistics.onEvent(AppContextHolder.getContext(), "app_upgrade_dialog_show_event");
    }

    /**
     * app升级提示框点击上报
     */
    public void reportUpgradeDialogClick() {
        // Sends the event name only, with no parameters, just like the show report above.
        Statistics.onEvent(AppContextHolder.getContext(), "app_upgrade_dialog_click_event");
    }

    /**
     * 转发内部统计代码
     */
    public void forwardBbEvent(int type, int btn_click, String btn_content) {
        // Passes all three values unchanged to trackAccountManagerClick; nothing is added.
        UserStatisticTracker.trackAccountManagerClick(type, btn_click, btn_content);
    }


    /**
     * 转发内部统计代码
     */
    public void forwardBbEventCode(int btn_content) {
        // Passes the int unchanged to trackLoginWay.
        UserStatisticTracker.trackLoginWay(btn_content);
    }

    /**
     * 转发内部统计代码
     */
    public void forwardBbEventString(String wifiExt) {
        // Passes the string unchanged to trackSimpleEvent.
        UserStatisticTracker.trackSimpleEvent(wifiExt);
    }


    /**
     * 转发内部统计代码
     */
    public void forwardBbEventNoArg() {
        // Only clears the tracker's current share; no event is built here.
        UserStatisticTracker.clearCurrentShare();
    }

    /**
     * 用户登录展示上报
     */
    public void reportLoginDialogShow() {
        TypeAction typeActionData = null;
        int showTime = 0;
        // A pending action type is consumed: it is read, paired with the stored show count (1 as
        // the fallback), and then cleared to null, so a later dialog show does not reuse it.
        if (LoginStateManager.getInstance().getActionType() != null) {
            typeActionData = LoginStateManager.getInstance().getActionType();
            showTime = PreferenceStore.getInstance().getInt("bb_login_dialof_show_counts", 1);
            LoginStateManager.getInstance().setActionType(null);
        }
        // With no pending action, the tracker receives a null action and a show count of 0.
        UserStatisticTracker.trackLogin(typeActionData, showTime);
        // The login type is reset to -1 after every report, whether or not an action was pending.
        LoginStateManager.getInstance().setLoginType(-1);
    }


    /**
     * Static sink for events without parameters. Several report methods below send through it.
     */
    public static void reportScreenEvent(String event) {
        Statistics.onEvent(AppContextHolder.getContext(), event);
    }

    /**
     * Central sink for most events in this class. It passes the name and map to
     * Statistics.onEventWithParams with the application context.
     */
    public static void reportEventWithMap(String event, Map<String, String> map) {
        // Debug builds only. For red_in_native_show, map.get("from") must be non-null when the map
        // exists; reportRedInNativeShow always puts from, and a from of "5" writes an extra log
        // line.
        if (DebugLog.isDebug() && "red_in_native_show".equals(event)) {
            if (map != null && map.get("from").equals("5")) {
                Log.d("tag", "DeliverConstant.red_in_native_show");
            }
        }
        Statistics.onEventWithParams(AppContextHolder.getContext(), event, map);
    }

    /**
     * Second sink: passes the event id and map unchanged to EventReporter.report.
     */
    public static void forwardEvent(String eventId, Map<String, String> map) {
        EventReporter.report(eventId, map);
    }

    /**
     * 主频道切换
     *
     * @param channelId 频道id
     * @param stayTime  停留时长
     */
    public void reportMainChannelChanged(String channelId, long stayTime) {
        Map<String, String> params = new ArrayMap<>();
        // A null or empty channel id is sent as "0", like the other channel events below.
        params.put("channelId", TextUtils.isEmpty(channelId) ? "0" : channelId);
        // stayTime is sent as a decimal string without conversion.
        params.put("duration", String.valueOf(stayTime));
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "main_channel_changed", params);
        forwardEvent("main_channel_changed", params);
    }

    /**
     * 频道列表界面
     *
     * @param channelId 频道id
     */
    public void reportCateListVisit(String channelId) {
        Map<String, String> params = new ArrayMap<>();
        // The only key is the channel id, with "0" standing for empty; both sinks receive it.
        params.put("channelId", TextUtils.isEmpty(channelId) ? "0" : channelId);
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "cate_list_visit", params);
        forwardEvent("cate_list_visit", params);
    }

    /**
     * 频道内容加载成功
     *
     * @param pageDataModel 当前加载成功的Model
     * @param domain        域名
     * @param useTime       加载数据耗时
     */
    public void reportCateLoadDataSuccess(PageDataModel pageDataModel, String domain, long useTime) {
        // A null model sends nothing.
        if (pageDataModel == null) {
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "onCateLoadDataSuccessEvent channelId = " + pageDataModel.cateId + " ,useTime = " + useTime);
        }
        Map<String, String> params = new HashMap<>();
        // Empty model fields fall back to "0". For example, cateId null, customTitle "x" and
        // broadcastOrderId "" send channelId=0, topicId=x and bf_id=0.
        params.put("channelId", TextUtils.isEmpty(pageDataModel.cateId) ? "0" : pageDataModel.cateId);
        params.put("topicId", TextUtils.isEmpty(pageDataModel.customTitle) ? "0" : pageDataModel.customTitle);
        params.put("bf_id", TextUtils.isEmpty(pageDataModel.broadcastOrderId) ? "0" : pageDataModel.broadcastOrderId);
        // An empty domain is sent as "", not "0".
        params.put("domain", TextUtils.isEmpty(domain) ? "" : domain);
        params.put("useTime", useTime + "");
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "cate_load_data_success", params);
        forwardEvent("cate_load_data_success", params);
    }

    /**
     * 频道内容加载失败
     *
     * @param channelId 频道id
     * @param domain    域名
     */
    public void reportCateLoadDataFail(String channelId, String errorMsg, String domain, String url) {
        // Caps the message at MAX_CONTENT_BYTES of its default-charset encoding. A 60000-byte
        // message keeps its first 51200 bytes (50 × 1024), decoded back into a String; anything at
        // or under the cap is left unchanged.
        if (errorMsg != null) {
            //按照最多50Kb
            byte[] contentBytes = errorMsg.getBytes();
            int maxTimes = MAX_CONTENT_BYTES;
            if (contentBytes.length > maxTimes) {
                errorMsg = new String(contentBytes, 0, maxTimes);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("channelId", TextUtils.isEmpty(channelId) ? "0" : channelId);
        // A null message, which skips the cap above, is sent as "".
        params.put("errorMsg", errorMsg == null ? "" : errorMsg);
        params.put("domain", TextUtils.isEmpty(domain) ? "" : domain);
        // url is put as given, null included.
        params.put("url", url);
        // Records the current network type with the app context from AppConstants.
        params.put("net", NetWorkTypeUtils.getNetWorkType(AppConstants.getAppContext()));
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "cate_load_data_fail", params);
        forwardEvent("cate_load_data_fail", params);
    }

    /**
     * 频道内容加载成功，但是Data为空
     *
     * @param pageDataModel 当前加载成功的Model
     * @param serverData    服务端返回的数据
     * @param domain        域名
     */
    public void reportCateLoadDataEmpty(PageDataModel pageDataModel, String errorMsg, String serverData, String domain) {
        // A null model sends nothing.
        if (pageDataModel == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Channel, topic and bf_id use the same "0" fallbacks as reportCateLoadDataSuccess.
        params.put("channelId", TextUtils.isEmpty(pageDataModel.cateId) ? "0" : pageDataModel.cateId);
        params.put("topicId", TextUtils.isEmpty(pageDataModel.customTitle) ? "0" : pageDataModel.customTitle);
        params.put("bf_id", TextUtils.isEmpty(pageDataModel.broadcastOrderId) ? "0" : pageDataModel.broadcastOrderId);
        // errorMsg is put as given, with no cap and no default.
        params.put("errorMsg", errorMsg);
        // serverData and domain fall back to "".
        params.put("serverData", TextUtils.isEmpty(serverData) ? "" : serverData);
        params.put("domain", TextUtils.isEmpty(domain) ? "" : domain);
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "cate_load_data_empty", params);
        forwardEvent("cate_load_data_empty", params);
    }

    /**
     * 频道加载默认数据
     *
     * @param channelId 频道id
     */
    public void reportCateLoadDefaultData(String channelId) {
        Map<String, String> params = new HashMap<>();
        // The channel id is the only key, with "0" for empty.
        params.put("channelId", TextUtils.isEmpty(channelId) ? "0" : channelId);
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "cate_load_default_data", params);
        forwardEvent("cate_load_default_data", params);
    }


    /**
     * 自动刷新
     */
    public void reportRefreshAuto(String channelId, int source) {
        Map<String, String> params = new ArrayMap<>();
        // The refresh methods from here through reportRefreshByLastTip all build the same two keys
        // (channelId with "0" for empty, and source as a decimal string) and send them to both
        // sinks; only the event name differs.
        params.put("channelId", TextUtils.isEmpty(channelId) ? "0" : channelId);
        params.put("source", String.valueOf(source));
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "refresh_auto", params);
        forwardEvent("refresh_auto", params);
    }

    /**
     * 下拉刷新
     */
    public void reportRefreshByPullDown(String channelId, int source) {
        Map<String, String> params = new ArrayMap<>();
        // Same two keys, under refresh_by_pull_down.
        params.put("channelId", TextUtils.isEmpty(channelId) ? "0" : channelId);
        params.put("source", String.valueOf(source));
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "refresh_by_pull_down", params);
        forwardEvent("refresh_by_pull_down", params);
    }

    /**
     * 顶部tab刷新
     */
    public void reportRefreshByHomeTopTab(String channelId, int source) {
        Map<String, String> params = new ArrayMap<>();
        // Same two keys, under refresh_by_home_top_tab.
        params.put("channelId", TextUtils.isEmpty(channelId) ? "0" : channelId);
        params.put("source", String.valueOf(source));
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "refresh_by_home_top_tab", params);
        forwardEvent("refresh_by_home_top_tab", params);
    }

    /**
     * 底部tab刷新
     */
    public void reportRefreshByHomeBottomTab(String channelId, int source) {
        Map<String, String> params = new ArrayMap<>();
        // Same two keys, under refresh_by_home_bottom_tab.
        params.put("channelId", TextUtils.isEmpty(channelId) ? "0" : channelId);
        params.put("source", String.valueOf(source));
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "refresh_by_home_bottom_tab", params);
        forwardEvent("refresh_by_home_bottom_tab", params);
    }

    /**
     * 返回键刷新
     */
    public void reportRefreshByHomeBackBtn(String channelId, int source) {
        Map<String, String> params = new ArrayMap<>();
        // Same two keys, under refresh_by_home_android_back_btn.
        params.put("channelId", TextUtils.isEmpty(channelId) ? "0" : channelId);
        params.put("source", String.valueOf(source));
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "refresh_by_home_android_back_btn", params);
        forwardEvent("refresh_by_home_android_back_btn", params);
    }

    /**
     * 上拉加载刷新
     */
    public void reportRefreshByPullUp(String channelId, int source) {
        Map<String, String> params = new ArrayMap<>();
        // Same two keys, under refresh_by_pull_up.
        params.put("channelId", TextUtils.isEmpty(channelId) ? "0" : channelId);
        params.put("source", String.valueOf(source));
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "refresh_by_pull_up", params);
        forwardEvent("refresh_by_pull_up", params);
    }

    /**
     * 点击上次更新提示刷新
     *
     * @param channelId 频道id
     */
    public void reportRefreshByLastTip(String channelId, int source) {
        // Only this refresh method writes a debug log, and it logs the raw channel id before the
        // "0" fallback.
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "onClickLastUpdateTipRefreshEvent channelId = " + channelId);
        }
        Map<String, String> params = new ArrayMap<>();
        // Same two keys as the other refresh methods, under refresh_by_last_tip.
        params.put("channelId", TextUtils.isEmpty(channelId) ? "0" : channelId);
        params.put("source", String.valueOf(source));
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "refresh_by_last_tip", params);
        forwardEvent("refresh_by_last_tip", params);

    }


    /**
     * 关注推荐展示
     *
     * @param page 页数 第几页
     */
    public void reportFollowRecommendShow(int page) {
        Map<String, String> params = new ArrayMap<>();
        // The page number is sent as a decimal string to both sinks.
        params.put("page", String.valueOf(page));
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "follow_recommend_show", params);
        forwardEvent("follow_recommend_show", params);
    }


    /**
     * 关注页面展示
     */
    public void reportFollowTabShow(String page, String cid, String uid, String expDuration) {
        // Each of the four keys is added only when non-empty, so all-empty input sends
        // follow_tab_show with an empty map.
        Map<String, String> params = new ArrayMap<>();
        if (!TextUtils.isEmpty(page)) {
            params.put("page", page);
        }
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(cid)) {
            params.put("channelId", cid);
        }
        if (!TextUtils.isEmpty(expDuration)) {
            params.put("exp_duration", expDuration);
        }
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "follow_tab_show", params);
        forwardEvent("follow_tab_show", params);

    }

    /**
     * 用户点击
     */
    public void reportClickUser(String uid, int type) {
        // Passes a null item, and reportHeadClick sends nothing without one, so in effect this
        // call only writes debug logs.
        if (DebugLog.isDebug()) {
            DebugLog.d("onClickUser", "onClickUser:" + type);
        }
        reportHeadClick(uid, type, null);
    }

    /**
     * 用户点击头像
     */
    public void reportHeadClick(String uid, int type, BbMediaItem item) {
        if (DebugLog.isDebug()) {
            DebugLog.d("onClickUser", "onClickUser:" + type);
        }
        // A null item sends nothing. Otherwise uid and type are added straight into the item's
        // params map.
        if (item != null) {
            Map<String, String> params = item.getMediaParams();
            // A null uid leaves the uid key out, but an empty one is still sent.
            if (uid != null) {
                params.put("uid", uid);
            }
            params.put("type", String.valueOf(type));
            StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "head_click", params);
            forwardEvent("head_click", params);
        }
    }


    /**
     * 关注页点击统计
     */
    public void reportFollowTabClick(String page, String cid, String uid, String clickType) {
        if (DebugLog.isDebug()) {
            // Debug builds only. It logs all four arguments in one formatted line.
            DebugLog.d("follow_tab_click", String.format("page=%s;channelId=%s;uid=%s;clickType=%s", page, cid, uid, clickType));
        }
        // Each key is added only when non-empty, just as in reportFollowTabShow.
        Map<String, String> params = new ArrayMap<>();
        if (!TextUtils.isEmpty(page)) {
            params.put("page", page);
        }
        if (!TextUtils.isEmpty(cid)) {
            params.put("channelId", cid);
        }
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(clickType)) {
            params.put("clickType", clickType);
        }
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "follow_tab_click", params);
        forwardEvent("follow_tab_click", params);
    }

    /**
     * 关注页签PV
     */
    public void reportFollowTabPv(String page, String cid) {
        if (DebugLog.isDebug()) {
            DebugLog.d("FollowTest", "follow_tab_pv:" + page + ";channelId:" + cid);
        }
        Map<String, String> params = new ArrayMap<>();
        // Checks for null rather than empty here, so an empty page or cid is still sent.
        if (page != null) {
            params.put("page", page);
        }
        if (cid != null) {
            params.put("channelId", cid);
        }
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "follow_tab_pv", params);
        forwardEvent("follow_tab_pv", params);
    }

    /**
     * 关注页签停留时长
     */
    public void reportFollowTabView(String page, long showTime) {
        // Needs a non-empty page and a showTime of 0 or more; otherwise nothing is sent.
        if (!TextUtils.isEmpty(page) && showTime >= 0) {
            if (DebugLog.isDebug()) {
                // Shows whole seconds by integer division, so 4500 logs as 4s. The reported
                // duration stays in the original units.
                DebugLog.d("follow_tab_view", "page:" + page + ";showTime=" + showTime / 1000 + "s");
            }
            Map<String, String> params = new ArrayMap<>();
            if (page != null) {
                params.put("page", page);
            }
            params.put("duration", String.valueOf(showTime));
            StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "follow_tab_view", params);
            forwardEvent("follow_tab_view", params);
        }
    }


    /**
     * 关注页签刷新
     */
    public void reportFollowTabRefresh(String page, String cid, String refreshType) {
        if (DebugLog.isDebug()) {
            DebugLog.d("FollowTest", "page=" + page + ";refreshType:" + refreshType);
        }
        Map<String, String> params = new ArrayMap<>();
        // page and refreshType are put as given; cid is added only when non-null.
        params.put("page", page);
        if (cid != null) {
            params.put("channelId", cid);
        }

        params.put("refreshType", refreshType);
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "follow_tab_refresh", params);
        forwardEvent("follow_tab_refresh", params);
    }


    /**
     * 推送开关选项点击
     *
     * @param option  第几个选项被点击
     * @param isOpen  开关的状态
     */
    public void reportPushSwitchOption(int option, boolean isOpen) {
        // time 以 Long 值放入
        Map map = new ArrayMap<>();
        // The option index is shifted to one-based, so the first option (0) sends "1". success is
        // the text "true" or "false".
        map.put("option", String.valueOf(option + 1));
        map.put("success", String.valueOf(isOpen));
        map.put("time", System.currentTimeMillis());
        reportEventWithMap("push_switch_option", map);
    }

    /**
     * 换肤选项点击
     */
    public void reportSkinSwitchOption(int option) {
        Map<String, String> params = new ArrayMap<>();
        // The option is sent as passed, with no shift.
        params.put("option", String.valueOf(option));
        reportEventWithMap("skin_switch_option", params);
    }

    /**
     * 统计设置中激励提醒相关选项
     */
    public void reportSettingRewardRemind(int option, boolean isOpen) {
        Map<String, String> params = new ArrayMap<>();
        // Like reportPushSwitchOption, this shifts the option to one-based, but time goes in as a
        // decimal string.
        params.put("option", String.valueOf(option + 1));
        params.put("success", String.valueOf(isOpen));
        params.put("time", System.currentTimeMillis() + "");
        reportEventWithMap("setting_reward_remind", params);
    }

    /**
     * 勾选和取消勾选的时候上报
     */
    public void reportSettingRewardRemindToggle(boolean isOpen) {
        Map<String, String> params = new ArrayMap<String, String>();
        // Shares the setting_reward_remind event with reportSettingRewardRemind but sends only a
        // toggle key of "1" or "0", so the two are told apart by their keys.
        String toggle = isOpen ? "1" : "0";
        params.put("toggle", toggle);
        reportEventWithMap("setting_reward_remind", params);
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, "setting_reward_remind toggle=" + toggle);
        }
    }

    /**
     * 主tab点击
     */
    public void reportMainTabClick(String tab) {
        Map<String, String> params = new ArrayMap<>();
        // The tab value is sent as given.
        params.put("tab", tab);
        reportEventWithMap("main_tab_click", params);
    }

    /**
     * 底部tab刷新
     */
    public void reportSvideoBottomTabRefresh() {
        // Sends the event name only, with no parameters.
        reportScreenEvent("refresh_by_svideo_bottom_tab");
    }


    /**
     * 返回键刷新
     */
    public void reportSvideoBackBtnRefresh() {
        // Sends the event name only, with no parameters.
        reportScreenEvent("refresh_by_svideo_android_back_btn");
    }


    /**
     * 首页展示
     */
    public void reportSvideoTabHomeShow() {
        // Sends the event name only, with no parameters.
        reportScreenEvent("svideo_tab_home_show");
    }

    /**
     * 主tab切换
     *
     * @param duration 时长
     */
    public void reportMainTabChanged(String tab, String duration) {
        Map<String, String> params = new ArrayMap<>();
        // tab and duration are both sent as the caller's strings.
        params.put("tab", tab);
        params.put("duration", duration);
        reportEventWithMap("main_tab_changed", params);
    }

    /**
     * 页面展示
     */
    public void reportPageShow(int currPage) {
        Map<String, String> params = new ArrayMap<>();
        // Both reportPageShow overloads send page_show with a single page key; this one writes the
        // number as a decimal string.
        params.put("page", String.valueOf(currPage));
        reportEventWithMap("page_show", params);
    }

    /**
     * 页面展示, for a page named by its channel id (cateId) rather than a number.
     */
    public void reportPageShow(String page) {
        Map<String, String> params = new ArrayMap<>();
        // The String overload sends the page value unchanged, null included.
        params.put("page", page);
        reportEventWithMap("page_show", params);
    }

    /**
     * 添加下载视频
     */
    public void reportAddDownloadVideo(String videoId, int mediaType, int from) {
        Map<String, String> params = new ArrayMap<>();
        // An empty videoId is sent as "". The event goes to both sinks.
        params.put("videoId", TextUtils.isEmpty(videoId) ? "" : videoId);
        params.put("mediaType", String.valueOf(mediaType));
        params.put("from", String.valueOf(from));
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "add_download_video", params);
        forwardEvent("add_download_video", params);
    }


    /**
     * 下载视频的状态
     *
     * @param videoId   视频id
     * @param ext       未上报
     * @param errorCode 错误码
     */
    public void reportDownloadVideoStatus(String videoId, int mediaType, int cardType, String ext, String errorCode) {
        Map<String, String> params = new HashMap<>();
        // Goes only to the Statistics sink; errorCode is put as given.
        params.put("videoId", TextUtils.isEmpty(videoId) ? "" : videoId);
        params.put("mediaType", String.valueOf(mediaType));
        params.put("cardType", String.valueOf(cardType));
        params.put("errorCode", errorCode);
        reportEventWithMap("download_video_status", params);
    }


    /**
     * apk签名状态上报
     */
    public void reportApkSignatureStatus(int apkSignatureFile, String fopenError, String apkSignatureGet) {
        Map<String, String> params = new HashMap<>();
        // The int flag goes under readWrite, the open error under errorCode and the read result
        // under errorMsg.
        params.put("readWrite", apkSignatureFile + "");
        params.put("errorCode", fopenError);
        params.put("errorMsg", apkSignatureGet);
        reportEventWithMap("apk_signature_status", params);
    }


    /**
     * 视频的上下切换上报
     *
     * @param isUp  true为上切换 false为下切换
     */
    public void reportVideoUpDown(BbMediaItem item, boolean isUp, String type, String op) {
        // A null item sends nothing.
        if (item != null) {
            Map<String, String> params = item.getMediaParams();
            String mediaId = item.getMediaId();
            params.put("from", type);
            params.put("op", op);
            // Reads the play time and video duration that PlayStatistics tracked for this media
            // id, so both reflect whatever was recorded before the switch.
            params.put("playDuration", String.valueOf(PlayStatistics.getInstance().getTrackedPlayDuration(mediaId)));
            params.put("videoDuration", String.valueOf(PlayStatistics.getInstance().getTrackedDuration(mediaId)));
            // isUp selects the event name: true gives video_up, false gives video_down.
            reportEventWithMap(isUp ? "video_up" : "video_down", params);
        }
    }

    /**
     * 清理缓存
     */
    public void reportClearCache(String from) {
        Map<String, String> params = new ArrayMap<>();
        // from is sent as given.
        params.put("from", from);
        reportEventWithMap("clear_cache", params);
    }

    /**
     * 点击暂停
     */
    public void reportUserClickPausePlay(@NonNull VideoModel model, int playType) {
        Map<String, String> params = model.getMediaParams();
        // Sends the model's params unchanged; model must be non-null.
        reportEventWithMap("user_click_pause_play", params);
    }


    /**
     * 浮窗播放
     */
    public void reportFloatWindowPlay(@NonNull VideoModel model) {
        Map<String, String> params = model.getMediaParams();
        // Sends the model's params unchanged; model must be non-null.
        reportEventWithMap("float_window_play", params);
    }

    /**
     * 反作弊上报
     */
    public void reportAntiCheating(String crypto) {
        Map<String, String> params = new HashMap<>();
        // The value is sent under antiCheatingCrypto exactly as passed.
        params.put("antiCheatingCrypto", crypto);
        // Sent through EventReporter.reportWithType with type 1 rather than through forwardEvent
        // or the Statistics sink.
        EventReporter.reportWithType(1, "anti_cheating_event", params);
    }

    public void reportAppCrash(String crashMsg) {
        Map<String, String> params = new ArrayMap<>();
        // The crash text is sent as given, through forwardEvent only.
        params.put("crashMsg", crashMsg);
        params.put("vName", "5.11.1");
        forwardEvent("app_crash", params);
    }

    /**
     * ocpa上报
     */
    public void reportOcpaDeliver(String msg, String success, int retryCount) {
        Map<String, String> params = new ArrayMap<>();
        params.put("msg", msg);
        params.put("success", success);
        // retryCount is a decimal string, and channel is read from ChannelUtils on each call.
        params.put("retryCount", retryCount + "");
        params.put("channel", ChannelUtils.getChannel(AppContextHolder.getContext()));
        reportEventWithMap("event_ocpa_deliver", params);
    }

    /**
     * 系统字号上报
     */
    public void reportSystemFontScale(String fontScale) {
        Map<String, String> params = new ArrayMap<>();
        // fontScale is sent as the caller formatted it.
        params.put("fontScale", fontScale);
        reportEventWithMap("system_font_scale", params);
    }

    /**
     * DeepLink上报
     */
    public void reportDeepLink(String deepLink) {
        Map<String, String> params = new ArrayMap<>();
        // The link is sent as given, under event_deep_link.
        params.put("deepLink", deepLink);
        reportEventWithMap("event_deep_link", params);
    }

    /**
     * 广告DeepLink上报
     */
    public void reportAdDeepLink(String deepLink) {
        Map<String, String> params = new ArrayMap<>();
        // Same shape as reportDeepLink, under event_ad_deep_link.
        params.put("deepLink", deepLink);
        reportEventWithMap("event_ad_deep_link", params);
    }

    public void reportBackOppoClick(String type, String from) {
        Map<String, String> params = new ArrayMap<>();
        // type and from are both put as given.
        params.put("type", type);
        params.put("from", from);
        reportEventWithMap("event_back_oppo_click", params);
    }

    public void reportBackOppoShow(String from) {
        // from is the only key for this show event.
        Map<String, String> params = new ArrayMap<>();
        params.put("from", from);
        reportEventWithMap("event_back_oppo_show", params);
    }

    /**
     * oppo返回出错的上报
     */
    public void reportBackOppoError(String from) {
        Map<String, String> params = new ArrayMap<>();
        // from is the only key for this error event.
        params.put("from", from);
        reportEventWithMap("event_back_oppo_error", params);
    }

    /**
     * api获取播放地址错误
     */
    public void reportApiGetPlayUrlError(String errorInfo, Exception e) {

        // Permission failures and user cancellations return without reporting; HttpUtils decides
        // which exceptions count as either.
        if (HttpUtils.isPermissionException(e)) {
            return;
        }
        if (HttpUtils.isUserCancelException(e)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Joins errorInfo and the exception message with ";" only when both are present.
        // ("timeout", message "reset") gives "timeout;reset", a null errorInfo gives "reset"
        // alone, and a null message appends the text null.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(errorInfo)) {
            builder.append(errorInfo);
        }
        if (e != null) {
            if (!TextUtils.isEmpty(errorInfo)) {
                builder.append(";");
            }
            builder.append(e.getMessage());
        }
        params.put("errorInfo", builder.toString());
        // Goes through forwardEvent only, with errorInfo as the single key.
        forwardEvent("api_get_play_url", params);
    }

    /**
     * 接口异常上报
     */
    public void reportApiError(String url, long useTime, String requestID, int retryCount, String serverContent, String error, String ip) {
        // Applies the same 51200-byte cap as reportCateLoadDataFail, and it runs before the debug
        // log, so the log shows the capped content.
        if (serverContent != null) {
            //按照最多50Kb
            byte[] contentBytes = serverContent.getBytes();
            int maxTimes = MAX_CONTENT_BYTES;
            if (contentBytes.length > maxTimes) {
                serverContent = new String(contentBytes, 0, maxTimes);
            }
        }
        if (DebugLog.isDebug()) {
            // Debug builds only. It builds a multi-line dump of every field, including the current
            // network type.
            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append("url=")
                    .append(url);
            errorMsg.append("\n requestID=")
                    .append(requestID);
            errorMsg.append("\n useTime=")
                    .append(useTime);
            errorMsg.append("\n retryCount=")
                    .append(retryCount);
            errorMsg.append("\n net=")
                    .append(NetWorkTypeUtils.getNetWorkType(AppConstants.getAppContext()));
            errorMsg.append("\n serverContent=")
                    .append(serverContent == null ? "" : serverContent);
            errorMsg.append("\n error=")
                    .append(error);
            errorMsg.append("\n ip=")
                    .append(ip);
            DebugLog.i(TAG, "sendApiErrorStatistics ====>" + errorMsg.toString());
        }
        // An empty url stops here, after the debug log has already been written.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The config key kg_api_error_deliver, with 1 as the fallback, turns this report off when
        // its value is 0 or less.
        if (ConfigManager.getInstance().getInt("kg_api_error_deliver", 1) <= 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("useTime", String.valueOf(useTime));
        // Null request id, server content, error and ip are each sent as "".
        params.put("requestID", requestID == null ? "" : requestID);
        params.put("retryCount", String.valueOf(retryCount));
        params.put("serverContent", serverContent == null ? "" : serverContent);
        params.put("net", NetWorkTypeUtils.getNetWorkType(AppConstants.getAppContext()));
        params.put("error", error == null ? "" : error);
        params.put("ip", ip == null ? "" : ip);
        // Goes through forwardEvent only.
        forwardEvent("event_client_api_error", params);
    }

    /**
     * 频道管理功能按钮点击统计
     */
    public void reportChannelManagementClick(int btn) {
        Map<String, String> params = new ArrayMap<>();
        // btn is sent as a decimal string; a debug line echoes it.
        params.put("btn", String.valueOf(btn));
        if (DebugLog.isDebug()) {
            DebugLog.d("ChannelCustom", "sendChannelManagementClick: btn=" + btn);
        }
        reportEventWithMap("channel_management_click", params);
    }

    /**
     * 频道管理界面按钮点击
     *
     * @param btn       点击类型，3及以上时上报频道id
     * @param channelId 频道id
     */
    public void reportChannelManagePageClick(int btn, String channelId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("btn", String.valueOf(btn));
        // Only btn 3 and above carry channelId, so btn 2 sends btn alone, while btn 4 sends btn
        // and channelId.
        if (btn >= 3) {
            params.put("channelId", channelId);
        }
        if (DebugLog.isDebug()) {
            DebugLog.d("ChannelCustom", "sendChannelManagePageClick: btn=" + btn + " channelId=" + channelId);
        }
        reportEventWithMap("channel_manage_page_click", params);
    }

    /**
     * 点击Channel上报
     *
     * @param channelId 点击的频道id
     */
    public void reportChannelTabClick(String channelId) {
        Map<String, String> params = new ArrayMap<>();
        // The channel id is put as given, with no "0" fallback, unlike the refresh methods.
        params.put("channelId", channelId);
        if (DebugLog.isDebug()) {
            DebugLog.d("ChannelCustom", "sendChannelTabClick: channelId=" + channelId);
        }
        reportEventWithMap("channel_tab_click", params);
    }

    /**
     * 我的频道变化上报
     *
     * @param typeChange 变化类型
     * @param channelId  点击的频道id
     */
    public void reportChannelMineChange(int typeChange, String channelId) {
        Map<String, String> params = new ArrayMap<>();
        // The change type is sent under type, along with the channel id as given.
        params.put("type", String.valueOf(typeChange));
        params.put("channelId", channelId);
        if (DebugLog.isDebug()) {
            DebugLog.d("ChannelCustom", "sendChannelMineChange: type=" + typeChange + " channelId=" + channelId);
        }
        reportEventWithMap("channel_mine_change", params);
    }


    /**
     * 点击了wifiBar区域
     */
    public void reportWifiBarEvent(String action) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "sendWifiBarEvent=" + action);
        }
        // The action string itself is the event name, with no parameters.
        Statistics.onEvent(AppContextHolder.getContext(), action);
    }

    /**
     * 点击了wifiBar上的快捷设置
     *
     * @param isOpen 是否开启
     */
    public void reportToolbarSettingClick(String isOpen) {
        Map<String, String> params = new ArrayMap<>();
        // isOpen is the caller's string, sent to both sinks.
        params.put("isOpen", isOpen);
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "toolbar_setting_click", params);
        forwardEvent("toolbar_setting_click", params);
    }

    /**
     * 点击了wifiBar上的app按钮
     *
     * @param appname 点击的app
     */
    public void reportToolbarAppClick(String appname) {
        Map<String, String> params = new ArrayMap<>();
        // The app name is sent as given, to both sinks.
        params.put("appname", appname);
        StatisticsUploader.uploadWithParams(AppContextHolder.getContext(), "toolbar_btn_app_click", params);
        forwardEvent("toolbar_btn_app_click", params);
    }


    /**
     * 上报带来源的事件
     *
     * @param event  事件
     * @param source 来源
     */
    public void reportSourceEvent(String event, int source) {
        // The caller supplies the event name; source is its only parameter.
        Map<String, String> map = new HashMap<>();
        map.put("source", String.valueOf(source));
        reportEventWithMap(event, map);
    }


    /**
     * 推送引导开启点击
     *
     * @param alertPushNotifyNativeCount 位置
     */
    public void reportPushGuideOpenClick(int fromSource, int alertPushNotifyNativeCount) {
        Map<String, String> params = new ArrayMap<>();
        // The count argument is sent under pos and the origin under fromsource.
        params.put("pos", String.valueOf(alertPushNotifyNativeCount));
        params.put("fromsource", String.valueOf(fromSource));
        reportEventWithMap("push_guide_open_click", params);
    }

    /**
     * 推送引导开启展示
     *
     * @param alertPushNotifyNativeCount 位置
     */
    public void reportPushGuideOpenShow(int fromSource, int alertPushNotifyNativeCount) {
        Map<String, String> params = new ArrayMap<>();
        // Same keys as the click report above, under push_guide_open_show.
        params.put("pos", String.valueOf(alertPushNotifyNativeCount));
        params.put("fromsource", String.valueOf(fromSource));
        reportEventWithMap("push_guide_open_show", params);
    }

    /**
     * 点击消息，page为1
     */
    public void reportMessageClick(int clicktype) {
        // Page 1 carries no message id.
        reportMessageClickDetail(1, clicktype, null);
    }

    /**
     * 点击消息，page为2，带消息id
     */
    public void reportMessageClickWithId(int clicktype, String msgId) {
        // Page 2 carries the message id when one is given.
        reportMessageClickDetail(2, clicktype, msgId);
    }

    /**
     * 点击消息
     *
     * @param msgId     消息id
     */
    private void reportMessageClickDetail(int page, int clicktype, String msgId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("clicktype", String.valueOf(clicktype));
        // msgId is added only when non-empty, so page 2 with an empty id looks like a page 1 click
        // with page "2".
        if (!TextUtils.isEmpty(msgId)) {
            params.put("msgId", msgId);
        }
        reportEventWithMap("message_click", params);
    }

    /**
     * 闲聊页面停留时长
     *
     * @param duration 统计时长
     */
    public void reportGossipView(long duration) {
        Map<String, String> params = new ArrayMap<>();
        // The duration is concatenated into a decimal string.
        params.put("duration", duration + "");
        reportEventWithMap("gossip_view", params);
    }


    /**
     * The link that opened the app on its welcome page.
     */
    public void recordEnterSource(String source) {
        Map<String, String> params = new ArrayMap<>();
        // The source link is sent as given.
        params.put("source", source);
        reportEventWithMap("welcome_enter_source", params);
    }

    /**
     * 欢迎页展示
     *
     * @param startType 启动方式
     */
    public void reportWelcomePageShow(int startType) {
        Map<String, String> params = new ArrayMap<>();
        // The start type is sent as a decimal string.
        params.put("startType", String.valueOf(startType));
        reportEventWithMap("welcome_page_show", params);
    }

    /**
     * 66互动界面展示
     */
    public void reportInteractPageShow(String videoId, int mediaType, int cardType, String authorId, int from, int source) {
        Map<String, String> params = new ArrayMap<>();
        params.put("videoId", videoId);
        params.put("mediaType", String.valueOf(mediaType));
        params.put("cardType", String.valueOf(cardType));
        // The author id goes under the key framerid.
        params.put("framerid", authorId);
        // from is sent only when positive; source is always sent.
        if (from > 0) {
            params.put("from", String.valueOf(from));
        }
        params.put("source", String.valueOf(source));
        reportEventWithMap("66_interact_page_show", params);
    }

    /**
     * 66互动界面点击
     *
     * @param type        互动类型
     * @param from        位置状态
     * @param source      互动所属来源
     * @param voteOption  投票选项值或问题id
     * @param choose_id   问答选项值
     * @param isFollowed  是否已关注(true-已关注，false-未关注)
     */
    public void reportInteractPageClick(String videoId, int mediaType, int cardType, String authorId, int type, int from, int source, String voteOption, String choose_id, boolean isFollowed) {
        Map<String, String> params = new ArrayMap<>();
        params.put("videoId", videoId);
        params.put("mediaType", String.valueOf(mediaType));
        params.put("cardType", String.valueOf(cardType));
        params.put("framerid", authorId);
        // Interaction types 3 and 4 carry open_from, and types 3 through 7 carry source; other
        // types send neither.
        if (type == 3 || type == 4) {
            params.put("open_from", String.valueOf(from));
        }
        if (type == 3
                || type == 4
                || type == 5
                || type == 6
                || type == 7) {
            params.put("source", String.valueOf(source));
        }
        // A non-empty voteOption is filed by source: source 6 sends it as voteOption, source 2 as
        // question_id, and any other source drops it.
        if (!TextUtils.isEmpty(voteOption)) {
            if (source == 6) {
                params.put("voteOption", voteOption);
            } else if (source == 2) {
                params.put("question_id", voteOption);
            }
        }
        if (!TextUtils.isEmpty(choose_id)) {
            params.put("choose_id", choose_id);
        }
        params.put("type", String.valueOf(type));
        // Follow state is coded "1" for followed and "2" for not followed.
        params.put("follow_status", isFollowed ? "1" : "2");
        reportEventWithMap("66_interact_page_click", params);
    }


    /**
     * 66互动页 点击登陆
     *
     * @param from 位置状态
     */
    public void reportInteractPageLogin(int from) {
        Map<String, String> params = new ArrayMap<>();
        // from is the only key.
        params.put("from", String.valueOf(from));
        reportEventWithMap("66_interact_page_login", params);
    }


    /**
     * 66互动页 登陆成功次数
     */
    public void reportInteractPageLoginSuccess(int from) {
        Map<String, String> params = new HashMap<>();
        // Same single from key as the login report, under the success event.
        params.put("from", String.valueOf(from));
        reportEventWithMap("66_interact_page_login_success", params);
    }


    /**
     * 66互动页 关注
     *
     * @param from 位置状态
     */
    public void reportInteractFollow(int from) {
        Map<String, String> params = new ArrayMap<>();
        // from is the only key.
        params.put("from", String.valueOf(from));
        reportEventWithMap("66_interact_follow", params);

    }

    /**
     * 消息页面停留时长
     *
     * @param duration 统计时长
     */
    public void reportMessageView(long duration) {
        Map<String, String> params = new ArrayMap<>();
        // The duration is concatenated into a decimal string.
        params.put("duration", duration + "");
        reportEventWithMap("message_view", params);
    }

    // 优酷查看更多点击上报
    public void reportYoukuSeeMoreClick(int clickType) {
        Map<String, String> params = new ArrayMap<>();
        // clickType is the only key, as a decimal string.
        params.put("clickType", clickType + "");
        reportEventWithMap("youku_see_more_click", params);
    }

    // 优酷banner点击
    public void reportYoukuBannerClick(int clickType) {
        Map<String, String> params = new ArrayMap<>();
        // clickType is the only key, as a decimal string.
        params.put("clickType", clickType + "");
        reportEventWithMap("youku_banner_click", params);
    }


    /**
     * 上报H5耗时
     */
    public static void reportH5LoadTime(String url, long duration) {
        // Static, so callers can report without the instance. The duration is sent as a decimal
        // string.
        Map<String, String> params = new ArrayMap<>();
        params.put("url", url);
        params.put("duration", String.valueOf(duration));
        reportEventWithMap("h5_load_time", params);
    }

    /**
     * 带图片的事件上报
     */
    public void reportImageEvent(String event, String imageId) {
        Map<String, String> params = new HashMap<>();
        // The caller names the event; imageId is its only key.
        params.put("imageId", imageId);
        reportEventWithMap(event, params);
    }


    /**
     * 上报新闻字体设置
     */
    public void reportNewsFontSet(BbMediaItem mediaItem, int fontSet) {
        // A null item sends nothing. The font setting is added straight into the item's params
        // map.
        if (mediaItem != null) {
            Map<String, String> params = mediaItem.getMediaParams();
            params.put("fontset", String.valueOf(fontSet));
            reportEventWithMap("news_font_set", params);
        }

    }

    /**
     * 上报新闻夜晚白天设置
     */

    public void reportNewsNightSet(BbMediaItem mediaItem, int dayNight) {
        // A null item sends nothing. The day or night value goes under daynight.
        if (mediaItem != null) {
            Map<String, String> params = mediaItem.getMediaParams();
            params.put("daynight", String.valueOf(dayNight));
            reportEventWithMap("news_night_set", params);
        }

    }

    public void reportFeedMediaClick(BbMediaItem context, int btn) {
        // btn becomes clickType only when positive; see reportEventWithItemClickType.
        reportEventWithItemClickType("feed_media_click", context, btn);
    }

    public void reportNewsClick(BbMediaItem context, int btn) {
        // Same path as reportFeedMediaClick, under news_click.
        reportEventWithItemClickType("news_click", context, btn);
    }


    public void reportTopicClick(BbMediaItem context, String topicId) {
        // A null item sends nothing. topicId is the caller's value, not the item's own.
        if (context != null) {
            Map<String, String> params = context.getMediaParams();
            params.put("topicId", topicId);
            StatisticsReporter.reportEventWithMap("topic_click", params);

        }

    }


    /**
     * 上报话题入口显示
     */
    public void reportTopicEntranceShow(BbMediaItem bbMediaItem) {
        if (bbMediaItem != null) {
            Map<String, String> params = bbMediaItem.getMediaParams();
            // Takes the topic id from the item itself.
            params.put("topicId", bbMediaItem.getTopicId());
            StatisticsReporter.reportEventWithMap("topic_entrance_show", params);
        }

    }

    /**
     * 话题feed卡点击
     */
    public void reportTopicFeedCardClick(BbMediaItem bbMediaItem) {
        if (bbMediaItem != null) {
            // Sends the item's params unchanged.
            StatisticsReporter.reportEventWithMap("topic_feed_card_click", bbMediaItem.getMediaParams());

        }
    }


    /**
     * 话题推荐卡片上的视频点击，source为231
     */
    public void reportTopicFeedRecommendVideoClick(BbMediaItem bbMediaItem) {
        if (bbMediaItem != null) {
            Map<String, String> params = bbMediaItem.getMediaParams();
            // source is overwritten with "231" after the media params, whatever source the item
            // carried.
            params.put("source", String.valueOf(231));
            StatisticsReporter.reportEventWithMap("topic_feed_recommend_video_click", params);
        }

    }


    /**
     * 上报话题更多入口展示
     */
    public void reportTopicHintShow(BbMediaItem bbMediaItem, String type) {
        if (bbMediaItem != null) {
            Map<String, String> params = bbMediaItem.getMediaParams();
            // type is added to the item's params as given.
            params.put("type", type);
            StatisticsReporter.reportEventWithMap("topic_hint_show", params);
        }

    }

    /**
     * 上报话题更多入口点击
     */
    public void reportTopicHintClick(BbMediaItem bbMediaItem, String type) {
        if (bbMediaItem != null) {
            Map<String, String> params = bbMediaItem.getMediaParams();
            // Click counterpart of reportTopicHintShow, with the same type key.
            params.put("type", type);
            StatisticsReporter.reportEventWithMap("topic_hint_click", params);
        }

    }


    /**
     * 视频上的话题提示展示
     */
    public void reportTopicHintShowVideo(String vid, String topicId, String broadcastOrderId, int position) {
        // Builds its own map for a hint shown on a video, with source fixed to "1" and type fixed
        // to "3", and sends it under the same topic_hint_show event as the item-based method.
        Map<String, String> params = new ArrayMap<>();
        params.put("topicId", topicId);
        params.put("bf_id", broadcastOrderId);
        params.put("vid", vid);
        params.put("source", "1");
        params.put("position", position + "");
        params.put("type", "3");
        StatisticsReporter.reportEventWithMap("topic_hint_show", params);

    }

    public void reportTopicHintClickVideo(String vid, String topicId, String broadcastOrderId, int position) {
        // Click counterpart of reportTopicHintShowVideo, with the same fixed source and type.
        Map<String, String> params = new ArrayMap<>();
        params.put("topicId", topicId);
        params.put("bf_id", broadcastOrderId);
        params.put("vid", vid);
        params.put("source", "1");
        params.put("type", "3");
        params.put("position", position + "");
        StatisticsReporter.reportEventWithMap("topic_hint_click", params);
    }

    /**
     * 话题入口点击
     */
    public void reportTopicEntranceClick(BbMediaItem bbMediaItem) {
        // A null item sends nothing; otherwise the item's params go unchanged.
        if (bbMediaItem != null) {
            StatisticsReporter.reportEventWithMap("topic_entrance_click", bbMediaItem.getMediaParams());
        }
    }


    /**
     * 详情页面的推荐频道卡片点击
     */
    public void reportDetailRecommendChannelClick(BbMediaItem bbMediaItem) {
        // A null item sends nothing; otherwise the item's params go unchanged.
        if (bbMediaItem != null) {
            StatisticsReporter.reportEventWithMap("detail_recommend_channel_click", bbMediaItem.getMediaParams());
        }
    }


    /**
     * 话题关注按钮展示上报
     */
    public void reportFollowTopicButtonShow(BbMediaItem bbMediaItem) {
        if (bbMediaItem != null) {
            // Builds a fresh map with only topicId, vid and source instead of the item's full
            // media params.
            Map<String, String> params = new ArrayMap<>();
            params.put("topicId", bbMediaItem.getTopicId());
            params.put("vid", bbMediaItem.getMediaId());
            params.put("source", bbMediaItem.getStatisticFromSource() + "");
            StatisticsReporter.reportEventWithMap("follow_topic_button_show", params);
        }

    }


    /**
     * 话题编辑删除视频
     */
    public void reportTopicVideoDelete(boolean status, BbMediaItem item) {
        if (item != null) {
            Map<String, String> params = item.getMediaParams();
            // source is forced to "80". from is "1" when the item's broadcast order id is "0" and
            // "3" otherwise, and state is "1" or "0" from status.
            params.put("source", String.valueOf(80));
            params.put("from", "0".equals(item.getBroadcastOrderId()) ? "1" : "3");
            params.put("state", status ? "1" : "0");
            StatisticsReporter.reportEventWithMap("topic_video_delete", params);
        }
    }


    /**
     * 红点的上报
     *
     * @param login 登录状态
     */
    public void reportRedMeClick(int login) {
        Map<String, String> params = new ArrayMap<>();
        // btn is always "11". version is the plugin version that PluginConfig reports for
        // BBWebResources.
        params.put("btn", "11");
        params.put("login", login + "");
        int version = PluginConfig.getInstance().getVersion("BBWebResources");
        params.put("version", version + "");

        StatisticsReporter.reportEventWithMap("red_me_click", params);
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, "red_me_click login=" + login + " version=" + version);
        }
    }

    /**
     * @param login 登录状态
     */
    public void reportRedMeShow(int login) {
        // Same keys as reportRedMeClick, under red_me_show.
        Map<String, String> params = new ArrayMap<>();
        params.put("btn", "11");
        params.put("login", login + "");
        int version = PluginConfig.getInstance().getVersion("BBWebResources");
        params.put("version", version + "");
        StatisticsReporter.reportEventWithMap("red_me_show", params);
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, "red_me_show login=" + login + " version=" + version);
        }
    }


    /**
     * 新闻详情页停留的时间
     */
    public void reportNewsDetailDuration(BbMediaItem bbMediaItem) {
        if (bbMediaItem != null) {
            // A null item sends nothing; otherwise the event goes through
            // EventReporter.reportWithType with type 1.
            EventReporter.reportWithType(1, "news_detail_duration", bbMediaItem.getMediaParams());
        }
    }

    /**
     * 详情页展示
     */
    public void reportDetailPageShow(BbMediaItem bbMediaItem) {
        if (bbMediaItem != null) {
            // Same path as reportNewsDetailDuration, under detail_page_show.
            EventReporter.reportWithType(1, "detail_page_show", bbMediaItem.getMediaParams());
        }
    }


    public void reportEventWithItem(String event, BbMediaItem item) {
        // clickType 0 means no clickType key is added.
        reportEventWithItemClickType(event, item, 0);
    }


    /**
     * A null item sends nothing. clickType is added only when positive, so 0 and negative values
     * are left out.
     */
    public void reportEventWithItemClickType(String event, BbMediaItem item, int clickType) {
        if (item != null) {
            Map<String, String> params = item.getMediaParams();
            if (clickType > 0) {
                params.put("clickType", String.valueOf(clickType));
            }
            reportEventWithMap(event, params);
        }
    }

    public void reportPersonalPageShow(String type) {
        // type is the only key, put as given.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        StatisticsReporter.reportEventWithMap("personal_page_show", params);

        if (DebugLog.isDebug()) {
            DebugLog.d("personal_page_show", "type=" + type);
        }
    }

    public void reportMusicPageShow(String type) {
        // type is the only key, put as given.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        StatisticsReporter.reportEventWithMap("music_page_show", params);

        if (DebugLog.isDebug()) {
            DebugLog.d("music_page_show", "type=" + type);
        }
    }

    public void reportFollowButtonClick(BbMediaItem bbMediaItem) {
        if (bbMediaItem != null) {
            // Sends the item's params unchanged; the debug line shows the item's statistic source.
            Map<String, String> params = bbMediaItem.getMediaParams();
            if (DebugLog.isDebug()) {
                DebugLog.d("follow_button_click", "source=" + bbMediaItem.getStatisticFromSource() + "");
            }
            StatisticsReporter.reportEventWithMap("follow_button_click", params);
        }
    }

    public void reportFullPlayMusicClick(BbMediaItem bbMediaItem, String clickType) {
        if (bbMediaItem != null) {
            Map<String, String> params = bbMediaItem.getMediaParams();
            // clickType is added to the item's params as the caller's string.
            params.put("clickType", clickType);
            StatisticsReporter.reportEventWithMap("full_play_music_click", params);
        }
    }

    public void reportMusicTitleClick(BbMediaItem bbMediaItem) {
        if (bbMediaItem != null) {
            // A null item sends nothing; otherwise the item's params go unchanged.
            StatisticsReporter.reportEventWithMap("music_title_click", bbMediaItem.getMediaParams());
        }
    }

    /**
     * 音乐播放
     */
    public void reportMusicPagePlay(int source, String mediaId, String mediaType) {
        Map<String, String> params = new HashMap<>();

        params.put("source", String.valueOf(source));
        // Both the id and the type go through StringUtils.maskNull; source is a decimal string.
        params.put("mediaId", StringUtils.maskNull(mediaId));
        params.put("mediaType", StringUtils.maskNull(mediaType));

        StatisticsReporter.reportEventWithMap("muisc_page_play", params);
    }

    public void reportFollowClick(BbMediaItem mediaItem, BbMediaUser user, int from, boolean follow) {
        // A null item starts from an empty map, so the follow event still sends uid and source.
        Map<String, String> params = mediaItem == null ? new HashMap<>() : mediaItem.getMediaParams();

        // With no explicit user, the item's own media user is used.
        if (user == null && mediaItem != null) {
            user = mediaItem.getBbMediaUser();
        }
        if (mediaItem != null && !TextUtils.isEmpty(mediaItem.getTopicId())) {
            params.put("topicId", mediaItem.getTopicId());
        }
        // No user at all sends uid as "".
        params.put("uid", user == null ? "" : user.getUserId());
        params.put("source", String.valueOf(from));
        // The follow flag selects follow_click or unfollow_click.
        StatisticsReporter.reportEventWithMap(follow ? "follow_click" : "unfollow_click", params);
    }


    public void reportContinuousButtonClick(int type, int channelType, String playId) {
        Map<String, String> params = new HashMap<>();
        // channelType goes under type and type goes under mediaType. For example, type 2 with
        // channelType 5 sends type=5 and mediaType=2.
        params.put("type", String.valueOf(channelType));
        params.put("mediaId", playId);
        params.put("mediaType", String.valueOf(type));
        StatisticsReporter.reportEventWithMap("continuous_button_click", params);
        if (DebugLog.isDebug()) {
            DebugLog.v(TAG, "onContinuousButtonClick type=" + channelType + " mediaId=" + playId + " mediaType=" + type);
        }
    }


    /**
     * 上报创意的统计
     *
     * @param type  业务的type
     * @param id    创意id
     */
    public void reportCreativeEvent(String event, int type, String playId, String id, int source, int from) {
        Map<String, String> params = new HashMap<>();
        // The caller names the event. type goes under watchType and from under fromSource.
        params.put("mediaId", playId);
        params.put("source", String.valueOf(source));
        params.put("watchType", String.valueOf(type));
        params.put("creativeId", id);
        params.put("fromSource", String.valueOf(from));
        reportEventWithMap(event, params);
    }


    public void reportGenderPageShow() {
        Map<String, String> params = new HashMap<>();
        // The device udid is always sent; uid is added only when KgUserInfo reports a verified
        // user.
        params.put("udid", DeviceInfo.getUdid(AppContextHolder.getContext()));
        if (KgUserInfo.getInstance().isVerified()) {
            params.put("uid", KgUserInfo.getInstance().getUserId());
        }
        reportEventWithMap("gender_page_show", params);
    }


    public void reportGenderSkipClick() {
        // Same udid and verified-uid keys as reportGenderPageShow.
        Map<String, String> params = new HashMap<>();
        params.put("udid", DeviceInfo.getUdid(AppContextHolder.getContext()));
        if (KgUserInfo.getInstance().isVerified()) {
            params.put("uid", KgUserInfo.getInstance().getUserId());
        }
        reportEventWithMap("gender_skip_click", params);
    }

    public void reportGenderClick(int type) {
        Map<String, String> params = new HashMap<>();
        // Adds the chosen type on top of the same udid and uid keys.
        params.put("type", String.valueOf(type));
        params.put("udid", DeviceInfo.getUdid(AppContextHolder.getContext()));
        if (KgUserInfo.getInstance().isVerified()) {
            params.put("uid", KgUserInfo.getInstance().getUserId());
        }
        reportEventWithMap("gender_click", params);
    }


    /**
     * 拍照引导展示
     *
     * @param actionId  type为2时上报
     */
    public void reportTakePhotosGuideShow(int type, String actionId) {

        Map<String, String> params = new HashMap<>();
        // actionId is added only for type 2; other types send type alone.
        params.put("type", type + "");
        if (type == 2) {
            params.put("actionId", actionId);
        }
        reportEventWithMap("takephotos_guide_show", params);

    }

    public void reportTakePhotosGuideClick(int type, String actionId) {

        Map<String, String> params = new HashMap<>();
        // Same keying as reportTakePhotosGuideShow, under the click event.
        params.put("type", type + "");
        if (type == 2) {
            params.put("actionId", actionId);
        }
        reportEventWithMap("takephotos_guide_click", params);

    }

    /**
     * 搜索结果中用户的展示
     */
    public void reportSearchResultsUsersShow() {
        // Sends the event name only; the debug line adds nothing to the event.
        reportScreenEvent("search_results_users_show");
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "onSearchResultsUsersShow");
        }

    }

    /**
     * 搜索结果的上报
     *
     * @param searchId   搜索id
     * @param conId      在列表的位置
     * @param resultType 结果类型
     * @param page       页数
     * @param loc        点击的位置
     */
    public void reportSearchResultsShow(String searchId, String keyword, String from, String conId, String resultType, String page, String loc) {

        Map<String, String> params = new HashMap<>();
        // source is always "6", the value reportVideoClientShow treats as a search source.
        params.put("source", String.valueOf(6));
        // keyword, conId and resultType fall back to ""; from, page, loc and searchId are put as
        // given.
        params.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
        params.put("conId", TextUtils.isEmpty(conId) ? "" : conId);
        params.put("resultType", TextUtils.isEmpty(resultType) ? "" : resultType);
        params.put("from", from);
        params.put("page", page);
        params.put("loc", loc);
        params.put("searchId", searchId);

        // Goes through forwardEvent only.
        forwardEvent("search_results_show", params);


    }


    /**
     * 用户视频列表里面视频展示
     */
    public void reportUserVideoShow(String vid, String uid) {

        // vid and uid appear only in the debug log; the event itself carries no parameters.
        reportScreenEvent("user_video_show");
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "onUserVideoShow vid=" + vid + " uid=" + uid);
        }
    }

    /**
     * 用户视频列表里面视频点击
     */
    public void reportUserVideoClick(String vid, String uid) {

        // As with reportUserVideoShow, the ids are only logged.
        reportScreenEvent("user_video_click");
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "onUserVideoClick vid=" + vid + " uid=" + uid);
        }
    }


    /**
     * 话题列表里面视频展示
     */
    public void reportTopicVideoShow(String vid, String uid) {

        // The ids appear only in the debug log.
        reportScreenEvent("topic_video_show");
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "onTopicVideoShow vid=" + vid + " uid=" + uid);
        }
    }

    /**
     * 话题列表里面视频点击
     */
    public void reportTopicVideoClick(String vid, String uid) {

        // The ids appear only in the debug log.
        reportScreenEvent("topic_video_click");
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "onTopicVideoClick vid=" + vid + " uid=" + uid);
        }
    }


    /**
     * 详情页点击返回上报
     */
    public void reportDetailReturnClick(String vid, String id) {
        Map<String, String> params = new HashMap<>();
        // The video id goes under videoId and the id argument under channelId.
        params.put("videoId", vid);
        params.put("channelId", id);
        reportEventWithMap("detail_return_click", params);
    }


    /**
     * 锁屏页面展示
     *
     * @param startType 启动方式
     */
    public void reportLockscreenPageShow(int startType) {
        Map<String, String> params = new HashMap<>();
        // The start type is concatenated into a decimal string.
        params.put("startType", startType + "");
        reportEventWithMap("lockscreen_page_show", params);

    }


    /**
     * 点击关闭按钮
     */
    public void reportLockscreenPageCloseClick() {
        // Sends the event name only, with no parameters.
        reportScreenEvent("lockscreen_page_close_click");
    }


    /**
     * 锁屏弹框点击
     */
    public void reportLockscreenAlertClick(int type) {
        Map<String, String> params = new HashMap<>();
        // The alert type is sent as a decimal string.
        params.put("type", type + "");
        reportEventWithMap("lockscreen_alert_click", params);

    }

    public void reportLockscreenSwitchStatus(boolean checked) {
        Map<String, String> params = new HashMap<>();
        // A checked switch sends "1" and an unchecked one sends "2".
        params.put("type", checked ? "1" : "2");
        reportEventWithMap("lockscreen_switch_status", params);
    }


    /**
     * 下滑提示展示
     */
    public void reportContinuePullHintShow() {
        // Sends the event name only, with no parameters.
        reportScreenEvent("continue_pull_hint_show");
    }


    /**
     * 热词展示
     */
    public void reportSearchHotwordShow(int from, String keyword) {
        // An empty keyword sends nothing.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onSearchHotwordShow from=" + from + " keyword=" + keyword);
        }

        Map<String, String> params = new HashMap<>();
        params.put("from", from + "");
        params.put("keyword", keyword);
        // Sent under search_keywords_show, with from as a decimal string.
        reportEventWithMap("search_keywords_show", params);
    }


    /**
     * 点击热搜词上报
     */
    public void reportSearchHotwordClick(String keyword) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onSearchHotwordClick keyword=" + keyword);
        }
        Map<String, String> params = new HashMap<>();
        // The keyword is put as given, with no empty check.
        params.put("keyword", keyword);
        reportEventWithMap("search_hotword_click", params);
    }


    /**
     * 首页点击搜索栏
     */
    public void reportIndexSearchBarClick(int type) {
        Map<String, String> params = new HashMap<>();
        // The type argument is sent under the key from.
        params.put("from", String.valueOf(type));
        reportEventWithMap("index_search_bar_click", params);
    }

    /**
     * 活动入口的点击
     *
     * @param name 对应的icon里面的name
     */
    public void reportActivityTabClick(String name) {
        // An empty name sends nothing.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("icon", name);
        reportEventWithMap("activity_tab_click", params);
    }

    /**
     * 活动入口的展示
     *
     * @param name 对应的icon里面的name
     */
    public void reportActivityTabShow(String name) {
        // An empty name sends nothing; otherwise it goes under icon.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("icon", name);
        reportEventWithMap("activity_tab_show", params);

    }


    public void reportBozhiEntranceClick(BbMediaItem bbMediaItem, int source, int from) {
        // The item is optional. source and from are put after its params and override any keys of
        // the same name.
        Map<String, String> params = new HashMap<>();
        if (bbMediaItem != null) {
            params.putAll(bbMediaItem.getMediaParams());
        }
        params.put("source", String.valueOf(source));
        params.put("from", String.valueOf(from));
        reportEventWithMap("bozhi_entrance_click", params);
    }


    /**
     * 话题tab banner点击
     */
    public void reportTopicTabBannerClick(BannerItem item, int position, int type) {
        // A null banner sends nothing. The banner's media params are included only when it has
        // media.
        if (item != null) {
            Map<String, String> params = new HashMap<>();
            if (item.getMedia() != null) {
                params.putAll(item.getMedia().getMediaParams());
            }
            // Id and image url go through StringUtils.maskNull. The type argument goes under
            // source, and type holds the banner's own type.
            params.put("id", StringUtils.maskNull(item.getBannerId()));
            params.put("imgUrl", StringUtils.maskNull(item.getImageUrl()));
            params.put("source", String.valueOf(type));
            params.put("position", String.valueOf(position));
            params.put("type", String.valueOf(item.getBannerType()));
            StatisticsReporter.reportEventWithMap("topic_tab_banner_click", params);
        }
    }

    /**
     * 话题tab banner显示
     */
    public void reportTopicTabBannerShow(BannerItem item, int position, int type) {
        // Same keys as reportTopicTabBannerClick, under the show event.
        if (item != null) {
            Map<String, String> params = new HashMap<>();
            if (item.getMedia() != null) {
                params.putAll(item.getMedia().getMediaParams());
            }
            params.put("id", StringUtils.maskNull(item.getBannerId()));
            params.put("imgUrl", StringUtils.maskNull(item.getImageUrl()));
            params.put("source", String.valueOf(type));
            params.put("type", String.valueOf(item.getBannerType()));
            params.put("position", String.valueOf(position));
            StatisticsReporter.reportEventWithMap("topic_tab_banner_show", params);
        }
    }

    /**
     * 话题我的tab显示
     */
    public void reportTopicTabMineShow(BbMediaItem bbMediaItem, int type, int source) {
        // The item is optional; type and source override any media keys of the same name.
        Map<String, String> params = new HashMap<>();
        if (bbMediaItem != null) {
            params.putAll(bbMediaItem.getMediaParams());
        }
        params.put("type", String.valueOf(type));
        params.put("source", String.valueOf(source));
        StatisticsReporter.reportEventWithMap("topic_tab_mine_show", params);
    }

    /**
     * 话题我的tab点击
     */
    public void reportTopicTabMineClick(BbMediaItem item, int type, int source) {
        // Click counterpart of reportTopicTabMineShow, with the same keys.
        Map<String, String> params = new HashMap<>();
        if (item != null) {
            params.putAll(item.getMediaParams());
        }
        params.put("type", String.valueOf(type));
        params.put("source", String.valueOf(source));
        StatisticsReporter.reportEventWithMap("topic_tab_mine_click", params);
    }

    /**
     * 话题 默认tab点击
     */
    public void reportTopicTabDefaultClick(BbMediaItem item, int type, int source, int modId, String modName, int modNum, int modUi) {
        // Sends topic_tab_default_click with module keys. String.valueOf turns a null modName into
        // the text "null".
        Map<String, String> params = new HashMap<>();
        if (item != null) {
            params.putAll(item.getMediaParams());
        }
        params.put("type", String.valueOf(type));
        params.put("source", String.valueOf(source));
        params.put("modId", String.valueOf(modId));
        params.put("modName", String.valueOf(modName));
        params.put("modNum", String.valueOf(modNum));
        params.put("modUi", String.valueOf(modUi));
        StatisticsReporter.reportEventWithMap("topic_tab_default_click", params);
    }

    /**
     * 话题 默认tab点击
     */
    public void reportTopicTabDefaultClickSimple(BbMediaItem item, int type, int source) {
        // Same event as reportTopicTabDefaultClick without the four module keys.
        Map<String, String> params = new HashMap<>();
        if (item != null) {
            params.putAll(item.getMediaParams());
        }
        params.put("type", String.valueOf(type));
        params.put("source", String.valueOf(source));
        StatisticsReporter.reportEventWithMap("topic_tab_default_click", params);
    }

    /**
     * 话题 默认tab显示
     */
    public void reportTopicTabDefaultShow(BbMediaItem item, int type, int source, int modId, String modName, int modNum, int modUi) {
        // Show counterpart of reportTopicTabDefaultClick, with the same module keys and the same
        // "null" text for a null modName.
        Map<String, String> params = new HashMap<>();
        if (item != null) {
            params.putAll(item.getMediaParams());
        }
        params.put("type", String.valueOf(type));
        params.put("source", String.valueOf(source));
        params.put("modId", String.valueOf(modId));
        params.put("modName", String.valueOf(modName));
        params.put("modNum", String.valueOf(modNum));
        params.put("modUi", String.valueOf(modUi));
        StatisticsReporter.reportEventWithMap("topic_tab_default_show", params);
    }

    /**
     * 话题 默认tab显示
     */
    public void reportTopicTabDefaultShowSimple(BbMediaItem item, int type, int source) {
        // Same event as reportTopicTabDefaultShow without the module keys.
        Map<String, String> params = new HashMap<>();
        if (item != null) {
            params.putAll(item.getMediaParams());
        }
        params.put("type", String.valueOf(type));
        params.put("source", String.valueOf(source));
        StatisticsReporter.reportEventWithMap("topic_tab_default_show", params);
    }

    /**
     * A click on a channel tab's item that the server placed (itemSource, pageId, position and
     * extra come from the item's placement info).
     */
    public void reportItemClick(BbMediaItem item, int type, int source, String itemSource, String pageId, int position, String extra) {
        // Shares topic_tab_default_click with the two methods above, but carries the placement
        // keys from itemPlacementParams instead of module keys.
        reportEventWithMap("topic_tab_default_click", itemPlacementParams(item, type, source, itemSource, pageId, position, extra));
    }

    /**
     * A channel tab's placed item shown.
     */
    public void reportItemShow(BbMediaItem item, int type, int source, String itemSource, String pageId, int position, String extra) {
        // Show counterpart of reportItemClick, under topic_tab_default_show.
        reportEventWithMap("topic_tab_default_show", itemPlacementParams(item, type, source, itemSource, pageId, position, extra));
    }

    /**
     * Builds the placement map: item params first, then type, source and position as decimals, and
     * itemSource, pageId and extra with null sent as "".
     */
    private static Map<String, String> itemPlacementParams(BbMediaItem item, int type, int source, String itemSource, String pageId, int position, String extra) {
        Map<String, String> params = new HashMap<>();
        if (item != null) {
            params.putAll(item.getMediaParams());
        }
        params.put("type", String.valueOf(type));
        params.put("source", String.valueOf(source));
        params.put("itemSource", itemSource == null ? "" : itemSource);
        params.put("pageId", pageId == null ? "" : pageId);
        params.put("position", String.valueOf(position));
        params.put("extra", extra == null ? "" : extra);
        return params;
    }

    /**
     * 话题订阅全部按钮显示
     */
    public void reportTopicFollowAllShow(BbMediaItem item, int source) {
        // The item is optional; source overrides any media source key.
        Map<String, String> params = new HashMap<>();
        if (item != null) {
            params.putAll(item.getMediaParams());
        }
        params.put("source", String.valueOf(source));
        StatisticsReporter.reportEventWithMap("topic_follow_all_show", params);
    }

    /**
     * 话题订阅全部按钮点击
     */
    public void reportTopicFollowAllClick(BbMediaItem item, int source) {
        // Click counterpart of reportTopicFollowAllShow.
        Map<String, String> params = new HashMap<>();
        if (item != null) {
            params.putAll(item.getMediaParams());
        }
        params.put("source", String.valueOf(source));
        StatisticsReporter.reportEventWithMap("topic_follow_all_click", params);
    }


    /**
     * 搜索首页话题展示统计
     */
    public void reportSearchIndexTopicShow(int source, String topicId) {
        Map<String, String> params = new HashMap<>();
        // topicId is put as given, and source as a decimal string.
        params.put("topicId", topicId);
        params.put("source", String.valueOf(source));
        StatisticsReporter.reportEventWithMap("search_index_topic_show", params);
    }

    /**
     * 搜索首页话题点击统计
     */
    public void reportSearchIndexTopicClick(int source, String topicId, String vId) {
        Map<String, String> params = new HashMap<>();
        // The video id goes under vId, spelled as it stands.
        params.put("topicId", topicId);
        params.put("vId", vId);
        params.put("source", String.valueOf(source));
        StatisticsReporter.reportEventWithMap("search_index_topic_click", params);
    }

    public void reportImeiTestShow() {
        // Sends the event name only, with no parameters.
        reportScreenEvent("imei_test_show");

    }

    public void reportImeiTestClick(int botton) {
        // The button index goes under botton_click, spelled as it stands.
        Map<String, String> params = new HashMap<>();
        params.put("botton_click", String.valueOf(botton));
        StatisticsReporter.reportEventWithMap("imei_test_click", params);

    }

    public void reportPrivilegesTestShow() {
        // Sends the event name privileges_test_imp, with no parameters.
        reportScreenEvent("privileges_test_imp");

    }

    public void reportPrivilegesTestClick(int botton) {
        // Same botton_click key as reportImeiTestClick.
        Map<String, String> params = new HashMap<>();
        params.put("botton_click", String.valueOf(botton));
        StatisticsReporter.reportEventWithMap("privileges_test_click", params);

    }


    /**
     * 播单区域点击
     */
    public void reportBodanAreaClick(String topicId, String broadcastOrderVideoId, int source) {
        Map<String, String> params = new HashMap<>();
        // The broadcast order video id goes under bf_id.
        params.put("topicId", topicId);
        params.put("bf_id", broadcastOrderVideoId);
        params.put("source", String.valueOf(source));
        StatisticsReporter.reportEventWithMap("bodan_area_click", params);
    }


    /**
     * 话题卡片点击
     */
    public void reportTopicCardClick(String topicId, String broadcastOrderVideoId, int from) {
        Map<String, String> params = new HashMap<>();
        params.put("topicId", topicId);
        // bf_id is added only when non-empty, unlike reportBodanAreaClick.
        if (!TextUtils.isEmpty(broadcastOrderVideoId)) {
            params.put("bf_id", broadcastOrderVideoId);
        }
        params.put("from", String.valueOf(from));
        StatisticsReporter.reportEventWithMap("topic_card_click", params);
    }

    public void reportTopicCateListShow(String topicId, String categoryId) {
        Map<String, String> params = new HashMap<>();
        // The category id goes under tagId.
        params.put("topicId", topicId);
        params.put("tagId", categoryId);
        if (DebugLog.isDebug()) {
            DebugLog.e("onTopicCateListShow", "topicId" + topicId + " tagId" + categoryId);
        }
        StatisticsReporter.reportEventWithMap("topic_cate_list_show", params);
    }

    public void reportTopicCateListClick(String topicId, String categoryId) {
        Map<String, String> params = new HashMap<>();
        // Same keys as reportTopicCateListShow, without the debug log.
        params.put("topicId", topicId);
        params.put("tagId", categoryId);
        StatisticsReporter.reportEventWithMap("topic_cate_list_click", params);
    }


    /**
     * 创作者中心展示
     */
    public void reportCreatorShow(String from) {
        Map<String, String> params = new HashMap<>();
        // from is the only key.
        params.put("from", from);
        StatisticsReporter.reportEventWithMap("creator_show", params);
    }


    /**
     * 创作者中心点击
     */
    public void reportCreatorClick(String from, String vid, String topicId) {
        Map<String, String> params = new HashMap<>();
        params.put("from", from);
        // vid and topicId are each added only when non-empty.
        if (!TextUtils.isEmpty(vid)) {
            params.put("vid", vid);
        }
        if (!TextUtils.isEmpty(topicId)) {
            params.put("topicId", topicId);
        }
        StatisticsReporter.reportEventWithMap("creator_click", params);
    }

    public void reportPackageChanged(String packageName, int type, String pcId) {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        // type goes under action, and an empty pcId is sent as "".
        params.put("action", String.valueOf(type));
        params.put("pcId", StringUtils.isEmpty(pcId) ? "" : pcId);
        StatisticsReporter.reportEventWithMap("event_package_changed", params);
    }


    //RED_IN_NATIVE
    public static void reportRedInNativeShow(int source, int btnFrom, int module) {
        HashMap<String, String> params = new HashMap<>();
        // Static. source goes under from, which reportEventWithMap checks against "5" in debug
        // builds.
        params.put("from", String.valueOf(source));
        params.put("module", String.valueOf(module));
        // login is "0" when the user id is empty and "1" otherwise; uid is added only for a
        // verified user.
        params.put("login", TextUtils.isEmpty(KgUserInfo.getInstance().getUserId()) ? "0" : "1");
        if (KgUserInfo.getInstance().isVerified()) {
            params.put("uid", KgUserInfo.getInstance().getUserId());
        }
        params.put("btnFrom", btnFrom + "");
        StatisticsReporter.reportEventWithMap("red_in_native_show", params);

        if (DebugLog.isDebug()) {
            // Debug builds only. It prints the whole map as JSON through GsonUtils.
            DebugLog.e("IndexCoinActionButton", "red_in_native_show："
                    + GsonUtils.toJson(params));
        }
    }

    public static void reportRedInNativeClick(int source, int btnFrom, int module) {

        HashMap<String, String> params = new HashMap<>();
        // Same keys as reportRedInNativeShow, under red_in_native_click.
        params.put("from", String.valueOf(source));
        params.put("module", String.valueOf(module));
        params.put("login", TextUtils.isEmpty(KgUserInfo.getInstance().getUserId()) ? "0" : "1");
        if (KgUserInfo.getInstance().isVerified()) {
            params.put("uid", KgUserInfo.getInstance().getUserId());
        }
        params.put("btnFrom", btnFrom + "");
        StatisticsReporter.reportEventWithMap("red_in_native_click", params);

        if (DebugLog.isDebug()) {
            DebugLog.e("IndexCoinActionButton", "red_in_native_click："
                    + GsonUtils.toJson(params));
        }
    }


    // ---- Reports that their callers name and the class lacked (one block, so that a merge can spot doubles) ----

    /**
     * 卡片视频区域点击
     */
    public void reportVideoClick(BbMediaItem bbMediaItem) {
        // Sends the item's params through reportEventWithItem, so a null item sends nothing.
        reportEventWithItem("video_click", bbMediaItem);
    }

    /**
     * 卡片上的频道区域在动画中被点击（此时播放视频）
     */
    public void reportSquareChannelClick(BbMediaItem bbMediaItem) {
        // Same path as reportVideoClick, under square_channel_click.
        reportEventWithItem("square_channel_click", bbMediaItem);
    }

    /**
     * 不感兴趣按钮点击
     */
    public void reportDislikeClick(int clickType, BbMediaItem bbMediaItem) {
        // clickType is added only when positive, and a null item sends nothing.
        reportEventWithItemClickType("dislike_click", bbMediaItem, clickType);
    }

    /**
     * 卡片点击，没有页面信息
     */
    public void reportClick(BbMediaItem bbMediaItem, int cardType, int from) {
        // A null item starts from an empty map, so cardType and from are still sent.
        Map<String, String> params = bbMediaItem == null ? new HashMap<>() : bbMediaItem.getMediaParams();
        params.put("cardType", String.valueOf(cardType));
        params.put("from", String.valueOf(from));
        reportEventWithMap("item_click", params);
    }

    /**
     * 带类型的事件上报，item 可以为空
     */
    public void reportMediaEvent(BbMediaItem bbMediaItem, int type, int clickType) {
        // Unlike reportEventWithItemClickType, clickType is always put here, 0 included, and a
        // null item still sends type and clickType.
        Map<String, String> params = bbMediaItem == null ? new HashMap<>() : bbMediaItem.getMediaParams();
        params.put("type", String.valueOf(type));
        params.put("clickType", String.valueOf(clickType));
        reportEventWithMap("media_event", params);
    }

    /**
     * 外部拉起播放页时，返回频道(back_id)的曝光
     */
    public void reportBackIdShow(String videoId, String backId) {
        Map<String, String> params = new ArrayMap<>();
        // Both ids go through StringUtils.maskNull.
        params.put("vid", StringUtils.maskNull(videoId));
        params.put("back_id", StringUtils.maskNull(backId));
        reportEventWithMap("back_id_show", params);
    }

    /**
     * 频道刷新
     */
    public void reportChannelRefresh(String channelId) {
        Map<String, String> params = new ArrayMap<>();
        // An empty channel id is sent as "0". This goes only to the Statistics sink, while the
        // refresh_* methods above use both the uploader and forwardEvent.
        params.put("channelId", TextUtils.isEmpty(channelId) ? "0" : channelId);
        reportEventWithMap("channel_refresh", params);
    }
}
