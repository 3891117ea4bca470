/*
 * Watches playback position ticks for one video and turns them into buffering states and one-shot
 * milestone callbacks on BufferListener. These cover the reward play-time threshold, the share
 * point, the name-search overlay near the end, the playlist remaining time, the channel card, ad
 * requests and the first second played. Each milestone has a boolean that keeps it to one firing
 * per video until reset. setDuration must be given the video length in milliseconds for the
 * percentage and remaining-time checks; the default of 1 keeps divisions from hitting zero.
 */
package com.kg.v1.logic;

import com.daldevik.module.primaryplayer.PlayStyle;
import com.kg.v1.card.view.KgCardShareImageView;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.PlayStatistics;

import app.config.GlobalConfig2;
import video.yixia.tv.lab.logger.DebugLog;

public class BufferChecker {
    private String TAG = "BufferChecker";

    private final PlayStyle playStyle;
    private final int playIndex;

    private int lastPosition = 0;
    private int repeatCount = 0;
    private boolean stalled = false;
    private int duration = 1;    // 默认为1，避免作为除数时为0
    private boolean playedOnce = false;
    private boolean longPlayReported = false;
    private boolean cardBannerPending = false;
    /**
     * 标记分享点是否已经到达, 防止重复触发分享动作
     */
    private boolean cardShareReached = false;
    private boolean cardBannerRequested = false;
    /**
     * 标记：搜索词浮层是否已经显示
     */
    private boolean nameSearchShown = false;

    private boolean wheelBannerShown = false;
    private boolean wheelAdRequested = false;

    private boolean cardBannerShown = false;
    private boolean cardRequesting = false;
    private boolean cardBannerReady = false;
    private boolean cardStarted = false;

    private boolean wheelBannerPending = false;
    private boolean wheelBannerReady = false;
    private boolean wheelAdShown = false;
    private boolean middleAdRequested = false;
    private boolean middleAdShown = false;

    private boolean oneSecondShown = false;


    /**
     * These four flags survive reset for video types 4 and 5; other types clear them.
     */
    private boolean ignoreCardBannerAdRequest;
    private boolean ignoreCardAdRequest;
    private boolean ignoreWheelCardBannerAdRequest;
    private boolean ignoreScreenWheelCardBannerAdRequest;

    /**
     * The flags store the negation: passing true clears both ignore flags, so the card requests
     * may run, and false blocks them.
     */
    public void setIgnoreCardBannerAdRequest(boolean iscard) {
        DebugLog.w(TAG, " setIgnoreCardBannerAdRequest : " + iscard);
        ignoreCardBannerAdRequest = !iscard;
        ignoreCardAdRequest = !iscard;
    }

    public void setIgnoreWheelCardBannerAdRequest(boolean ignore) {
        DebugLog.w(TAG, " setIgnoreWheelCardBannerAdRequest : " + ignore);
        ignoreWheelCardBannerAdRequest = !ignore;
    }

    public void setIgnoreScreenWheelCardBannerAdRequest(boolean ignore) {
        DebugLog.w(TAG, " setIgnoreScreenWheelCardBannerAdRequest : " + ignore);
        ignoreScreenWheelCardBannerAdRequest = !ignore;
    }

    private BufferListener listener;

    public interface BufferListener {

        void onLongPlayReached();

        void onLoadingStateChanged(boolean status);

        void onAudioBufferingStateChanged(boolean status, boolean pureAudioStatus);

        boolean isInPlayListTab();

        void onCardBannerShow();

        boolean isCardBannerEnabled();

        boolean isWheelBannerEnabled();

        boolean isScreenWheelBannerEnabled();

        void onPlayListRemainTimeReached();

        void onCardRequest();

        void onWheelCardRequest();

        void onShowNameSearch();

        void onPlayedOneSecond();

        void onWheelBannerShow();

        void onScreenWheelBannerShow();

        void onBufferingStateChanged(boolean status);

        void onSharePointReached();
    }

    public BufferChecker(PlayStyle playStyle, int playIndex) {
        this.playStyle = playStyle;
        this.playIndex = playIndex;
    }


