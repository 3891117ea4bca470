/*
 * Records timings, buffering counts and error details for one video playback at a time in a
 * process-wide singleton, then turns them into report maps when playback ends. Player callbacks
 * feed it in a set order: onStartPlay resets everything and starts the prepare clock,
 * onStartGetUri and onGetUriFinish time the address request, onSetUriToVideoView and onPrepare
 * time view loading, onPlay and onPause add up watch time, and the buffering trackers count
 * stalls. reportPlayFinish closes any open durations through onPrepare. It then sends either an ad
 * map through reportAdPlayFinish or the full content map through StatisticsDeliver. Last, it calls
 * resetStatistics(false), which keeps the accumulated play time until the next onStartPlay.
 */
package com.app.v1.deliver;

import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import appcontext.AppContextHolder;
import component.ComponentManager;
import config.AppConfig;
import feature.FeatureGate;
import app.friends.BbFriendsUtils;
import app.plugin.DynamicLoadManager;
import precacheapi.PreCacheManager;
import prefs.PreferenceStore;
import report.EventReporter;
import statistics.StatisticsUploader;
import time.TimeUtils;
import idgen.UniqueIdGenerator;
import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadController;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.commponent.feedplayer.VideoType;
import com.kg.v1.eventbus.FriendVideoPlayTipEvent;
import com.kg.v1.player.model.VideoModel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;

public class PlayStatistics implements AntiCheatConstants {

    private static final String TAG = "StatisticsForPlay";
    //-------------------------------------------------------------------
    //for kpi


    private long prepareStartTime;
    /**
     * Milliseconds from onStartPlay to the first onPrepare, plus one, so a measured value is at
     * least 1; 0 means not measured or discarded as out of range.
     */
    private long prepareDuration;

    /**
     * Start stamp for the view-load clock, set by onSetUriToVideoView and restarted by
     * onAutoRetryStart.
     */
    private long videoViewStartTime;
    /**
     * View-load time of the first attempt; onAutoRetryStart also closes it if that attempt never
     * reached onPrepare.
     */
    private long videoViewLoadDuration;
    /**
     * View-load time of the attempt after an automatic retry, filled by onPrepare only while
     * autoRetry is set.
     */
    private long videoViewLoadDuration2;

    /**
     * Set by onStartGetUri or copied from PreCacheStatistics; 0 means no request was timed.
     */
    private long uriStartTime;
    private long uriDuration;

    /**
     * Non-zero only while a play segment is open, between onPlay and onPause.
     */
    private long playingStartTime;
    /**
     * Sum of closed play segments only; a segment still running is added by getPlayDuration but
     * not stored here.
     */
    private long playDuration;

    /**
     * Stored by setTrackedDuration and handed back only to callers that ask with trackedVideoId.
     */
    private long trackedDuration;
    /**
     * 记录任务请求的 videoID, 数据对应的 Id
     */
    private String trackedVideoId;

    /**
     * Stall tracking driven by trackBuffering; bufferStartTime is 0 when no stall is open.
     */
    private long bufferStartTime;
    private long bufferDuration;
    private int  bufferCount;

    /**
     * Second buffering tally driven by onBufferUpdate at percent 0 and 100.
     */
    private int  secondBufferCount;
    private long secondBufferStartTime;
    private long secondBufferDuration;

    private long preSecondBufferStartTime;  //缓冲开始时间
    private long preSecondBufferDuration;  //缓冲时间总和
    private int  preSecondBufferCount;  //缓冲次数

    /**
     * When non-zero, this value is reported instead of the error argument passed to the report
     * methods.
     */
    private int    errorCode;
    private int    httpCode;
    private String serverIp;
    /**
     * Video id of the previously reported content video, sent as lastVideoId; an ad video's report
     * clears it.
     */
    private String lastVideoId;
    private String redirectUrl;

    /**
     * Null until the first appendErrorExtra call, so reports can send an empty string when nothing
     * was added.
     */
    private StringBuilder errorExtra;

    /**
     * Holder whose static field creates the instance when getInstance first touches the holder
     * class.
     */
    private static class PlayStatsHolder {
        private static PlayStatistics INSTANCE = new PlayStatistics();
    }

    /**
     * 好友拍摄引导标记
     */
    private int guideCount = 0;
    /**
     * Source whose plays guideCount is counting; a play from another source restarts the count at
     * zero.
     */
    private int guideSource = 0;
    /**
     * Once true, no further friend-shot tip is attempted until resetPreCacheGuide.
     */
    private boolean guideShown = false;

    /**
     * 覆盖上报的 source
     */
    private int sourceOverride = 0;

    /**
     * Set by onAutoRetryStart so onPrepare writes view-load time into videoViewLoadDuration2
     * instead of the first-attempt field.
     */
    private boolean autoRetry = false;

    //预加载标记
    private int preCacheTried = 0; //是否是预加载请求
    /**
     * preCacheTried is 0 or 1 only; a non-zero preCache overrides the preCache argument of
     * reportPlayFinish.
     */
    private int preCacheStatus = 0; //预加载状态
    private int preCache = 0; //预加载标记


    /**
     * Network and decode phase values, set from outside, copied unchanged into both report maps
     * and zeroed on every reset.
     */
    private long dnsResolve;
    private long socketConnect;
    private long socketPacket;
    private long streamPacket;
    private long decodeFrame;

    /**
     * Not touched by resetStatistics, so it keeps its value across plays until set again.
     */
    private boolean playStarted;

    private PlayStatistics() {
        httpCode = 0;
        errorCode = 0;
    }

    /**
     * Returns the holder's instance, which exists once the holder class loads; the locked second
     * null check creates one only if the field is found null.
     */
    public static PlayStatistics getInstance() {
        if (PlayStatsHolder.INSTANCE == null) {
            synchronized (PlayStatistics.class) {
                if (PlayStatsHolder.INSTANCE == null) {
                    PlayStatsHolder.INSTANCE = new PlayStatistics();
                }
            }
        }
        return PlayStatsHolder.INSTANCE;
    }

    public void setPlayStarted(boolean start) {
        playStarted = start;
    }

    public boolean isPlayStarted() {
        return playStarted;
    }

    /**
     * The five phase setters store values as given; nothing here checks their range or unit.
     */
    public void setDnsResolve(long dnsResolve) {
        this.dnsResolve = dnsResolve;
    }

    public void setSocketConnect(long socketConnect) {
        this.socketConnect = socketConnect;
    }

    public void setSocketPacket(long socketPacket) {
        this.socketPacket = socketPacket;
    }

    public void setStreamPacket(long streamPacket) {
        this.streamPacket = streamPacket;
    }