    public void reset(int videoType) {
        lastPosition = 0;
        repeatCount = 0;
        stalled = false;
        playedOnce = false;
        duration = 1;
        longPlayReported = false;
        cardBannerPending = false;
        cardShareReached = false;
        cardBannerRequested = false;
        nameSearchShown = false;
        wheelBannerShown = false;
        wheelAdRequested = false;
        cardBannerShown = false;
        cardRequesting = false;
        cardBannerReady = false;
        cardStarted = false;

        wheelBannerPending = false;
        wheelBannerReady = false;
        wheelAdShown = false;
        middleAdRequested = false;
        middleAdShown = false;

        oneSecondShown = false;

        if (videoType == 4 || videoType == 5) {
            // 保持原来的ignored状态不变
        } else {
            ignoreCardBannerAdRequest = false;
            ignoreCardAdRequest = false;
            ignoreWheelCardBannerAdRequest = false;
            ignoreScreenWheelCardBannerAdRequest = false;
        }
    }

    /**
     * cardBannerReady and wheelBannerReady are false after reset, so the two range-based requests
     * in checkAdRequests can fire only after this call.
     */
    public void resetCardState() {
        cardRequesting = false;
        cardBannerReady = true;
        wheelBannerPending = false;
        wheelBannerReady = true;
    }


    /**
     * Returns true when the position did not move and false when it advanced. Ticks of 5000, 5000,
     * 5000: the first repeat starts buffering tracking, and the second reports a stall to the
     * listener. A later 5400 clears both states and reports false.
     */
    public boolean onPlayProgress(int position) {
        boolean postRunnable = true;
        if (lastPosition == position) {
            repeatCount++;
            if (repeatCount == 2) {//卡住就repeatCount=2
                stalled = true;

                if (this.listener != null)
                    this.listener.onBufferingStateChanged(true);
            }

            if (repeatCount == 1) {// 进度首次重复时标记缓冲
                playedOnce = true;
                PlayStatistics.getInstance().trackPreSecondBuffering(true);
            }
        } else {
            repeatCount = 0;
            lastPosition = position;
            if (stalled) {
                stalled = false;
                if (this.listener != null)
                    this.listener.onBufferingStateChanged(false);
            }

            if (playedOnce) {
                playedOnce = false;
                PlayStatistics.getInstance().trackPreSecondBuffering(false);
            }
            postRunnable = false;

            // This local shadows the field: it is the time played so far from PlayStatistics,
            // while this.duration is the video length.
            long duration = PlayStatistics.getInstance().getPlayDuration();// 当前播放时长
            // 播放时长达到阈值
            if (!longPlayReported && duration > RewardManager.getInstance().getIntervalSeconds() * 1000) {
                longPlayReported = true;

                if (this.listener != null)
                    this.listener.onLongPlayReached();
            }

            if (!cardShareReached) {
                // For example, 30000 ms played of a 120000 ms video gives 25.0, which is compared
                // with the share percentage.
                final float cursor = duration * 1.f / this.duration * 100.f;
                if (KgCardShareImageView.isShareEnabled() && cursor >= KgCardShareImageView.shareValue) {
                    cardShareReached = true;

                    if (this.listener != null)
                        this.listener.onSharePointReached();

                }
            }

            // Name search is skipped for the first square-style item in the playlist tab (or with
            // no listener) while playlist videos are shown.
            if (!(ChannelHelper.isPlaylistShowVideos() && (null == listener || listener.isInPlayListTab()) && this.playStyle == PlayStyle.Square && this.playIndex == 0)) {
                // 搜索词逻辑
                if (GlobalConfig2.getInstance().getBoolean("bb_name_search_open", false)) {
                    if (!nameSearchShown && this.duration - position > 0) {
                        int thresholdMs = GlobalConfig2.getInstance().getInt("bb_name_search_time", 10) * 1000;
                        // For example, 8000 ms left against the default 10 s threshold (10000 ms)
                        // shows the overlay once.
                        if (this.duration - position < thresholdMs) {
                            nameSearchShown = true;

                            if (this.listener != null)
                                this.listener.onShowNameSearch();
                        }
                    }
                }
            }

            if (ChannelHelper.isPlaylistShowVideos()) {
                // Integer seconds left: 9500 ms becomes 9. The one-shot guard here is
                // wheelAdShown.
                long remainTime = (this.duration - position) / 1000;
                if (remainTime < ChannelHelper.getChannelRemainTime()) {
                    if (!wheelAdShown) {
                        wheelAdShown = true;

                        if (this.listener != null)
                            this.listener.onPlayListRemainTimeReached();
                    }
                }
            }

            // 不在播单内时，剩余时间进入 bb_feed_player_show_channel_remain_time 秒，播放器展示一次频道视频卡片
            if (!cardBannerPending && !ChannelHelper.isPlaylistShowVideos() && this.listener != null
                    && this.duration - position > 0 && (this.duration - position) / 1000 < ChannelHelper.getChannelRemainTime()
                    && this.listener.isCardBannerEnabled()) {
                cardBannerPending = true;
                this.listener.onCardBannerShow();
            }

            // checkAdRequests calls the listener without null checks, so it runs only when one is
            // set.
            if (this.listener != null) {
                checkAdRequests(position);
            }

            if (!oneSecondShown) {
                if (position >= 1 * 1000) {
                    oneSecondShown = true;

                    if (this.listener != null)
                        this.listener.onPlayedOneSecond();
                }
            }

        }
        return postRunnable;
    }

    /**
     * 播放中的广告请求：每个视频每种广告最多一次，时机取服务端配置（GlobalConfig 写入的播放秒数、
     * 进度百分比）。角标 bobo_corner_ad_video_play_time 秒，展示窗 bobo_display_window_ad_video_play_time
     * 秒，片尾 paster_ad_req_percent%，中插 middle_ad_request_start..end% 请求、display_start..end% 展示，信息流插片
     * card_banner_ad_request_start..end% 请求、display_start% 起可展示。各广告自己的开关和次数由
     * 播放器 ui 的请求方法检查。
     */
    private void checkAdRequests(int position) {
        GlobalConfig2 config = GlobalConfig2.getInstance();
        if (!cardStarted && !ignoreCardAdRequest && config.getBoolean("bobo_cornerad_open", false)
                && position >= config.getInt("bobo_corner_ad_video_play_time", 30) * 1000) {
            cardStarted = true;
            listener.onCardRequest();
        }
        // The corner and window requests depend only on elapsed position, so they run before the
        // duration check below.
        if (!wheelAdRequested && position >= config.getInt("bobo_display_window_ad_video_play_time", 30) * 1000) {
            wheelAdRequested = true;
            listener.onWheelCardRequest();
        }
        if (this.duration <= 1) {
            return;
        }
        // The long product keeps position * 100 from overflowing on long videos. For example,
        // 45000 of 90000 gives 50, which reaches the default paster threshold.
        int percent = (int) (position * 100L / this.duration);
        if (!wheelBannerShown && percent >= config.getInt("paster_ad_req_percent", 50)) {
            wheelBannerShown = true;
            listener.onWheelBannerShow();
        }
        // The request fires only on a tick inside the start..end window; if ticks jump past the
        // end, no request is made for this video.
        if (!middleAdRequested && percent >= config.getInt("middle_ad_request_start", 10)
                && percent <= config.getInt("middle_ad_request_end", 30)) {
            middleAdRequested = true;
            listener.onScreenWheelBannerShow();
        }
        // 中插回来后在 middle_ad_display_start..end% 内开始展示（倒数后播放），isScreenWheelBannerEnabled 为 true 即已开始
        if (middleAdRequested && !middleAdShown && percent >= config.getInt("middle_ad_display_start", 10)
                && percent <= config.getInt("middle_ad_display_end", 30) && listener.isScreenWheelBannerEnabled()) {
            middleAdShown = true;
        }
        boolean inCardRequestRange = percent >= config.getInt("card_banner_ad_request_start", 20)
                && percent <= config.getInt("card_banner_ad_request_end", 40);
        if (!cardBannerRequested && cardBannerReady && !ignoreCardBannerAdRequest && inCardRequestRange) {
            cardBannerRequested = true;
            // The card-banner request is signalled through onAudioBufferingStateChanged(true,
            // false).
            listener.onAudioBufferingStateChanged(true, false);
        }
        if (!wheelBannerPending && wheelBannerReady && !ignoreScreenWheelCardBannerAdRequest && inCardRequestRange) {
            wheelBannerPending = true;
            // The wheel-banner request is signalled through onLoadingStateChanged(false).
            listener.onLoadingStateChanged(false);
        }
        // 插片请求回来后才可展示；isWheelBannerEnabled 为 true 时播放器 ui 已通知卡片展示
        if (cardBannerRequested && !cardBannerShown && percent >= config.getInt("card_banner_ad_display_start", 10)
                && percent <= config.getInt("card_banner_ad_display_end", 100) && listener.isWheelBannerEnabled()) {
            cardBannerShown = true;
        }
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * A value of 0 or 1 turns off the percentage-based ads, and the remaining-time checks also
     * need it to exceed the position.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setListener(BufferListener listener) {
        this.listener = listener;
    }
}