    public void setDecodeFrame(long decodeFrame) {
        this.decodeFrame = decodeFrame;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    /**
     * Reported only in the content map; cleared after each report and on automatic retry, not by
     * resetStatistics.
     */
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Stays 1 until the next reset, and makes reportPlayFinish add hasTryPreCache and try the
     * pre-cache info event.
     */
    public void markPreCacheTried() {
        preCacheTried = 1;
    }

    public int getPreCache() {
        return preCache;
    }

    /**
     * A non-zero value here wins over the preCache argument in the content report.
     */
    public void setPreCache(int preCache) {
        this.preCache = preCache;
    }

    public boolean isPreCacheTried() {
        return preCacheTried == 1;
    }

    public void setPreCacheStatus(int preCacheStatus) {
        this.preCacheStatus = preCacheStatus;
    }

    /**
     * True only for 1; the report methods also pass the statistic source here, so channelId is
     * added only when the source equals 1.
     */
    public boolean isSuccessCode(int errorCode) {
        return 1 == errorCode;
    }

    //region 信息统计传递
    public void copyPreCacheUriTimes(){
        // Moves the pre-cache request timing into this record, then clears PreCacheStatistics so
        // the same timing is not copied twice; a later onStartPlay clears the copied values again.
        uriStartTime = PreCacheStatistics.getInstance().getUriStartTime();
        uriDuration = PreCacheStatistics.getInstance().getUriDuration();

        PreCacheStatistics.getInstance().resetStatistics();
    }

    /**
     * 自动重试开始播放
     */
    public void onAutoRetryStart() {
        if (DebugLog.isDebug()) DebugLog.d(TAG, "----play-----", "step auto retry start play");

        // Clears the failed attempt's error state but keeps counts, buffering and play time, so
        // one report covers both attempts.
        errorCode = 0;
        serverIp = null;
        redirectUrl = null;
        errorExtra = null;
        autoRetry = true;

        // If the first attempt never reached onPrepare, its view-load time is closed here so it is
        // not lost; more than 10 minutes or a negative span becomes 0.
        if (videoViewLoadDuration == 0 && videoViewStartTime > 0) {
            videoViewLoadDuration = System.currentTimeMillis() - videoViewStartTime;

            if (videoViewLoadDuration > 600000L || videoViewLoadDuration < 0) {
                videoViewLoadDuration = 0;
            }
        }

        // Restarts the view-load clock so the next onPrepare measures the retry into
        // videoViewLoadDuration2.
        videoViewStartTime = System.currentTimeMillis();
    }

    public void setErrorCode(int code) {
        errorCode = code;

        // Error code -457 also runs onPrepare, so pending durations are closed at the moment it is
        // set.
        if(errorCode == -457){
            onPrepare();
        }
    }

    public void setHttpCode(int code) {
        httpCode = code;
    }

    /**
     * Joins codes with semicolons in call order; appending "a" and then "b" gives "a;b".
     */
    public void appendErrorExtra(String code) {
        if (errorExtra == null) {
            errorExtra = new StringBuilder();
            errorExtra.append(code);
        } else {
            errorExtra.append(";").append(code);
        }
    }

    public int getErrorCode() {
        return errorCode;
    }
    //endregion

    //region kpi

    //首次播放统计
    public void onStartPlay() {
        // Full reset, including play time, must come first; stamping before it would be wiped back
        // to 0.
        resetStatistics(true);
        if (DebugLog.isDebug()) DebugLog.d(TAG, "----play-----", "step start play");
        prepareStartTime = System.currentTimeMillis();
    }

    //开始请求 uri 的统计
    public void onStartGetUri() {
        if (DebugLog.isDebug()) DebugLog.d(TAG, "----play-----", "step start get uri");
        uriStartTime = System.currentTimeMillis();
    }

    //请求 uri 完成的统计
    public void onGetUriFinish() {
        if (DebugLog.isDebug()) DebugLog.d(TAG, "----play-----", "step start get uri finish");
        // Clamped to at least 1 so a finished request differs from 0, which means unmeasured;
        // start and finish in the same millisecond give 1, and more than 10 minutes also gives 1.
        if (uriStartTime > 0) {
            uriDuration = System.currentTimeMillis() - uriStartTime;
            uriDuration = uriDuration <= 0 ? 1 : uriDuration;

            if (uriDuration > 600000L) {
                uriDuration = 1;
            }
        }
    }

    //set uri 到 video view 的统计
    public void onSetUriToVideoView() {
        if (DebugLog.isDebug()) DebugLog.d(TAG, "----play-----", "step set uri to video view");
        videoViewStartTime = System.currentTimeMillis();
    }

    //on prepare 的时候记录；
    public void onPrepare() {
        // Each duration below is filled only while still 0, so only the first call counts; later
        // calls from setErrorCode or the report methods leave measured values alone.
        if (DebugLog.isDebug()) DebugLog.d(TAG, "----play-----", "step play on prepare, maybe pretend");

        // Fallback for when onGetUriFinish was never called: measures up to now, and drops the
        // value to 0 if it is negative or over 10 minutes.
        if (uriDuration == 0 && uriStartTime > 0) {
            uriDuration = System.currentTimeMillis() - uriStartTime;
            if (uriDuration > 600000L || uriDuration < 0) {
                uriDuration = 0;
            }
        }

        // After onAutoRetryStart the first-attempt field is already closed, so the time goes into
        // the second field instead.
        if (autoRetry) {
            if (videoViewLoadDuration2 == 0 && videoViewStartTime > 0) {
                videoViewLoadDuration2 = System.currentTimeMillis() - videoViewStartTime;
                if (videoViewLoadDuration2 > 600000L || videoViewLoadDuration2 < 0) {
                    videoViewLoadDuration2 = 0;
                }
            }

        } else {
            if (videoViewLoadDuration == 0 && videoViewStartTime > 0) {
                videoViewLoadDuration = System.currentTimeMillis() - videoViewStartTime;
                if (videoViewLoadDuration > 600000L || videoViewLoadDuration < 0) {
                    videoViewLoadDuration = 0;
                }
            }
        }

        if (prepareDuration == 0 && prepareStartTime > 0) {
            // The +1 keeps a same-millisecond prepare non-zero; a start at 5000 and a prepare at
            // 5300 give 301.
            prepareDuration = System.currentTimeMillis() - prepareStartTime + 1;

            // A dropped value of 0 makes reportPlayFinish skip the content report unless
            // replayTimes is non-zero.
            if (prepareDuration > 600000L || prepareDuration < 0) {
                prepareDuration = 0;
            }
        }
    }

    //刷新的 buffer
    public void onBufferUpdate(int percent) {

        // Only 0 and 100 matter: 0 opens a span and counts it, 100 closes it, and other percents
        // are ignored.
        if (percent == 100) {
            if (secondBufferStartTime > 0) {
                long end = System.currentTimeMillis();
                // Spans longer than 2 hours or going backwards are discarded, but the span is
                // still closed.
                if (end - secondBufferStartTime <= 7200000L && end >= secondBufferStartTime) {
                    secondBufferDuration += end - secondBufferStartTime;
                }
                secondBufferStartTime = 0;
            }
        } else if (percent == 0) {
            // A second 0 without a 100 restarts the clock and counts again, losing the earlier
            // open span.
            secondBufferStartTime = System.currentTimeMillis();
            secondBufferCount++;
        }
    }

    /**
     * true counts a stall and stamps its start; false adds the elapsed time if a stall is open,
     * and does nothing otherwise.
     */
    public void trackBuffering(boolean startBuffering) {
        if (startBuffering) {
            ++bufferCount;
            bufferStartTime = System.currentTimeMillis();
        } else {
            if (bufferStartTime > 0) {
                long now = System.currentTimeMillis();
                // Only spans from 0 up to 2 hours are added; the start is cleared either way so
                // the span closes once.
                if (now - bufferStartTime <= 7200000L && now >= bufferStartTime) {
                    bufferDuration += now - bufferStartTime;
                }

                bufferStartTime = 0;
            }
        }
    }

    /**
     * Same open, close and 2-hour limit as trackBuffering, kept in separate counters for the
     * per-second stall figures.
     */
    public void trackPreSecondBuffering(boolean set) {
        if (set) {
            ++preSecondBufferCount;
            preSecondBufferStartTime = System.currentTimeMillis();
        } else {
            if (preSecondBufferStartTime > 0) {
                long now = System.currentTimeMillis();
                if (now - preSecondBufferStartTime <= 7200000L && now >= preSecondBufferStartTime) {
                    preSecondBufferDuration += now - preSecondBufferStartTime;
                }

                preSecondBufferStartTime = 0;
            }
        }
    }

    /**
     * 停止播放时候统计
     */
    public void onPause() {
        if (DebugLog.isDebug())
            DebugLog.d(TAG, "----play-----", "step play on pause startPlayTime = " + playingStartTime);
        // Adds the open segment if it runs from 0 up to 10 hours; longer or backward spans are
        // dropped, and the segment closes either way.
        if (playingStartTime > 0) {
            long end = System.currentTimeMillis();
            if (end - playingStartTime <= 36000000L && end >= playingStartTime) {
                playDuration += end - playingStartTime;
            }
            playingStartTime = 0;
        }
        //缓冲统计
        trackPreSecondBuffering(false);
        trackBuffering(false);
    }

    /**
     * 记录开始播放时间
     */
    public void onPlay() {
        if (DebugLog.isDebug())
            DebugLog.d(TAG, "----play-----", "step play on play startPlayTime = " + playingStartTime);
        // Overwrites the start stamp, so two onPlay calls without onPause in between lose the
        // first segment's time.
        playingStartTime = System.currentTimeMillis();
    }

    /**
     * get 播放时长
     */
    public long getPlayDuration() {
        // Includes the running segment without closing it; with 4000 stored and a segment open for
        // 2500 ms, the result is 6500.
        long duration = playDuration;
        if (playingStartTime > 0) {
            long end = System.currentTimeMillis();
            if (end - playingStartTime <= 36000000L && end >= playingStartTime) {
                duration += end - playingStartTime;
            }
        }
        return duration >= 0 ? duration : 0;
    }

    /**
     * 上报播放事件到服务器
     */
    public void reportPlayEvent(VideoModel videoModel) {
        // A null model, an ad video or an ignored id sends nothing; nothing is reset here.
        if (videoModel != null) {
            if (videoModel.getVideoType() == VideoType.ADVideo || AppConfig.isIgnoredVideo(videoModel.getVideoId())) {
                return;
            }
            Map<String, String> playEventMap = new HashMap<>();
            playEventMap.put("source", String.valueOf(videoModel.getStatisticFromSource()));
            playEventMap.put("videoId", TextUtils.isEmpty(videoModel.getVideoId()) ? "" : videoModel.getVideoId());
            playEventMap.put("mediaType",String.valueOf(videoModel.getMediaType()));
            playEventMap.put("cardType",String.valueOf(videoModel.getCardUiType()));
            playEventMap.put("loc",String.valueOf(videoModel.getPosition()));
            playEventMap.put("refreshCount",String.valueOf(videoModel.getRefreshTimes()));
            playEventMap.put("loadCount",String.valueOf(videoModel.getLoadCount()));
            if (isSuccessCode(videoModel.getStatisticFromSource())) {
                playEventMap.put("channelId", TextUtils.isEmpty(videoModel.getChannelId()) ? "0" : videoModel.getChannelId());
            }
            playEventMap.put("impressionId", TextUtils.isEmpty(videoModel.getImpressionId()) ? "" : videoModel.getImpressionId());
            if (!TextUtils.isEmpty(videoModel.getPushVideoMsgId())) {
                playEventMap.put("pushmsgid", videoModel.getPushVideoMsgId());
            }
            if (!TextUtils.isEmpty(videoModel.getTopicId())) {
                playEventMap.put("topicId", videoModel.getTopicId());
            }

            // Uses closed segments only, in whole seconds: a stored 6500 ms is sent as 6. The same
            // map goes to both the uploader and EventReporter.
            StatisticsUploader.upload(AppContextHolder.getContext(), "statistics_play", playEventMap, (int) (getValidPlayDuration() / 1000));
            EventReporter.onEvent("statistics_play", playEventMap);
        }
    }

    /**
     * Picks the ad in order: the feed ad, then the prefix ad when playContent is 3, then the
     * suffix ad when playContent is 2; the prefix and suffix ads count only with creative type 2.
     * With no ad, no map is sent but cleanup still runs.
     */
    private void reportAdPlayFinish(VideoModel videoModel, int error, int retryTimes, String url, int decodeType, int replayTimes) {
        ArrayMap<String, Object> messageMap = FeedPlayerManager.getInstance().createAdMessageMap();
        AdBean adBean = videoModel.getKgFeedAd();
        if (adBean == null && videoModel.getPlayContent() == 3 && videoModel.getPrefixAd() != null && videoModel.getPrefixAd().getCreative_type() == 2) {
            adBean = videoModel.getPrefixAd();
        }
        if (adBean == null && videoModel.getPlayContent() == 2 && videoModel.getSuffixAd() != null && videoModel.getSuffixAd().getCreative_type() == 2) {
            adBean = videoModel.getSuffixAd();
        }
        if (adBean != null) {
            messageMap.put("viewId", adBean.getView_id());
            messageMap.put("mediaType", videoModel.getMediaType());
            messageMap.put("cardType", videoModel.getCardUiType());
            messageMap.put("viewTime", adBean.getViewTime());
            if(adBean.getPosition() > 0){
                messageMap.put("position", adBean.getPosition());
            }
            messageMap.put("refreshTimes", adBean.getRefreshTimes());
            messageMap.put("source", adBean.getStatisticFromSource());
            messageMap.put("autoPlay", videoModel.isIsAutoPlayAd() ? 1 : 0);
            // Closes any unmeasured durations before prepareDuration is read into bufTime.
            onPrepare();
            messageMap.put("bufTime", prepareDuration);
            messageMap.put("bufTimes", bufferCount);
            messageMap.put("bufAllTime", bufferDuration);
            // Integer division drops the remainder, and any segment still open is not included.
            messageMap.put("playDuration", playDuration / 1000);
            messageMap.put("bufTimes2", secondBufferCount);
            messageMap.put("bufAllTime2", secondBufferDuration);
            if (errorCode != 0) {
                messageMap.put("error", errorCode);
            } else {
                messageMap.put("error", error);
            }
            messageMap.put("errorExtra", TextUtils.isEmpty(errorExtra) ? "" : errorExtra);
            messageMap.put("httpCode", httpCode);
            messageMap.put("serverIp", TextUtils.isEmpty(serverIp) ? "" : serverIp);
            messageMap.put("url", TextUtils.isEmpty(url) ? "" : url);
            messageMap.put("retryTimes", String.valueOf(retryTimes));
            messageMap.put("soVersion", DynamicLoadManager.getInstance().getSoVersion("play"));
            messageMap.put("ijkVersion", DynamicLoadManager.getInstance().getSoVersion("ijk"));
            //底层传递的soType
            messageMap.put("decodeType", decodeType);
            // decodeType 4 or 5 maps to ijk, 2 or 3 to ffmpeg, 1 to system, and anything else to
            // default.
            if (decodeType == 4 || decodeType == 5) {
                messageMap.put("soType", "ijk");
            } else if (decodeType == 2 || decodeType == 3) {
                messageMap.put("soType", "ffmpeg");
            } else if (decodeType == 1) {
                messageMap.put("soType", "system");
            } else {
                messageMap.put("soType", "default");
            }
            messageMap.put("rom", Build.DISPLAY);
            messageMap.put("ssp", adBean.getSource());
            messageMap.put("_uniqueId", UniqueIdGenerator.generate(videoModel.getVideoId()));
            messageMap.put("_t", TimeUtils.getTimestamp());
            messageMap.put("dnsResolve",dnsResolve);
            messageMap.put("decodeFrame",decodeFrame);
            messageMap.put("socketConnect",socketConnect);
            messageMap.put("socketPacket",socketPacket);
            messageMap.put("streamPacket",streamPacket);
            messageMap.put("replayTimes",replayTimes);

            StatisticsDeliver.sendEventToServer(messageMap, adBean.getSource());
        }

        // Only an ad video clears lastVideoId, so an ad shown around content does not become the
        // previous video; the false reset keeps play time.
        redirectUrl = null;
        serverIp = null;
        sourceOverride = 0;
        if (videoModel.getVideoType() == VideoType.ADVideo) {
            lastVideoId = null;
        }
        resetStatistics(false);

        DownloadController.getInstance().onPlayFinished();
    }

    /**
     * 上报播放结束的消息
     */
    public void reportPlayFinish(VideoModel videoModel, int endDuration, int duration, int error, int retryTimes,
                                 String url, int showItem, int decodeType, int preCache, int replayTimes,String videoCodeType,boolean mediaCache) {
        if (DebugLog.isDebug())
            DebugLog.w(TAG, "----play-----", "on play finish, prepare send statistic");
        // Returns without any reset, so the state waits for the next onStartPlay.
        if (videoModel == null || AppConfig.isIgnoredVideo(videoModel.getVideoId())) {
            return;
        }

        // Any playContent other than 1, or an ad video with a feed ad, goes to the ad report.
        if (videoModel.getPlayContent() != 1) {         //前贴片 中插片 后贴片 上报过程
            reportAdPlayFinish(videoModel, error, retryTimes, url, decodeType, replayTimes);
            return;
        } else if (videoModel.getVideoType() == VideoType.ADVideo && videoModel.getKgFeedAd() != null) {          //视频流广告
            reportAdPlayFinish(videoModel, error, retryTimes, url, decodeType, replayTimes);
            return;
        }

        /**
         * 关键指标上报
         */
        ArrayMap<String, Object> messageMap = FeedPlayerManager.getInstance().createPlayMessageMap();

        // Counts finished plays in channel "262" while the guide preference is 1. The tip is tried
        // only when the count for one source reaches exactly 3, then never again once guideShown
        // is true.
        if ("262".equals(videoModel.getChannelId()) && PreferenceStore.getInstance().getInt("bb_friend_shot_guide_show", 0) == 1) {
            if (guideSource != videoModel.getStatisticFromSource()) {
                guideCount = 0;
                guideSource = videoModel.getStatisticFromSource();
            }

            ++guideCount;

            if (guideCount == 3 && !guideShown) {
                // The event is posted when type 1 is enabled and the user's play count is 0;
                // otherwise the shot guide tip is posted if its action text is set, and guideShown
                // takes that call's result.
                if (BbFriendsUtils.isEnabledForType(1) && KgUserInfo.getInstance().getPlayCount() == 0) {
                    guideShown = true;
                    EventBus.getDefault().post(new FriendVideoPlayTipEvent(1));
                } else if (!TextUtils.isEmpty(PreferenceStore.getInstance().getString("bb_friend_shot_guide_action_tip", ""))) {
                    guideShown = BbFriendsUtils.postShotGuideTip();
                }
            }
        }

        // Closes pending durations so prepareDuration is final before the dirty-data check.
        onPrepare();

        // With no prepare measured and no replay, the report is dropped and no reset happens.
        if (prepareDuration == 0 && replayTimes == 0) {
            if (DebugLog.isDebug()) DebugLog.w(TAG, "----play-----", "ignore , data is dirty");
            return;
        }

        messageMap.put("mediaCache", mediaCache ? "1":"0");
        messageMap.put("videoId", TextUtils.isEmpty(videoModel.getVideoId()) ? "" : videoModel.getVideoId());
        messageMap.put("mediaType", videoModel.getMediaType());
        messageMap.put("cardType", videoModel.getCardUiType());
        if (isSuccessCode(videoModel.getStatisticFromSource())) {
            messageMap.put("channelId", TextUtils.isEmpty(videoModel.getChannelId()) ? "0" : videoModel.getChannelId());
        }
        messageMap.put("impressionId", TextUtils.isEmpty(videoModel.getImpressionId()) ? "" : videoModel.getImpressionId());
        if (!TextUtils.isEmpty(videoModel.getTopicId())) {
            messageMap.put("topicId", videoModel.getTopicId());
        }
        if (!TextUtils.isEmpty(videoModel.getUserId())) {
            messageMap.put("authorId", videoModel.getUserId());
        }
        if (!TextUtils.isEmpty(videoModel.getVideoName())) {
            messageMap.put("title", videoModel.getVideoName());
        }
        messageMap.put("bufTime", prepareDuration);
        messageMap.put("bufTimes", bufferCount);
        messageMap.put("bufAllTime", bufferDuration);
        messageMap.put("playDuration", playDuration / 1000);
        messageMap.put("endDuration", endDuration);
        messageMap.put("duration", duration);
        messageMap.put("bufTimes2", secondBufferCount);
        messageMap.put("bufAllTime2", secondBufferDuration);
        // A positive override replaces the model's source; the value 2 is left out of the map in
        // both branches.
        if (sourceOverride > 0) {
            if (sourceOverride != 2) {
                messageMap.put("source", sourceOverride);
            }
        } else {
            if (videoModel.getStatisticFromSource() != 2) {
                messageMap.put("source", videoModel.getStatisticFromSource());
            }
        }
        // Source 6 adds the search keyword and search id.
        if (videoModel != null && videoModel.getStatisticFromSource() == 6) {
            messageMap.put("keyword", TextUtils.isEmpty(videoModel.getSearchKey()) ? "" : videoModel.getSearchKey());
            messageMap.put("searchId", videoModel.getSearchId());
        }
        if (!TextUtils.isEmpty(videoModel.getBroadcastOrderId())) {
            messageMap.put("bf_id", videoModel.getBroadcastOrderId());
        }
        messageMap.put("lastVideoId", TextUtils.isEmpty(lastVideoId) ? "" : lastVideoId);
        // A stored error code wins over the error argument.
        if (errorCode != 0) {
            messageMap.put("error", errorCode);
        } else {
            messageMap.put("error", error);
        }
        messageMap.put("errorExtra", TextUtils.isEmpty(errorExtra) ? "" : errorExtra);
        messageMap.put("httpCode", httpCode);
        messageMap.put("requestUriDuration", uriDuration);
        messageMap.put("videoViewLoadDuration", videoViewLoadDuration);
        messageMap.put("videoViewLoadDuration2", videoViewLoadDuration2);
        messageMap.put("serverIp", TextUtils.isEmpty(serverIp) ? "" : serverIp);
        messageMap.put("url", TextUtils.isEmpty(url) ? "" : url);
        messageMap.put("retryTimes", String.valueOf(retryTimes));
        messageMap.put("redirectUrl", TextUtils.isEmpty(redirectUrl) ? "" : redirectUrl);
        messageMap.put("videoCodeType", videoCodeType);

        messageMap.put("soVersion", DynamicLoadManager.getInstance().getSoVersion("play"));
        messageMap.put("ijkVersion", DynamicLoadManager.getInstance().getSoVersion("ijk"));
        //底层传递的soType
        messageMap.put("decodeType", decodeType);
        if (decodeType == 4 || decodeType == 5) {
            messageMap.put("soType", "ijk");
        } else if (decodeType == 2 || decodeType == 3) {
            messageMap.put("soType", "ffmpeg");
        } else if (decodeType == 1) {
            messageMap.put("soType", "system");
        } else {
            messageMap.put("soType", "default");
        }

        messageMap.put("recType", TextUtils.isEmpty(videoModel.getRecType()) ? "" : videoModel.getRecType());
        // Source 4 reports the recommendation index as loc plus realRecType; other sources use the
        // list position.
        if (videoModel.getStatisticFromSource() == 4) {
            messageMap.put("realRecType", TextUtils.isEmpty(videoModel.getRealRecType()) ? "" : videoModel.getRealRecType());
            messageMap.put("loc", videoModel.getDetailsRecommendVideoIndex());
        } else {
            messageMap.put("loc", videoModel.getPosition());
        }
        messageMap.put("watchType", showItem);

        // Sends 0 when the media item or its extension is missing.
        if(videoModel.getBbMediaItem()!=null && videoModel.getBbMediaItem().getBbMediaExt()!=null){
            messageMap.put("showLable", videoModel.getBbMediaItem().getBbMediaExt().getMediaLabel());
        }
        else {
            messageMap.put("showLable", 0);
        }

        if(this.preCache == 0){
            messageMap.put("preCache", preCache);
        }else {
            messageMap.put("preCache", this.preCache);
        }
        messageMap.put("thirdType",videoModel.getThirdType());

        //预加载参数
        if (!FeatureGate.isPreCacheDisabled()) {
            messageMap.put("hasTryPreCache", preCacheTried);
            messageMap.put("preCacheStatus",preCacheStatus);
        }

        // bufTimesPreSecond 统计
        messageMap.put("bufTimesPreSecond", preSecondBufferCount);
        // bufAllTimePreSecond 统计
        messageMap.put("bufAllTimePreSecond", preSecondBufferDuration);

        messageMap.put("rom", Build.DISPLAY);

        messageMap.put("_uniqueId", UniqueIdGenerator.generate(videoModel.getVideoId()));
        messageMap.put("_t", TimeUtils.getTimestamp());

        if (!TextUtils.isEmpty(videoModel.getPushVideoMsgId())) {
            messageMap.put("pushmsgid",videoModel.getPushVideoMsgId());
        }
        messageMap.put("refreshCount",String.valueOf(videoModel.getRefreshTimes()));
        messageMap.put("loadCount",String.valueOf(videoModel.getLoadCount()));
        messageMap.put("replayTimes",replayTimes);

        messageMap.put("dnsResolve",dnsResolve);
        messageMap.put("decodeFrame",decodeFrame);
        messageMap.put("socketConnect",socketConnect);
        messageMap.put("socketPacket",socketPacket);
        messageMap.put("streamPacket",streamPacket);


        StatisticsDeliver.sendPlayEvent(messageMap);

        // Comment view time is sent once with this play and then cleared.
        if (FeedPlayerManager.getInstance().getCommentViewTime() > 0) {
            StatisticsReporter.reportCommentVView(videoModel != null ? videoModel.getBbMediaItem() : null,
                    String.valueOf(2), FeedPlayerManager.getInstance().getCommentViewTime());
            FeedPlayerManager.getInstance().clearCommentViewTime();
        }

        // The cache-info event uses the preCache argument, not the field: success is "1" only when
        // that argument is 2, and the event is tried when it is 2 or a pre-cache was tried.
        if (!FeatureGate.isPreCacheDisabled() && !TextUtils.isEmpty(videoModel.getVideoId()) && !TextUtils.isEmpty(url)) {
            if (preCache == 2 || preCacheTried == 1) {
                PreCacheManager manager = (PreCacheManager) ComponentManager.getInstance().getComponent("component.bobo.preCache");
                if (manager != null) {
                    Map<String, String> statisticMap = manager.getCacheInfo(AppContextHolder.getContext(), url, "");
                    if (statisticMap != null && !statisticMap.isEmpty()) {
                        statisticMap.put("success", preCache == 2 ? "1" : "0");
                        statisticMap.put("preCacheStatus", String.valueOf(preCacheStatus));
                        if (DebugLog.isDebug()) {
                            try {
                                DebugLog.d(TAG, "preCacheStatistic", new JSONObject(statisticMap).toString());
                            } catch (Exception e) {

                            }
                        }
                        EventReporter.onEvent("mp4PreCache", statisticMap);
                    }
                }
            }
        }

        // 重置本次播放统计
        serverIp = null;
        redirectUrl = null;
        sourceOverride = 0;
        // This video becomes lastVideoId for the next report; the false reset keeps accumulated
        // play time.
        lastVideoId = videoModel.getVideoId();
        resetStatistics(false);
        DownloadController.getInstance().onPlayFinished();
    }

    /**
     * Clamps a negative sum to 0; a running segment is not included.
     */
    private long getValidPlayDuration() {
        return playDuration >= 0 ? playDuration : 0;
    }
    /**
     * Returns 0 for any other id; TextUtils.equals treats two nulls as equal.
     */
    public long getTrackedDuration(String videoId) {
        if (TextUtils.equals(videoId, trackedVideoId)) {
            return trackedDuration;
        }
        return 0;
    }

    /**
     * Returns the live play time, including an open segment, only for the tracked id.
     */
    public long getTrackedPlayDuration(String videoId) {
        if (TextUtils.equals(videoId, trackedVideoId)) {
            return getPlayDuration();
        }
        return 0;
    }

    public void setTrackedDuration(long duration) {
        trackedDuration = duration;
    }

    public String getTrackedVideoId() {
        return trackedVideoId;
    }

    public void setTrackedVideoId(String id) {
        trackedVideoId = id;
    }

    /**
     * Clamps a negative value to 0; 0 also means not yet measured.
     */
    public long getPrepareDuration() {
        return prepareDuration >= 0 ? prepareDuration : 0;
    }
    /**
     * Sets guideSource to -1, so the next counted play from any other source restarts the count.
     */
    public void resetPreCacheGuide() {
        guideCount = 0;
        guideSource = -1;
        guideShown = false;
    }


    /**
     * init true also clears play time and trackedDuration. trackedVideoId, playStarted,
     * lastVideoId, serverIp, redirectUrl, sourceOverride and the guide fields are never touched
     * here.
     */
    private void resetStatistics(boolean init) {
        if (DebugLog.isDebug()) DebugLog.d(TAG, "----play-----", "reset statistics");
        prepareStartTime      = 0;
        prepareDuration       = 0;
        uriDuration           = 0;
        videoViewStartTime    = 0;
        uriStartTime          = 0;
        videoViewLoadDuration = 0;
        videoViewLoadDuration2 = 0;
        if (init) {
            playingStartTime = 0;
            playDuration     = 0;
        }
        if (init) {
            // trackedVideoId 不重置
            trackedDuration = 0;
        }

        bufferDuration       = 0;
        bufferStartTime      = 0;
        bufferCount          = 0;
        secondBufferCount    = 0;
        secondBufferStartTime = 0;
        secondBufferDuration = 0;
        preSecondBufferDuration = 0;
        preSecondBufferStartTime = 0;
        preSecondBufferCount = 0;

        errorCode = 0;
        httpCode = 0;
        errorExtra = null;
        preCacheTried = 0;
        preCacheStatus = 0;
        preCache = 0;
        autoRetry = false;
        dnsResolve = 0;
        socketConnect = 0;
        socketPacket = 0;
        streamPacket = 0;
        decodeFrame = 0;

        // FeedPlayerManager is told on every reset, whether from onStartPlay or after a report.
        FeedPlayerManager.getInstance().onStatisticsReset();
    }
    //endregion
}
