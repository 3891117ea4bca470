/*
 * Extends the simple native player UI with ad views, scrolling and featured comments, tip banners,
 * a Wi-Fi auto-play hint with a mute icon, interactive award dialogs and a task red-packet
 * presenter. Player callbacks such as onPlayStart, onPrepare, onProgressChanged and
 * onBecomeVisibleUi reset or drive these parts for the active video. The show and trigger methods
 * ask a PasterAdLoader for ads, and the ad callbacks inflate the matching view from its ViewStub
 * on first use and hand it the AdBean. Delayed work runs on the logic manager's Handler under
 * string tokens so it can be removed by token, and EventBus delivery follows window attach and
 * detach.
 */
package com.daldevik.facade;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean;
import com.pelteno.view.RoundCoverView;
import com.daldevik.module.ad.AdDataListener;
import com.daldevik.module.ad.CornerAdView;
import com.daldevik.module.ad.DisplayWindowCornerAdview;
import com.daldevik.module.ad.MiddleAdView;
import com.daldevik.module.ad.PasterAdLoader;
import com.daldevik.module.ad.PasterAdPolicy;
import com.daldevik.module.ad.PasterAdView;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.player.impl.AbsVideoView;
import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.UiPlayerInteractiveAwardLayer;
import com.daldevik.simpleplayer.UiPlayerTipLayer;
import com.kg.v1.base.VideoDownloadHelper;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.KgPlaySquareCardViewImpl;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.comment.view.AutoScrollViewController;
import com.app.v1.deliver.PlayStatistics;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.PlayerActionEvent;
import com.kg.v1.eventbus.PlayerCommentEvent;
import com.kg.v1.eventbus.RewardTaskFinishEvent;
import com.kg.v1.eventbus.RewardTaskStatusEvent;
import com.kg.v1.eventbus.UserEventInPlayer;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.logic.InteractiveAwardManager;
import com.kg.v1.model.PlayerInteractiveRedpacketBean;
import com.kg.v1.player.answer.PlayerInteractiveAwardOpenDialog;
import com.kg.v1.player.answer.PlayerInteractiveAwardResultDialog;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerEventData;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.view.PlayerCommentController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adolescent.AdolescentModeHelper;
import appcontext.AppContextHolder;
import app.config.GlobalConfig2;
import debug.DebugConfig;
import screen.ScreenUtils;
import app.feed.ui.FeedUiConfig;
import precacheapi.PreCacheRequest;
import config.ConfigManager;
import precacheapi.PreCacheManager;
import cache.CacheConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.bobo.task.ITaskRedPacketView;
import tv.yixia.bobo.task.TaskRedPacketPresent;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

public class PlayerUiNativeImpl extends PlayerUiNativeSimpleImpl implements CornerAdView.CornerAdListener, AdDataListener, AutoScrollViewController.AutoScrollListener, ITaskRedPacketView {

    /**
     * Message tokens are stored in Message.obj, so Handler.removeCallbacksAndMessages(token) can
     * drop every pending message posted under that token.
     */
    private static final String rewardDialogMsgToken = "msg_token_RewardDialog";
    private static final String hideSearchTipMsgToken = "msg_token_HideSearchTip";
    private static final String hideChannelFollowTipMsgToken = "msg_token_HideChannelFollowTip";

    /**
     * Tags passed to reportTipEvent: the search tag selects the name_hint_* event names, and any
     * other tag selects topic_hint_*.
     */
    private static final String recommendSearchVideoTag = "tag_recommend_search_video";
    private static final String userChannelTag = "tag_user_channel";

    private TextView middleAdTipView;
    private TextView searchVideoTipText;
    private ViewGroup searchVideoTipArea;
    private TextView channelVideoTipText;
    private ViewGroup channelVideoTipArea;
    private TextView channelFollowTipText;
    private ViewGroup channelFollowTipArea;
    /**
     * Bound only in initView when isAdSupportedStyle() holds, so it stays null in other styles and
     * refreshFeedLayout checks it first.
     */
    @Nullable
    private ViewGroup feedPlayCtrlArea;
    /**
     * Like the feed control area, the cover view and vertical pause button are only looked up in
     * ad-supported styles; the pause button is null-checked before each use.
     */
    private RoundCoverView roundCoverView;
    private ImageView verticalPauseButton;
    /**
     * Fade-out animator for the Wi-Fi tip; it is non-null only while a fade is running, and
     * cancelWifiTipAnim resets it to null.
     */
    private ObjectAnimator alphaAnimator;
    private ImageView audioPlayAnimImg;
    private FrameLayout audioPlayAnimLayout;
    private InteractiveAwardManager playerInteractiveController;
    private UiPlayerInteractiveAwardLayer interactiveAwardLayer;
    /**
     * Created only when the style is not ad-supported, so every use is guarded by a null check.
     */
    private PlayerCommentController commentLayer;
    private RelativeLayout commentParentLayer;
    private TextView recTypeText;
    private AutoScrollViewController commentScrollController;
    /**
     * Both views are found only when FeedUiConfig.isAdAutoPlayEnabled() is true;
     * updateWifiAutoPlayTip relies on the same flag before touching them.
     */
    @Nullable
    private TextView wifiAutoPlayTipView;
    @Nullable
    private ImageView silentIconView;
    /**
     * Each ad view stays null until an ad callback inflates it from its ViewStub; pasterAdView
     * always points at the entry last chosen from pasterAdViews.
     */
    private CornerAdView cornerAdView;
    private DisplayWindowCornerAdview displayWindowAdView;
    private PasterAdView pasterAdView;
    private MiddleAdView middleAdView;
    /**
     * The loader is built with this view, which implements AdDataListener; its requests are made
     * from the triggerCard and show* methods.
     */
    private PasterAdLoader adRequestController = new PasterAdLoader(this);
    private TaskRedPacketPresent taskController = new TaskRedPacketPresent(this);

    /**
     * The configured display time is written into a static field, so each new instance overwrites
     * the value for every instance; 3000 ms is used when the config key is absent.
     */
    public PlayerUiNativeImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adVideoWifiViewTime = GlobalConfig2.getInstance().getInt("bobo_ad_video_wifi_view_time", 3 * 1000);
    }

    public PlayerUiNativeImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerUiNativeImpl(Context context) {
        this(context, null);
    }

    /**
     * Branches on the clicked view's id and then always passes the click to the base handler, so
     * base behaviour runs for every id, including ones handled here.
     */
    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.id_player_ad_silent_icon) {
            // The icon's tag holds the silent state currently shown, written by updateSilentIcon;
            // until a Boolean tag is set the click does nothing. With tag true, the player is
            // unmuted and the icon switches to the open image.
            if (uiLogicManager != null && v.getTag() instanceof Boolean) {
                boolean isSilent = (Boolean) v.getTag();
                uiLogicManager.setMute(!isSilent);
                updateSilentIcon(!isSilent);
            }
        } else if (v.getId() == R.id.id_feed_btn_vertical_pause) {
            if (uiLogicManager != null) {
                uiLogicManager.onPlayerVisible();
            }
        } else if (v.getId() == R.id.player_search_video_tip_area) {
            // The tip is hidden at once, then buildSearchTip(false) reads the title without
            // marking the video, and only a non-empty keyword opens the search page and is
            // reported.
            hideSearchTipView(false);
            String text = buildSearchTip(false);
            if (!TextUtils.isEmpty(text)) {
                Bundle data = new Bundle();
                data.putString("keyword", text);
                video.yixia.tv.bbfeedplayer.FeedPlayerManager.getInstance().openUrlWithBundle(getActivity(), "5", data);
                reportTipEvent(recommendSearchVideoTag, text, true);
            }
        } else if (v.getId() == R.id.player_search_video_tip_close_img) {
            hideSearchTipView(true);
        } else if (v.getId() == R.id.player_channel_video_tip_area) {
            // Opening the topic list needs both an activity and an active video; otherwise only
            // the tip is hidden and no click is reported.
            hideChannelTipView(false);
            VideoModel videoModel = getVideoModel();
            if (getActivity() != null && videoModel != null) {
                UserBaseSwipeActivity.startTopicListForResult(getActivity(), videoModel.getTopicId(), videoModel.getStatisticFromSource());
                reportTipEvent(userChannelTag, videoModel.getVideoName(), true);
            }
        } else if (v.getId() == R.id.player_channel_video_tip_close_img) {
            hideChannelTipView(true);
        } else if (v.getId() == R.id.player_channel_follow_tip_area) {
            // The follow event carries the active video's topic id and is posted only when the
            // logic manager and the full active-video chain down to its media item are present.
            hideChannelFollowTipView(false);
            PlayDataCenter data = getCurrentPlayDataCenter();
            if (uiLogicManager != null &&
                    !(data == null || data.getActiveVideo() == null || data.getActiveVideo().getBbMediaItem() == null)) {
                StatisticsReporter.getInstance().reportFollowClick(data.getActiveVideo().getBbMediaItem(), null, 18, true);
                PlayerActionEvent pe = new PlayerActionEvent(uiLogicManager.getPlaySource(), "what_ChannelFollow");
                pe.setChannelFollowId(data.getActiveVideo().getTopicId());
                EventBus.getDefault().post(pe);
            }
        }
        super.onViewClick(v);
    }

    /**
     * OPEN resumes a paused layer that already has comments and otherwise binds the video, which
     * reloads comments; any other event pauses. The switch is reported in both cases, but nothing
     * happens without a comment layer, play data and active video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerCommentSwitchChanged(PlayerCommentEvent event) {
        if (commentLayer != null&&getCurrentPlayData()!=null) {
            VideoModel video = getCurrentPlayData().getActiveVideo();
            if (video == null) {
                return;
            }

            if (event == PlayerCommentEvent.OPEN) {
                if (commentLayer.isPaused() && commentLayer.hasComments()) {
                    commentLayer.resume();
                } else {
                    commentLayer.bindVideo(video);
                }
            } else {
                commentLayer.pause();
            }

            StatisticsReporter.getInstance().reportCommentSwitch(video.getBbMediaItem(), event == PlayerCommentEvent.OPEN);
        }
    }

    /**
     * Overload for a finish event: the task id is always passed on as finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskFinish(RewardTaskFinishEvent event) {
        taskController.onTaskFinish(event.getTaskId());
    }

    /**
     * Overload for status events: only status 2 is treated as a finish; all other statuses are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskFinish(RewardTaskStatusEvent event) {
        if (event.getStatus() == 2) {
            taskController.onTaskFinish(event.getTaskId());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged2() {
        super.onConfigurationChanged2();
        setAudioPlayAnimStataus(keepScreenOn);
    }

    /**
     * Pauses comment scrolling and the comment layer and stops the paster ad when the player
     * detaches; onResume below performs the matching restart steps.
     */
    @Override
    public void onPlayerDetach() {
        super.onPlayerDetach();
        if (commentScrollController != null) {
            commentScrollController.pauseScroll();
        }
        if (commentLayer != null) {
            commentLayer.pause();
        }
        if (middleAdView != null) {
            middleAdView.resumeAd();
        }

        if (pasterAdView != null) {
            pasterAdView.stop();
        }
    }

    /**
     * Mirror of onPlayerDetach: comment scrolling and the comment layer resume and the paster ad
     * is started again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (commentScrollController != null) {
            commentScrollController.resumeScroll();
        }
        if (commentLayer != null) {
            commentLayer.resume();
        }
        if (middleAdView != null) {
            middleAdView.pauseAd();
        }
        if (pasterAdView != null) {
            pasterAdView.onStart();
        }
    }


    /**
     * Stored for forwardInteractiveEvent and for marking red packets done in the result dialog;
     * while null both steps are skipped.
     */
    @Override
    public void setPlayerInteractiveController(InteractiveAwardManager playerInteractiveController) {
        this.playerInteractiveController = playerInteractiveController;
    }

    /**
     * Resets per-video UI at each play start: ad views are reset, the paster volume and middle-ad
     * progress take the percent value, comments are cleared and reloaded, the Wi-Fi tip and award
     * layer are refreshed, and the red-packet task is re-initialised.
     */
    @Override
    public void onPlayStart(int percent) {
        super.onPlayStart(percent);
        ((UiPlayerTipLayer)playerTipLayer).clearAutoPlayTask();
        if (cornerAdView != null) {
            cornerAdView.reset();
        }
        if (displayWindowAdView != null) {
            displayWindowAdView.reset();
        }
        if (pasterAdView != null) {
            pasterAdView.setVolume(percent);
        }
        if (middleAdView != null) {
            middleAdView.onPlayProgress(percent);
        }
        PlayDataCenter playdata = getCurrentPlayData();
        VideoModel model = playdata != null ? playdata.getActiveVideo() : null;
        // Computed once and reused for comment loading, pausing the paster view and the red-packet
        // query; it is true when percent is 4 or the play content is not normal.
        boolean isPlayContentNull = percent == 4 || !PlayerUiLogicManager.isPlayContentNormal(playdata);
        if (model != null) {
            // The debug recommendation-type label is only updated when there is an active video;
            // without one it keeps its previous state.
            if (DebugConfig.isShowRecType()) {
                recTypeText.setText(KgPlaySquareCardViewImpl.formatReasonJson(model.getRecType()));
                recTypeText.setVisibility(View.VISIBLE);
            }else {
                recTypeText.setVisibility(View.GONE);
            }
        }
        if (commentLayer != null) {
            commentLayer.reset();
        }
        if (commentScrollController != null) {
            commentScrollController.clear();
            // Comments load only for normal content. Comments are disabled when the count parses
            // to zero or less; StringUtils.toInt falls back to 0, so "0" or an unparseable value
            // both disable, while a missing stat object leaves them enabled.
            if(!isPlayContentNull){
                boolean isDisable = false;
                if (model != null && model.getBbMediaItem() != null && model.getBbMediaItem().getBbMediaStat() != null) {
                    isDisable = StringUtils.toInt(model.getBbMediaItem().getBbMediaStat().getCommentNum(),0)<=0;
                }
                String vid = model != null ? model.getVideoId() : "";
                String topicId = model != null ? model.getChannelId() : "";
                int orderFrom = model != null ? model.getStatisticFromSource() : 0;
                int mediaType = model != null ? model.getMediaType() : 0;
                commentScrollController.setVideoInfo(vid, isDisable);
                commentScrollController.setStatisticInfo(orderFrom, mediaType, topicId);
                commentScrollController.loadComments();
            }

        }
        // Caller id 1 marks the play-start path, the only one that may set the silent icon and
        // show the timed Wi-Fi tip.
        updateWifiAutoPlayTip(1);
        if (interactiveAwardLayer != null) {
            interactiveAwardLayer.reset();
        }
        if (verticalPauseButton != null) {
            verticalPauseButton.setVisibility(View.GONE);
        }
        if (pasterAdView != null) {
            pasterAdView.setPaused(isPlayContentNull);
        }

        // The non-short-circuit & evaluates all four operands; the query is allowed only for
        // normal content, a playable video, no playlist for the media item and adolescent
        // monitoring off.
        boolean canQueryRedPacket = !isPlayContentNull & uiLogicManager.isVideoPlayable() & !ChannelHelper.canShowPlaylist(model != null ? model.getBbMediaItem() : null) & !AdolescentModeHelper.getInstance().isMonitoringEnabled();
        taskController.onInitToPlay(canQueryRedPacket);
        if (canQueryRedPacket) {
            // The task is actually fetched only at percent 0 on the Square style with page
            // definition 0; other starts just pass the allowed flag to the presenter.
            if (percent == 0 && getCurrentPlayStyle() == PlayStyle.Square && getPlayPageDef() == 0) {
                taskController.safeQueryTask();
            }
        }
        // Clearing the mark lets buildSearchTip(true) return this video's tip once more; it marks
        // the id again when it does.
        if(model!=null){
            String vid = model.getVideoId();
            if (!TextUtils.isEmpty(vid))
                PlayerLauncher.unmarkFlag(vid);
        }
    }

    /**
     * Remaining countdown steps; -1 means no countdown is running, and startAdCountDown resets it
     * to AD_COUNT_DOWN_DISPLAY_TIME.
     */
    private int adCountDown = AD_COUNT_DOWN_DISPLAY_TIME;

    //开始广告前的数秒倒数
    private void startAdCountDown() {
        adCountDown = AD_COUNT_DOWN_DISPLAY_TIME;
        showAdCountDownView();
        updateAdCountDownText(adCountDown);
    }

    /**
     * Advanced once per onProgressChanged call. From 5 the ticks show 5, 4, 3, 2 and 1, the sixth
     * tick hides the tip and prepares the middle ad, the value becomes -1 and later ticks return
     * at once.
     */
    private void tickAdCountDown() {
        if (adCountDown < 0) {
            return;
        } else if (adCountDown > 0) {
            updateAdCountDownText(adCountDown);
        } else if (adCountDown == 0) {
            hideAdCountDownView();
            // isCardRequesting() is called for its side effect. When both ad views exist it invokes
            // middleAdView.prepareAd(). The returned value is discarded here.
            isCardRequesting();
        }
        adCountDown--;
    }

    /**
     * Only stops the ticks; callers hide the tip view separately, as onPageChanged and
     * onBecomeVisibleUi do.
     */
    private void cancelAdCountDown() {
        adCountDown = -1;
    }


    /**
     * The base command runs first and its result is returned unchanged; command 40 additionally
     * starts the ad countdown.
     */
    @Override
    public int sendCommand(int command, Object... objValues) {
        int ret = super.sendCommand(command, objValues);

        switch (command) {
            case 40:
                startAdCountDown();
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * A visible countdown tip at page change clears the current video before the countdown is
     * cancelled and hidden; the tip view must already be bound by initView.
     */
    @Override
    public void onPageChanged(int pageIndex) {
        super.onPageChanged(pageIndex);
        if (middleAdTipView.getVisibility() == View.VISIBLE) {
            uiLogicManager.clearCurrentVideo();
        }
        cancelAdCountDown();
        hideAdCountDownView();
    }

    /**
     * The slide-in animation is started before the view becomes visible so it enters from the
     * right.
     */
    private void showAdCountDownView() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
        middleAdTipView.startAnimation(anim);
        middleAdTipView.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the animation stops an unfinished slide-in, so the hidden tip does not keep
     * animating.
     */
    private void hideAdCountDownView() {
        middleAdTipView.setVisibility(View.GONE);
        middleAdTipView.clearAnimation();
    }

    /**
     * The count is inserted as text into the formatted resource string, e.g. 3 gives that string
     * with "3" in place.
     */
    private void updateAdCountDownText(int countDown) {
        middleAdTipView.setText(getResources().getString(R.string.player_module_ad_will_display_with_count_down, String.valueOf(countDown)));
    }

    /**
     * Does nothing unless ad auto-play is enabled, which is also when the silent icon and tip
     * views exist. The icon shows only when ads are allowed on this page and the tip layer shows
     * loading or no tip; otherwise both views are hidden.
     */
    private void updateWifiAutoPlayTip(int callerId) {
        if(FeedUiConfig.isAdAutoPlayEnabled()){
            PlayDataCenter data = getCurrentPlayData();
            boolean isReset = playerTipLayer != null && (((UiPlayerTipLayer)playerTipLayer).getCurrentTipLayerType() == AbsUiPlayerTipLayer.TipLayerType.Loading
                    || ((UiPlayerTipLayer)playerTipLayer).getCurrentTipLayerType() == null);
            if (isAdAllowedAtPage(getCurrentPlayData(), getPlayPageDef()) && isReset) {
                silentIconView.setVisibility(View.VISIBLE);
                if (callerId == 1) {
                    // A pending auto-play ad is one that should auto-play and has not yet been
                    // consumed; it forces the silent icon, otherwise the icon follows the stored
                    // volume state.
                    boolean isAutoPlayAd = data.shouldAutoPlayAd() && (!data.isAutoPlayAdConsumed());
                    if (isAutoPlayAd) {
                        updateSilentIcon(true);
                    } else {
                        refreshVolumeState();
                    }
                    if(isAutoPlayAd){
                        wifiAutoPlayTipView.setVisibility(View.VISIBLE);
                        if (uiLogicManager != null&&uiLogicManager.getHandler()!=null) {
                            // Removing the callback before posting restarts the hide timer on each
                            // play start instead of queuing several hides.
                            uiLogicManager.getHandler().removeCallbacks(hideWifiTipRunnable);
                            uiLogicManager.getHandler().postDelayed(hideWifiTipRunnable,adVideoWifiViewTime);
                        }
                    }
                }
            } else {
                wifiAutoPlayTipView.setVisibility(View.GONE);
                silentIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs after adVideoWifiViewTime and replaces any running fade with a fresh one that ends with
     * the tip hidden.
     */
    private Runnable hideWifiTipRunnable=new Runnable() {
        @Override
        public void run() {
            if(wifiAutoPlayTipView!=null) {
                cancelWifiTipAnim();
                startWifiTipAnim();
            }
        }
    };
    private void refreshSilentState() {
        // A loaded video is first handed to handleVoiceKeyEvent. Sound is turned on only when the
        // volume controller is not muted.
        if (PlayerUiLogicManager.isVideoLoaded(getCurrentPlayData())) {
            handleVoiceKeyEvent();
        }
        // The unmute step also applies while only isPrepared() holds, and it needs a logic
        // manager.
        if ((PlayerUiLogicManager.isVideoLoaded(getCurrentPlayData()) || isPrepared()) && uiLogicManager != null) {
            if (!VolumeController.getInstance().isMuted()) {
                uiLogicManager.setMute(false);
            }
        }
    }

    /**
     * Tears down everything tied to the previous video when the UI becomes visible: pending award
     * dialogs and the Wi-Fi hide task are removed, ad loading is paused, ad views are released or
     * closed, tips hide without animation and the countdown stops.
     */
    @Override
    public void onBecomeVisibleUi() {
        super.onBecomeVisibleUi();
        if (uiLogicManager != null&&uiLogicManager.getHandler()!=null) {
            uiLogicManager.getHandler().removeCallbacksAndMessages(rewardDialogMsgToken);
            uiLogicManager.getHandler().removeCallbacks(hideWifiTipRunnable);
        }
        cancelWifiTipAnim();
        adRequestController.pause();
        if(cornerAdView != null){
            cornerAdView.release();
        }
        if(displayWindowAdView != null){
            displayWindowAdView.release();
        }
        if(pasterAdView != null&&pasterAdView.isPlaying()){
            // The paster view is closed only while it is playing; the other ad views are released
            // whenever they exist.
            pasterAdView.close();
        }
        if(middleAdView != null){
            middleAdView.release();
        }
        if (verticalPauseButton != null) {
            verticalPauseButton.setVisibility(View.GONE);
        }
        if (wifiAutoPlayTipView != null) {
            wifiAutoPlayTipView.setVisibility(View.GONE);
            // A cancelled fade can leave a partial alpha, so it is restored to 1 so the next show
            // is fully opaque.
            wifiAutoPlayTipView.setAlpha(1f);
        }
        if (silentIconView != null) {
            silentIconView.setVisibility(View.GONE);
        }
        if (commentScrollController != null) {
            commentScrollController.clear();
        }
        if (commentLayer != null) {
            commentLayer.reset();
        }
        hideSearchTipView(false);
        hideChannelTipView(false);
        hideChannelFollowTipView(false);
        hideAdCountDownView();
        cancelAdCountDown();

    }

    /**
     * Reports full screen only while the interactive award layer exists and is active.
     */
    @Override
    public boolean isFullScreen() {
        return interactiveAwardLayer != null && interactiveAwardLayer.isActive();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.player_ui_fragment_ly;
    }

    /**
     * The corner ad follows the keep-screen-on state directly, while the display-window ad only
     * sees true when the view status mode is also 1; the audio animation follows the same state.
     */
    @Override
    public void setKeepScreenOn(boolean state) {
        super.setKeepScreenOn(state);
        if (cornerAdView != null) {
            cornerAdView.onPlayStateChanged(state);
        }
        if (displayWindowAdView != null && uiLogicManager != null) {
            displayWindowAdView.onPlayStateChanged(state && (uiLogicManager.getViewStatusMode() == 1));
        }
        setAudioPlayAnimStataus(state);
        if (state) {
            onAdShown();
        }
    }

    /**
     * Acts only for audio items whose image holds an AnimationDrawable; true starts the frame
     * animation and false stops it.
     */
    private void setAudioPlayAnimStataus(boolean isStart) {
        if (isAudioPlayType()) {
            if (audioPlayAnimImg != null && audioPlayAnimImg.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable drawable = (AnimationDrawable) audioPlayAnimImg.getDrawable();
                if (drawable != null) {
                    if (isStart) {
                        drawable.start();
                    } else {
                        drawable.stop();
                    }
                }
            }

        }
    }

    /**
     * For audio items the layout is the inverse of the play button: a visible button hides it and
     * any other visibility shows it. Non-audio items always hide it, and a non-visible animation
     * image also stops its frames.
     */
    private void setAudioPlayVisibility(int visibility) {
        if (audioPlayAnimLayout != null) {
            if (isAudioPlayType()) {
                audioPlayAnimLayout.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            } else {
                audioPlayAnimLayout.setVisibility(View.GONE);
            }
            if (audioPlayAnimImg != null && audioPlayAnimImg.getVisibility() != View.VISIBLE) {
                setAudioPlayAnimStataus(false);
            }
        }
    }

    /**
     * After the base update, a loaded video hides the audio animation image whatever visibility
     * was passed.
     */
    @Override
    protected void setPlayBtnVisibility(int visibility) {
        super.setPlayBtnVisibility(visibility);
        setAudioPlayVisibility(visibility);
        if (PlayerUiLogicManager.isVideoLoaded(getCurrentPlayData())) {
            audioPlayAnimImg.setVisibility(View.GONE);
        }
    }

    /**
     * While the paster ad plays or content is not normal, only the paster mute is updated, muted
     * when playing on a square page; otherwise the vertical pause button shows when playback stops
     * and hides when it runs.
     */
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);
        boolean isPlayDataNull = isPrepared() || !PlayerUiLogicManager.isPlayContentNormal(getCurrentPlayData());
        if (isPlayDataNull) {
            if (pasterAdView != null) {
                pasterAdView.setMuted(isPlaying && isSquarePageDef(getPlayPageDef()));
            }
            return;
        }

        if (verticalPauseButton != null) {
            if (isPlaying) {
                verticalPauseButton.setVisibility(View.GONE);
            } else {
                verticalPauseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns 1 only when at the top, on page definition 4 or a square page, with an auto-play ad
     * and orientation state 1; otherwise 0. The same condition is passed to the base visibility
     * update.
     */
    @Override
    public int updateControllers(int orientationState, boolean isAtTop) {
        boolean isNeedShowAd = false;
        int updateControllers = 0;
        if (isAtTop) {
            boolean isNeedComment = getPlayPageDef() == 4
                    || isSquarePageDef(getPlayPageDef());
            boolean isAutoPlayAd = isCurrentPlayStream();
            isNeedShowAd = isNeedComment
                    && isAutoPlayAd
                    && orientationState == 1;
            if (isNeedShowAd) {
                updateControllers = 1;
            }
        }

        // Set after the return value is computed, so forcing the top state changes controller
        // visibility but never the returned value.
        if (isShowSearchTipEnabled()) {
            isAtTop = true;
        }

        // Paster playback or abnormal content always shows the controllers and skips the comment
        // updates below.
        boolean isPlayDataNull = isPrepared() || !PlayerUiLogicManager.isPlayContentNormal(getCurrentPlayData());
        boolean isShowControllers = isPlayDataNull ? true : isAtTop;

        super.updateControllerVisibility(orientationState, isShowControllers, isNeedShowAd);
        if (!isPlayDataNull) {
            if (commentScrollController != null) {
                commentScrollController.setAllowCommentShow(isShowControllers);
                // Scrolling is resumed or paused only for orientation states 5 and 2; other states
                // just update whether comments may show.
                if (orientationState == 5 || orientationState == 2) {
                    if (commentScrollController != null) {
                        if (isShowControllers) {
                            commentScrollController.resumeScroll();
                        } else {
                            commentScrollController.pauseScroll();
                        }
                    }
                }
            }

            if (commentLayer != null) {
                commentLayer.setEnabled(isShowControllers);
                // The layer is enabled for any state, but resumed or paused only in states 5 and 2
                // and only when it already has comments.
                if (orientationState == 5 || orientationState == 2) {
                    if (commentLayer != null && commentLayer.hasComments()) {
                        if (isShowControllers) {
                            commentLayer.resume();
                        } else {
                            commentLayer.pause();
                        }
                    }
                }
            }
        }

        return updateControllers;
    }


    /**
     * True only when play data exists and asks for an auto-play ad.
     */
    private boolean isCurrentPlayStream() {
        PlayDataCenter dataCenter = getCurrentPlayData();
        return dataCenter != null && dataCenter.shouldAutoPlayAd();
    }

    /**
     * Called at the end of onPrepare once a player exists, letting the award layer react to
     * preparation.
     */
    @Override
    protected void onPrepareUi() {
        if (interactiveAwardLayer != null) {
            interactiveAwardLayer.onPrepared();
        }
    }


    /**
     * Nothing happens without a logic manager and player, so onPrepareUi is skipped as well in
     * that case.
     */
    @Override
    public void onPrepare() {
        super.onPrepare();
        if (uiLogicManager != null && uiLogicManager.getPlayer() != null) {
            // With abnormal content the paster view is prepared instead of comments. onPrepareUi
            // runs in both cases whenever a player exists.
            if (!PlayerUiLogicManager.isPlayContentNormal(getCurrentPlayData())) {
                onShowTip();
            } else {
                if (commentScrollController != null) {
                    commentScrollController.show();
                }
                // In alternate launch mode, comments are loaded here if the scroll controller
                // still needs them.
                if (PlayerLauncher.isAlternateMode() && commentScrollController != null && commentScrollController.needsLoad()) {
                    commentScrollController.loadComments();
                }

                if (verticalPauseButton != null) {
                    verticalPauseButton.setVisibility(View.VISIBLE);
                }
                // On square pages a picked red-packet task is sent to the mediator as the payload
                // of a display event; no event goes out when no task is available.
                if (isSquarePageDef(getPlayPageDef())) {
                    TaskNodeBean task = taskController.pickTaskRedPacket();
                    if (task != null) {
                        PlayerEventData data = new PlayerEventData();
                        data.setPayload(task);
                        mediator.dispatchEvent(EventMessageType.card_banner_task_redPacket_display, data);
                    }
                }
            }
            onPrepareUi();
        }
    }

    /**
     * Featured comments bind when the whole-second play time equals the configured init time. With
     * init time 10, every progress callback during second 10 binds again; a config of -1 disables
     * this.
     */
    @Override
    public void onProgressChanged(int currentPosition, int totalDuration) {
        super.onProgressChanged(currentPosition, totalDuration);
        if (commentLayer != null) {
            PlayDataCenter dataCenter = getCurrentPlayData();
            if (dataCenter != null && dataCenter.getActiveVideo() != null && PlayerUiLogicManager.isPlayContentNormal(dataCenter)) {
                VideoModel model = dataCenter.getActiveVideo();
                // Binding needs an active normal video without a vlog, the function switch on,
                // switch status 1 and comments not forbidden for the video.
                if (!model.isHasVLog() && GlobalConfig2.getInstance().getBoolean("player_comment_function_switch_on", false)) {
                    if (GlobalConfig2.getInstance().getInt("player_comment_switch_status", -1) == 1 && !model.isForbidComment()) {
                        long duration = PlayStatistics.getInstance().getPlayDuration() / 1000L;
                        int initTime = ConfigManager.getInstance().getInt("kg_featured_comment_request_init_time", -1);
                        if (initTime >=0&&duration == initTime) {
                            commentLayer.bindVideo(model);
                        }
                    }
                }
            }
        }
        // Paster progress is updated while it plays, and the countdown ticks once per progress
        // callback.
        if (pasterAdView != null && pasterAdView.isPlaying()) {
            pasterAdView.updateProgress(currentPosition, totalDuration);
        }
        tickAdCountDown();
    }

    /**
     * Binds views once per inflation: the comment layer comes from its stub only outside
     * ad-supported styles, the silent and Wi-Fi views only when ad auto-play is enabled, and the
     * feed controls only in ad-supported styles.
     */
    @Override
    protected void initView() {
        super.initView();
        if (!isAdSupportedStyle()) {
            // A ViewStub can be inflated only once because it leaves its parent, so this method
            // must not run twice on the same layout.
            ViewStub stub = (ViewStub) findViewById(R.id.ui_player_comment_layer);
            commentParentLayer = (RelativeLayout) stub.inflate();
            commentLayer = new PlayerCommentController(commentParentLayer);
            commentLayer.setPlayer(this);
        }
        interactiveAwardLayer = (UiPlayerInteractiveAwardLayer) findViewById(R.id.ui_player_answer_interact_layer);
        interactiveAwardLayer.setPlayerUICooperation(this);
        audioPlayAnimImg = (ImageView) findViewById(R.id.ui_player_audio_anim_img);
        audioPlayAnimLayout = (FrameLayout) findViewById(R.id.ui_player_audio_anim_layout);
        recTypeText = (TextView) findViewById(R.id.debug_rec_type_tx);
        if(FeedUiConfig.isAdAutoPlayEnabled()) {
            silentIconView = (ImageView) findViewById(R.id.id_player_ad_silent_icon);
            wifiAutoPlayTipView = (TextView) findViewById(R.id.id_player_ad_wifi_auto_play_tip);
            silentIconView.setOnClickListener(this);
        }
        middleAdTipView = (TextView) findViewById(R.id.id_player_module_ad_middle_tip);

        if (isAdSupportedStyle()) {
            feedPlayCtrlArea = (ViewGroup) findViewById(R.id.id_feed_play_ctrl_area);
            roundCoverView = (RoundCoverView) findViewById(R.id.id_player_round_cover_view);
            verticalPauseButton = (ImageView) findViewById(R.id.id_feed_btn_vertical_pause);
            verticalPauseButton.setOnClickListener(this);
            refreshFeedLayout();
        }

        // Puts the silent icon and paster view in line with the current volume state before first
        // use.
        refreshVolumeState();

        // The screen-lock style turns off seeking and hides the whole comment area.
        if(getCurrentPlayStyle() == PlayStyle.ScreenLock){
            gestureLayer.setEnableSeek(false);
            View commentParentLayer = findViewById(R.id.ui_player_comment_parent_layer);
            if(commentParentLayer != null) commentParentLayer.setVisibility(View.GONE);
        }
    }

    /**
     * A prefix ad is requested only when no video is loaded and the active video has an id; the
     * play source is -1 without a logic manager.
     */
    @Override
    public void triggerCard() {
        PlayDataCenter playDataCenter = getCurrentPlayDataCenter();
        if (!PlayerUiLogicManager.isVideoLoaded(playDataCenter)) {
            VideoModel videoModel = playDataCenter != null ? playDataCenter.getActiveVideo() : null;
            if (videoModel == null || TextUtils.isEmpty(videoModel.getVideoId())) {
                return;
            } else {
                adRequestController.requestPrefixAd(videoModel.getVideoId(), videoModel.getTopicId(), uiLogicManager != null ? uiLogicManager.getPlaySource() : -1);
            }
        }
    }

    /**
     * Suffix ads are requested only when the display-window policy allows and the active video has
     * an id while no video is loaded.
     */
    @Override
    public void showSecondAd() {
        if (PasterAdPolicy.canShowDisplayWindow()) {
            PlayDataCenter playDataCenter = getCurrentPlayDataCenter();
            VideoModel videoModel = playDataCenter != null ? playDataCenter.getActiveVideo() : null;
            if (!PlayerUiLogicManager.isVideoLoaded(playDataCenter) && videoModel != null && !TextUtils.isEmpty(videoModel.getVideoId())) {
                adRequestController.requestSuffixAds(videoModel.getVideoId(), videoModel.getTopicId(), uiLogicManager != null ? uiLogicManager.getPlaySource() : -1);
            }
        }
    }

    /**
     * Gated by the suffix-paster policy, but it requests a middle ad, passing the context only
     * when it is an Activity.
     */
    @Override
    public void showWheel() {
        if (PasterAdPolicy.canShowSuffixPaster()) {
            PlayDataCenter playDataCenter = getCurrentPlayData();
            if (!PlayerUiLogicManager.isVideoLoaded(playDataCenter)) {
                VideoModel mVideoModel = playDataCenter != null ? playDataCenter.getActiveVideo() : null;
                if (DebugLog.isDebug()) {
                    DebugLog.d("PlayerUiNativeImpl", "onSuffixAdCanRequest videoModel : " + (mVideoModel == null ? "null" : mVideoModel.getVideoId()));
                }
                if (mVideoModel == null || TextUtils.isEmpty(mVideoModel.getVideoId())) {
                    return;
                } else {
                    Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
                    int pageIndex = uiLogicManager != null ? uiLogicManager.getPlaySource() : -1;
                    adRequestController.requestMiddleAd(mVideoModel.getVideoId(), mVideoModel.getTopicId(), pageIndex, activity);
                }
            }
        }
    }

    /**
     * Prepares the paster view, sets it full screen only on square pages and then initialises it;
     * nothing happens before a paster view is inflated.
     */
    @Override
    public void onShowTip() {
        if (pasterAdView != null) {
            pasterAdView.prepare();
            pasterAdView.setFullScreen(isSquarePageDef(getPlayPageDef()));
            pasterAdView.init();
        }
    }

    /**
     * Gated by the middle-paster policy, but it requests a card-banner ad for the active video.
     */
    @Override
    public void showMiddleAd() {
        if (PasterAdPolicy.canShowMiddlePaster()) {
            PlayDataCenter playDataCenter = getCurrentPlayData();
            if (!PlayerUiLogicManager.isVideoLoaded(playDataCenter)) {
                VideoModel mVideoModel = playDataCenter != null ? playDataCenter.getActiveVideo() : null;
                if (mVideoModel == null || TextUtils.isEmpty(mVideoModel.getVideoId())) {
                    return;
                } else {
                    Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
                    int pageIndex = uiLogicManager != null ? uiLogicManager.getPlaySource() : -1;
                    adRequestController.requestCardBannerAd(mVideoModel.getVideoId(), mVideoModel.getTopicId(), pageIndex, activity);
                }
            }
        }
    }

    /**
     * True exactly while the paster view is playing; across this class that state is treated like
     * abnormal content.
     */
    @Override
    public boolean isPrepared() {
        return pasterAdView != null && pasterAdView.isPlaying();
    }

    @Override
    public void showCardBanner(boolean isLocked) {
        // The first card banner and the wheel cards after it use separate banner policies.
        boolean isNeedPlay = isLocked ? PasterAdPolicy.canShowCardBanner() : PasterAdPolicy.canShowCardWheelBanner();
        if (isNeedPlay) {
            PlayDataCenter playDataCenter = getCurrentPlayData();
            VideoModel mVideoModel = playDataCenter != null ? playDataCenter.getActiveVideo() : null;
            if (!PlayerUiLogicManager.isVideoLoaded(playDataCenter) && mVideoModel != null && !TextUtils.isEmpty(mVideoModel.getVideoId())) {
                // A card banner is not requested while ad requests are blocked or a task red packet
                // is showing.
                if (uiLogicManager != null && !uiLogicManager.isTipShowing() && !taskController.hasTaskRedPacketTask()) {
                    Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
                    adRequestController.requestWheelAd(mVideoModel.getVideoId(), mVideoModel.getTopicId(), uiLogicManager != null ? uiLogicManager.getPlaySource() : -1, isLocked, activity);
                }
            }
        }
    }

    /**
     * Requests a screen wheel ad under its own banner policy, with the same loaded-video and id
     * checks as the card banner.
     */
    @Override
    public void showScreenCardBanner() {
        if (PasterAdPolicy.canShowScreenCardWheelBanner()) {
            PlayDataCenter playDataCenter = getCurrentPlayData();
            VideoModel mVideoModel = playDataCenter != null ? playDataCenter.getActiveVideo() : null;
            if (!PlayerUiLogicManager.isVideoLoaded(playDataCenter) && mVideoModel != null && !TextUtils.isEmpty(mVideoModel.getVideoId())) {
                Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
                adRequestController.requestScreenWheelAd(mVideoModel.getVideoId(), mVideoModel.getTopicId(), uiLogicManager != null ? uiLogicManager.getPlaySource() : -1, activity);
            }
        }
    }

    /**
     * Besides answering, a true result dispatches card_banner_can_display, so each true call sends
     * the event again; true needs no loaded video, an active id, a mediator and a finished loader.
     */
    @Override
    public boolean isCardPlaying() {
        PlayDataCenter playDataCenter = getCurrentPlayData();
        VideoModel mVideoModel = playDataCenter != null ? playDataCenter.getActiveVideo() : null;
        if (!PlayerUiLogicManager.isVideoLoaded(playDataCenter) && mVideoModel != null && !TextUtils.isEmpty(mVideoModel.getVideoId())) {
            if (mediator != null && adRequestController.getFinished()) {
                if (mediator != null) {
                    mediator.dispatchEvent(EventMessageType.card_banner_can_display, null);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Square playback is allowed only when the logic manager reports view status mode 1.
     */
    @Override
    public boolean isSquareAllowed() {
        return uiLogicManager != null && uiLogicManager.getViewStatusMode() == 1;
    }


    /**
     * A restart releases the middle ad view so its state does not carry over.
     */
    @Override
    protected void onRestartRequested() {
        if (middleAdView != null) {
            middleAdView.release();
        }
    }

    /**
     * Short-circuit evaluation calls prepareAd only when both views exist; otherwise false is
     * returned without side effects.
     */
    @Override
    public boolean isCardRequesting() {
        return pasterAdView != null && middleAdView != null && middleAdView.prepareAd();
    }

    /**
     * Skipped for screen lock or while an ad video is loaded. buildSearchTip(true) returns a tip
     * only once per video until the next play start, and the appended keyword is coloured: with a
     * 5-character prefix and tip "abc", the span covers characters 5 to 8.
     */
    @Override
    public void showNameSearch() {
        if (uiLogicManager.getPlayStyle() == PlayStyle.ScreenLock) {
            return;
        }

        if (!isCurrentPlayAd() && isShowSearchTip()) {
            String tip = buildSearchTip(true);
            if (!TextUtils.isEmpty(tip)) {
                ensureSearchTipView();
                if (searchVideoTipArea != null) {
                    String text = getResources().getString(R.string.player_module_video_search_tip);
                    String keyword = text + tip;
                    SpannableString span = new SpannableString(keyword);
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FD415F)), text.length(), keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    searchVideoTipText.setText(span);
                    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
                    searchVideoTipArea.startAnimation(anim);
                    searchVideoTipArea.setVisibility(View.VISIBLE);
                    reportTipEvent(recommendSearchVideoTag, tip, false);
                }
            }
        }
    }

    /**
     * The channel tip needs the head navigation enabled, a statistic source other than 77 and a
     * topic id; the show is reported with the video name.
     */
    @Override
    public void showCard() {
        if (uiLogicManager.getPlayStyle() == PlayStyle.ScreenLock) {
            return;
        }
        VideoModel model = getVideoModel();
        if (model != null && ChannelHelper.isHeadNavEnabled()
                && model.getStatisticFromSource() != 77
                && !TextUtils.isEmpty(model.getTopicId())) {
            ensureChannelTipView();
            if (channelVideoTipArea != null) {
                String tip = getResources().getString(R.string.player_module_channel_video_tip);
                channelVideoTipText.setText(tip);
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
                channelVideoTipArea.startAnimation(anim);
                channelVideoTipArea.setVisibility(View.VISIBLE);
                reportTipEvent(userChannelTag, model.getVideoName(), false);
            }
        }
    }

    /**
     * Offered only on the Square style with play source 0 for a topic video that is in a playlist
     * or comes from origin 1 or 31, when the user is not verified or not yet subscribed.
     */
    @Override
    public void showWheelAd() {
        if (uiLogicManager.getPlayStyle() == PlayStyle.Square && uiLogicManager.getPlaySource() == 0) {
            VideoModel model = getVideoModel();
            if (model != null
                    && !TextUtils.isEmpty(model.getTopicId())
                    && model.getBbMediaItem() != null
                    && (model.getBbMediaItem().getIsPlayListVideo()
                    || model.getStatisticOriginFromSource() == 1
                    || model.getStatisticOriginFromSource() == 31)
                    && (!KgUserInfo.getInstance().isVerified() || (model.getBbMediaItem().getBbMediaRelation() != null && !model.getBbMediaItem().getBbMediaRelation().isSubscribed()))) {
                ensureChannelFollowTipView();
                if (channelFollowTipArea != null) {
                    // The fixed title string is inserted into the subscribe prompt resource.
                    String title = "自频道";
                    channelFollowTipText.setText(getContext().getString(R.string.bb_user_channel_subcribe_in_player, title));
                    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
                    channelFollowTipArea.startAnimation(anim);
                    channelFollowTipArea.setVisibility(View.VISIBLE);
                    StatisticsReporter.getInstance().reportFollowTopicButtonShow(model.getBbMediaItem());
                    Handler handler = uiLogicManager != null ? uiLogicManager.getHandler() : null;
                    if (handler != null) {
                        // The hide runnable is tagged with the follow-tip token so
                        // hideChannelFollowTipView can remove it when the tip is closed earlier.
                        Message msg = Message.obtain(handler, new Runnable() {
                            @Override
                            public void run() {
                                hideChannelFollowTipView(true);
                            }
                        });
                        msg.obj = hideChannelFollowTipMsgToken;
                        // The display time has a 5-second floor: a configured 3 hides after 5000
                        // ms, a configured 8 after 8000 ms.
                        handler.sendMessageDelayed(msg, Math.max(ChannelHelper.getChannelDisplayTime(), 5) * 1000);
                    }
                }
            }
        }
    }

    /**
     * Orientation is passed to the award layer after the base handling.
     */
    @Override
    protected void onOrientationChanged(boolean isPortrait) {
        super.onOrientationChanged(isPortrait);
        if (interactiveAwardLayer != null) {
            interactiveAwardLayer.onOrientationChanged(isPortrait);
        }
    }


    /**
     * Skipped while the paster plays or content is abnormal. Comments resume on square pages and
     * pause elsewhere; scrolling comments show on square pages or in UI orientation, unless a
     * corner or display-window ad is visible, which returns early and leaves visibility as it is.
     */
    @Override
    protected void updateGestureResponse() {
        super.updateGestureResponse();
        boolean isPlayErrorUI = isPrepared() || !PlayerUiLogicManager.isPlayContentNormal(getCurrentPlayData());
        if (isPlayErrorUI) return;
        if (commentLayer != null && commentLayer.hasComments()) {
            if (isSquarePageDef(getPlayPageDef())) {
                commentLayer.resume();
            } else {
                commentLayer.pause();
            }
        }
        if (commentScrollController != null) {
            if (isSquarePageDef(getPlayPageDef()) || getUiScreenOrientation()) {
                if ((cornerAdView != null && cornerAdView.isAdVisible())
                        || (displayWindowAdView != null && displayWindowAdView.isAdVisible())) {
                    return;
                }
                commentScrollController.setCommentVisible(true);
            } else {
                commentScrollController.setCommentVisible(false);
            }
        }
    }

    /**
     * On ad pages only isEnable false while playing with no tip shown, or while loading, posts a
     * user event carrying the play style ordinal; && binds tighter, so playing with a tip shown
     * and no loading is ignored.
     */
    @Override
    public void setLoadingVisible(boolean isEnable) {
        if (uiLogicManager != null) {
            if (isAdAllowedAtPage(getCurrentPlayData(), getPlayPageDef())) {
                boolean isPlaying = uiLogicManager.isPlayingNow();
                boolean isLoading = playerTipLayer != null && ((UiPlayerTipLayer)playerTipLayer).isLoadingShown();
                boolean isSuccess = playerTipLayer != null && ((UiPlayerTipLayer)playerTipLayer).isShown();
                if (!isEnable && (isPlaying && !isSuccess || isLoading)) {
                    UserEventInPlayer event = new UserEventInPlayer(1);
                    event.setParam(uiLogicManager.getPlayStyle().ordinal());
                    EventBus.getDefault().post(event);
                } else if (DebugLog.isDebug()) {
                    DebugLog.w("PlayerUiNativeImpl", "ignore doSingleTap event for ad");
                }
            } else if (!isShowSearchTipEnabled() && isEnable) {
                if (interactiveAwardLayer != null && interactiveAwardLayer.isShowingAward()) {
                    interactiveAwardLayer.dismissAward();
                } else {
                    uiLogicManager.showControllerView(5, tileController.getVisibility() == View.VISIBLE);
                }
            }
        }
    }

    /**
     * A null video shows nothing; otherwise the dialog is scheduled by showInteractiveDialog.
     */
    @Override
    public void showRedPacket(int awardType, VideoModel videoModel, PlayerInteractiveRedpacketBean data) {
        if (videoModel != null) {
            showInteractiveDialog(awardType, videoModel, data);
        }
    }

    @Override
    public void showShareDialog(int awardType, String title, String text, String taskId, InteractiveAwardManager.SubmitCallback submitCallback) {
        forwardInteractiveEvent(awardType, title, text, taskId, submitCallback);
    }


    /**
     * A view-status change re-runs the tip with caller id 2, which only toggles visibility,
     * refreshes the feed layout and unmutes a pending auto-play ad off square pages. The award
     * layer always gets the event, and the paster view only while it plays.
     */
    @Override
    protected void onUiEvent(EventMessageType eventId, PlayerEventData data) {
        super.onUiEvent(eventId, data);
        if (eventId == EventMessageType.user_changePlayerViewStatus) {
            updateWifiAutoPlayTip(2);
            refreshFeedLayout();
            if (displayWindowAdView != null && uiLogicManager != null) {
                displayWindowAdView.setPlayViewStatusInListView(uiLogicManager.getViewStatusMode() == 1);
            }
            if(FeedUiConfig.isAdAutoPlayEnabled()&&uiLogicManager != null){
                PlayDataCenter playData = getCurrentPlayData();
                if (playData != null && this.isCurrentPlayAd() && !isSquarePageDef(getPlayPageDef()) &&playData.shouldAutoPlayAd()&&!playData.isAutoPlayAdConsumed()) {
                    uiLogicManager.setMute(false);
                    refreshVolumeState();
                }
            }
        } else if (eventId == EventMessageType.user_VoiceKeyEvent) {
            refreshSilentState();
        } else if (eventId == EventMessageType.outer_generalChannel) {
        }
        if (interactiveAwardLayer != null) {
            interactiveAwardLayer.onPlayerEvent(eventId, data);
        }
        if (pasterAdView != null && pasterAdView.isPlaying()) {
            pasterAdView.onPlayerEvent(eventId, data);
        }
    }

    /**
     * The vertical pause button shows the pause image while playing and the play image otherwise.
     */
    @Override
    protected void updatePlayBtnImage(boolean animate, boolean isPlaying) {
        super.updatePlayBtnImage(animate, isPlaying);
        if (verticalPauseButton != null) {
            if (isPlaying) {
                verticalPauseButton.setImageResource(R.drawable.bb_friends_feed_player_pause_btn_selector);
            } else {
                verticalPauseButton.setImageResource(R.drawable.bb_friends_feed_player_play_btn_selector);
            }
        }

    }

    private boolean isCurrentPlayAd() {
        return PlayerUiLogicManager.isVideoLoaded(getCurrentPlayData());
    }

    //可使用播放器UI广告view的页面
    public static boolean isAdAllowedAtPage(PlayDataCenter videoPlayDataCenter, int pageIndex) {
        int listenerState = NotificationGuideManager.getInstance().getListenerState(pageIndex);
        boolean isAuthorizedState = listenerState == 1
                || listenerState == 3;
        return PlayerUiLogicManager.isVideoLoaded(videoPlayDataCenter) && isAuthorizedState;
    }

    /**
     * Both checks are needed: an ad-supported style and a square page.
     */
    private boolean isShowSearchTipEnabled() {
        return isAdSupportedStyle() && isSquarePageDef(getPlayPageDef());
    }

    /**
     * Reads the play style from the logic manager, so it requires uiLogicManager to be set.
     */
    private boolean isAdSupportedStyle() {
        return uiLogicManager.getPlayStyle() != PlayStyle.ScreenLock && FeedUiConfig.isFeedStyleEnabled();
    }

    //广场tab
    public static boolean isSquarePageDef(int pageDef) {
        int listenerState = NotificationGuideManager.getInstance().getListenerState(pageDef);
        return listenerState == 1;
    }

    /**
     * Shows the feed controls and skinned cover only when search tips are enabled; a playing
     * paster view is muted on square pages while the loading view is visible.
     */
    private void refreshFeedLayout() {
        if (feedPlayCtrlArea != null) {
            if (isShowSearchTipEnabled()) {
                feedPlayCtrlArea.setVisibility(View.VISIBLE);
                roundCoverView.setVisibility(View.VISIBLE);
                SkinManager.with(roundCoverView).addViewAttrs("view_draw_paint_color", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(false);
            } else {
                feedPlayCtrlArea.setVisibility(View.GONE);
                roundCoverView.setVisibility(View.GONE);
            }
        }
        if (pasterAdView != null && pasterAdView.isPlaying()) {
            pasterAdView.setMuted(isSquarePageDef(getPlayPageDef()) && loadingView.getVisibility() == View.VISIBLE);
            pasterAdView.setFullScreen(isSquarePageDef(getPlayPageDef()));
        }

        if(isAdSupportedStyle()){
            // The tag caches the loading view's current position, so layout rules change only when
            // switching between rightBottom and center.
            Object progressBarSate = loadingView.getTag(R.id.player_tip_layer_progress_bar_position);
            if(isSquarePageDef(getPlayPageDef())) {
                if(!TextUtils.equals(String.valueOf(progressBarSate), "rightBottom")){
                    loadingView.setTag(R.id.player_tip_layer_progress_bar_position, "rightBottom");
                    loadingDrawable.setPosition(1);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
                    // Adding a rule with subject 0 clears it, which removes centring before the
                    // view is pinned to the bottom right.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Setting the drawable to null and back makes the image view take the drawable
                    // again after its position change.
                    loadingView.setImageDrawable(null);
                    loadingView.setImageDrawable(loadingDrawable);
                }
            }else{
                if(!TextUtils.equals(String.valueOf(progressBarSate), "center")){
                    loadingView.setTag(R.id.player_tip_layer_progress_bar_position, "center");
                    loadingDrawable.setPosition(0);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    loadingView.setImageDrawable(null);
                    loadingView.setImageDrawable(loadingDrawable);
                }
            }
        }

    }

    /**
     * Cancelling an Animator also calls onAnimationEnd, so this hides the tip and restores its
     * alpha as well.
     */
    private void cancelWifiTipAnim() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
    }

    /**
     * Fades the tip from alpha 1 to 0 over 1000 ms; at the end it is hidden and alpha is set back
     * to 1 for its next showing.
     */
    private void startWifiTipAnim() {
        if (wifiAutoPlayTipView != null) {
            alphaAnimator = ObjectAnimator.ofFloat(wifiAutoPlayTipView, "alpha", 1f, 0f);
            alphaAnimator.setDuration(1000);
            alphaAnimator.setInterpolator(new FastOutSlowInInterpolator());
            alphaAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    wifiAutoPlayTipView.setVisibility(View.GONE);
                    wifiAutoPlayTipView.setAlpha(1f);
                }
            });
            alphaAnimator.start();
        }
    }

    /**
     * Media type 2 on the active video marks the audio presentation used by the animation methods.
     */
    private boolean isAudioPlayType() {
        PlayDataCenter playdata = getCurrentPlayData();
        return playdata != null && playdata.getActiveVideo() != null && playdata.getActiveVideo().getMediaType() == 2;
    }

    /**
     * The paster view is re-prepared, then the icon takes the controller's silent state.
     */
    @Override
    protected void refreshVolumeState() {
        if (pasterAdView != null) {
            pasterAdView.prepare();
        }
        updateSilentIcon(VolumeController.getInstance().isSilent());
    }

    //isSilent 需要修改成的状态
    private void updateSilentIcon(boolean isSilent) {
        // The image is changed only when no Boolean tag exists yet or the state differs; the tag
        // then records the shown state for onViewClick.
        if (silentIconView != null && (!(silentIconView.getTag() instanceof Boolean) || (Boolean) silentIconView.getTag() != isSilent)) {
            silentIconView.setImageResource(isSilent ? R.drawable.kk_player_square_volume_close_selector : R.drawable.kk_player_square_volume_open_selector);
            silentIconView.setTag(isSilent);
        }
    }

    //Wifi 自动播放提示的展示时长（毫秒）
    private static int adVideoWifiViewTime = 3 * 1000;
    /**
     * The countdown starts from this value, so the tip shows five numbers before the middle ad is
     * prepared.
     */
    private static final int AD_COUNT_DOWN_DISPLAY_TIME = 5;

    /**
     * Posts the dialog 500 ms later under the reward token so onBecomeVisibleUi can cancel it.
     * Type 20 opens the award dialog, types 21 to 25 open the result dialog and other types show
     * nothing; dialog callbacks call back in with a new type, chaining open to result.
     */
    public void showInteractiveDialog(int awardType, final VideoModel videoModel, final PlayerInteractiveRedpacketBean redpacketBean) {
        if (uiLogicManager == null || uiLogicManager.getHandler() == null) {
            return;
        }
        // The activity is captured now and checked again when the runnable runs, since it may
        // finish during the delay; it is cast to FragmentActivity.
        Activity mActivity = getActivity();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing() || videoModel == null) {
                    return;
                }
                if (awardType == 20) {
                    //开奖
                    FragmentManager manager = ((FragmentActivity) mActivity).getSupportFragmentManager();
                    Fragment fragment = manager.findFragmentByTag("PlayerInteractiveAwardOpenDialog");
                    // A dialog with the same tag that is already visible blocks a second one.
                    if (!(fragment != null && fragment.isVisible())) {
                        PlayerInteractiveAwardOpenDialog dialog = new PlayerInteractiveAwardOpenDialog();
                        dialog.setData(videoModel, redpacketBean);
                        dialog.setOnAwardListener(new PlayerInteractiveAwardOpenDialog.OnAwardListener() {
                            @Override
                            public void onAwardTypeChanged(int awardType, VideoModel videoModel, PlayerInteractiveRedpacketBean redpacketBean) {
                                showInteractiveDialog(awardType, videoModel, redpacketBean);
                            }
                        });
                        dialog.show(manager, "PlayerInteractiveAwardOpenDialog");
                        if (redpacketBean != null) {
                            StatisticsReporter.getInstance().reportInteractPageShow(videoModel.getVideoId(), videoModel.getMediaType(), videoModel.getCardUiType(), videoModel.getUserId(), redpacketBean.getAwardTime(), 3);
                        }
                    }
                } else if (awardType == 21
                        || awardType == 25
                        || awardType == 22
                        || awardType == 23
                        || awardType == 24) {
                    //开奖结果
                    FragmentManager manager = ((FragmentActivity) mActivity).getSupportFragmentManager();
                    Fragment fragment = manager.findFragmentByTag("PlayerInteractiveAwardResultDialog");
                    if (!(fragment != null && fragment.isVisible())) {
                        PlayerInteractiveAwardResultDialog dialog = new PlayerInteractiveAwardResultDialog();
                        dialog.setData(awardType, videoModel, redpacketBean);
                        dialog.setOnResultListener(new PlayerInteractiveAwardResultDialog.OnResultListener() {
                            @Override
                            public void onShareClick(int resultType) {
                                if (uiLogicManager != null) {
                                    // The share call passes the award time plus 600 and reads
                                    // redpacketBean without a null check.
                                    uiLogicManager.showShareDialog(mActivity, videoModel, resultType, redpacketBean.getAwardTime() + 600);
                                }
                            }

                            @Override
                            public void onAwardTypeChanged(int awardType, VideoModel videoModel, PlayerInteractiveRedpacketBean redpacketBean) {
                                showInteractiveDialog(awardType, videoModel, redpacketBean);
                            }
                        });
                        dialog.show(manager, "PlayerInteractiveAwardResultDialog");
                        // Showing the result marks the red packet done in the controller so it is
                        // not offered again.
                        if (playerInteractiveController != null && redpacketBean != null) {
                            playerInteractiveController.markRedpacketDone(redpacketBean.getRedpacketId());
                        }
                        if (redpacketBean != null) {
                            StatisticsReporter.getInstance().reportInteractPageShow(videoModel.getVideoId(), videoModel.getMediaType(), videoModel.getCardUiType(), videoModel.getUserId(), redpacketBean.getAwardTime(), 4);
                        }
                    }
                }
            }
        };
        Message msg = Message.obtain(uiLogicManager.getHandler(), runnable);
        msg.obj = rewardDialogMsgToken;
        uiLogicManager.getHandler().sendMessageDelayed(msg, 500);
    }

    /**
     * Auto-play of the next video is blocked on search-tip pages and while either award dialog is
     * visible.
     */
    @Override
    public boolean isAutoPlayNextDisabled() {
        if (isShowSearchTipEnabled()) return true;
        if (getActivity() != null) {
            FragmentManager manager = ((FragmentActivity) getActivity()).getSupportFragmentManager();
            if (manager != null) {
                //开奖
                Fragment fragment = manager.findFragmentByTag("PlayerInteractiveAwardOpenDialog");
                if (fragment != null && fragment.isVisible()) {
                    return true;
                }
                //开奖结果
                fragment = manager.findFragmentByTag("PlayerInteractiveAwardResultDialog");
                if (fragment != null && fragment.isVisible()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Without a controller the option is dropped and the callback is not called.
     */
    public void forwardInteractiveEvent(int type, String tag, String action, String param, InteractiveAwardManager.SubmitCallback submitCallback) {
        if (playerInteractiveController != null) {
            playerInteractiveController.submitOption(type, tag, action, param, submitCallback);
        }
    }

    /**
     * The interactive layer is allowed only when the logic manager's view status reports full
     * screen.
     */
    @Override
    public boolean isInteractiveLayerAllowed() {
        return uiLogicManager != null && uiLogicManager.getViewStatus() != null && uiLogicManager.getViewStatus().isFullScreen();
    }

    /**
     * Needs both the scroll controller and mediator; the card event type is chosen from the
     * support flag and carries the comment.
     */
    @Override
    public void onCommentSupport(CommentBean commentBean, boolean support) {
        if (commentScrollController != null && mediator != null) {
            CardEventParams cardEvent = new CardEventParams(support ? CardEvent.COMMENT_SUPPORT : CardEvent.COMMENT_CANCEL_SUPPORT);
            cardEvent.setComment(commentBean);
            PlayerEventData eventData = new PlayerEventData();
            eventData.setPayload(cardEvent);
            mediator.dispatchEvent(EventMessageType.comment_support_action, eventData);
        }
    }

    /**
     * A showing ad hides the scrolling comments; onAdHide restores them under the same rule used
     * in updateGestureResponse.
     */
    @Override
    public void onAdShow() {
        if (commentScrollController != null) {
            commentScrollController.setCommentVisible(false);
        }
    }

    @Override
    public void onAdHide() {
        if (commentScrollController != null && (isSquarePageDef(getPlayPageDef()) || getUiScreenOrientation())) {
            commentScrollController.setCommentVisible(true);
        }
    }

    /**
     * The ad list is forwarded to the mediator as the payload of a display-window event.
     */
    @Override
    public void onAdListLoaded(List<AdBean> ads) {
        if (mediator != null) {
            PlayerEventData eventData = new PlayerEventData();
            eventData.setPayload(ads);
            mediator.dispatchEvent(EventMessageType.display_window_list_ad_can_display, eventData);
        }
    }

    /**
     * Playback is allowed while the paster ad plays or the content is normal.
     */
    @Override
    protected boolean canPlay() {
        return isPrepared() || PlayerUiLogicManager.isPlayContentNormal(getCurrentPlayData());
    }

    /**
     * Creative type 1 preloads the logo image; type 2 downloads the ad and saves one pre-cache
     * request holding its creative id and video URL. Either type is stored on the active video as
     * its middle ad before the paster and middle views are ensured and given the ad.
     */
    @Override
    public void onAdClick(@NonNull AdBean ad) {
        if (ad != null && uiLogicManager != null) {
            if (ad.getCreative_type() == 1) {
                String url = ad.getLogo();
                ImageLoader2.getInstance().preloadImage(AppContextHolder.getContext(), url);
            } else if (ad.getCreative_type() == 2) {
                VideoDownloadHelper.downloadAd(getContext(), ad);
                if (DebugLog.isDebug()) {
                    DebugLog.d("PlayerUiNativeImpl", "use c preCache for ad");
                }
                PreCacheRequest req = new PreCacheRequest(0);
                req.setId(ad.getCreative_id());
                req.setUrl(ad.getVideo_url());
                List<PreCacheRequest> mRequests = new ArrayList<>();
                mRequests.add(req);
                CacheConfig.getInstance().saveRequests(mRequests);
            }
            PlayDataCenter playDataCenter = getCurrentPlayData();
            VideoModel mVideoModel = playDataCenter != null ? playDataCenter.getActiveVideo() : null;
            if ((ad.getCreative_type() == 1 || ad.getCreative_type() == 2) && mVideoModel != null) {
                mVideoModel.setMiddleAd(ad);
            }
            showMiddleAd(ad);
            middleAdView.setAdData(ad);
            onAdShown();
        }
    }

    /**
     * The load result is forwarded with the success flag and the ad as payload.
     */
    @Override
    public void onAdLoaded(@NonNull AdBean ad, boolean success) {
        if (mediator != null) {
            PlayerEventData eventData = new PlayerEventData();
            eventData.setFlag(success);
            eventData.setPayload(ad);
            mediator.dispatchEvent(EventMessageType.card_banner_request_finish, eventData);
        }
    }

    private void onAdShown() {

    }

    /**
     * Only creative types 1 and 2 are handled. A prefix ad, or one that cannot show, is stored on
     * the active video; for a suffix, type 1 preloads the logo and type 2 downloads the video.
     */
    @Override
    public void onAdResult(boolean isPrefix, boolean isCanShow, @NonNull AdBean ad) {
        if (ad != null && uiLogicManager != null && (ad.getCreative_type() == 1 || ad.getCreative_type() == 2)) {
            if (isPrefix || !isCanShow) {
                int time2End = 0;
                if (PlayerLauncher.shouldPreCache()) {
                    AbsVideoView player = uiLogicManager != null ? uiLogicManager.getPlayer() : null;
                    // Remaining whole seconds: duration 60000 ms at position 56000 gives 4, which
                    // pre-caches; position 50000 gives 10, which only downloads. Without pre-cache
                    // support it stays 0 and never pre-caches.
                    time2End = player != null ? (player.getDuration() - player.getCurrentPosition()) / 1000 : 0;
                }
                PlayDataCenter playData = getCurrentPlayData();
                VideoModel model = playData != null ? playData.getActiveVideo() : null;
                if (model != null) {
                    if (isPrefix)
                        model.setPrefixAd(ad);
                    else
                        model.setSuffixAd(ad);
                }
                if (!isPrefix) {
                    if (ad.getCreative_type() == 1) {
                        String url = ad.getLogo();
                        ImageLoader2.getInstance().preloadImage(AppContextHolder.getContext(), url);
                    } else if (ad.getCreative_type() == 2) {
                        VideoDownloadHelper.downloadAd(getContext(), ad);
                        if (time2End > 0 && time2End <= 5) {
                            if (DebugLog.isDebug()) {
                                DebugLog.d("PlayerUiNativeImpl", "use c preCache for ad");
                            }
                            PreCacheRequest req = new PreCacheRequest(0);
                            req.setId(ad.getCreative_id());
                            req.setUrl(ad.getVideo_url());
                            List<PreCacheRequest> mRequests = new ArrayList<>();
                            mRequests.add(req);
                            CacheConfig.getInstance().saveRequests(mRequests);
                        }
                    }

                }
            }
            // The paster view is chosen or inflated in every handled case, but receives the ad
            // only when it can show.
            showPasterAd(ad);
            if (isCanShow) pasterAdView.setAdData(ad);
        }
    }


    /**
     * The corner view is inflated if needed and loads the given ad for the active video's id,
     * tagged with its statistic source; no id means no load.
     */
    @Override
    public void onAdClose(@NonNull AdBean ad) {
        if (uiLogicManager != null && ad != null) {
            ensureCornerAdView();
            PlayDataCenter playDataCenter = getCurrentPlayDataCenter();
            VideoModel mVideoModel = playDataCenter != null ? playDataCenter.getActiveVideo() : null;
            String video_id = null;
            if (mVideoModel != null) video_id = mVideoModel.getVideoId();
            if (!TextUtils.isEmpty(video_id)) {
                cornerAdView.setFromSource(mVideoModel.getStatisticFromSource());
                cornerAdView.loadAd(video_id, ad);
            }
        }
    }


    /**
     * The first ad is loaded into the display-window view and the whole list is kept on it, so a
     * non-empty list is required.
     */
    @Override
    public void onAdListReceived(@NonNull List<AdBean> ads) {
        if (uiLogicManager != null) {
            ensureDisplayWindowAdView();
            PlayDataCenter playDataCenter = getCurrentPlayDataCenter();
            VideoModel mVideoModel = playDataCenter != null ? playDataCenter.getActiveVideo() : null;
            String video_id = null;
            if (mVideoModel != null) video_id = mVideoModel.getVideoId();
            if (!TextUtils.isEmpty(video_id)) {
                displayWindowAdView.setPlayViewStatusInListView(uiLogicManager.getViewStatusMode() == 1);
                displayWindowAdView.setFromSource(mVideoModel.getStatisticFromSource());
                displayWindowAdView.loadAd(video_id, ads.get(0));
                displayWindowAdView.setBbCommonAdBeans(ads);
            }
        }
    }

    /**
     * Inflated once from its stub and set up with the current play style, play source and this
     * view as listener.
     */
    private void ensureCornerAdView() {
        if (cornerAdView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.id_player_module_ad_corner_stub);
            cornerAdView = (CornerAdView) stub.inflate();
            cornerAdView.setPlayStyle(uiLogicManager.getPlayStyle());
            cornerAdView.setPageDef(uiLogicManager.getPlaySource());
            cornerAdView.setOnCornerAdChangeListener(this);
        }
    }

    private void ensureDisplayWindowAdView() {
        if (displayWindowAdView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.id_player_module_ad_display_window_stub);
            displayWindowAdView = (DisplayWindowCornerAdview) stub.inflate();
            displayWindowAdView.setPlayStyle(uiLogicManager.getPlayStyle());
            displayWindowAdView.setPageDef(uiLogicManager.getPlaySource());
            displayWindowAdView.setOnCornerAdChangeListener(this);
        }
    }

    /**
     * The paster view is ensured first so the middle view is linked to the paster view chosen for
     * this ad.
     */
    private void showMiddleAd(AdBean ad) {
        showPasterAd(ad);
        if (middleAdView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.id_player_module_ad_middle_stub);
            if (stub != null) {
                middleAdView = (MiddleAdView) stub.inflate();
                middleAdView.setIPlayerCooperationListener(this);
            }
        }
        middleAdView.setAdController(pasterAdView);
    }

    /**
     * The stub is chosen by the third-party SDK ad type, 6 or 11, else the default stub. Views are
     * cached by stub id because each stub inflates only once; pasterAdView then switches to the
     * cached or newly inflated view.
     */
    private void showPasterAd(AdBean ad) {
        int pasterAdViewID = R.id.id_player_module_ad_paster_stub;
        if (ad.getThridSdkAdBean() != null && ad.getThridSdkAdBean().getSdkAdType() == 6) {
            pasterAdViewID = R.id.id_player_module_gdt_ad_paster_stub;
        } else if (ad.getThridSdkAdBean() != null && ad.getThridSdkAdBean().getSdkAdType() == 11) {
            pasterAdViewID = R.id.id_player_module_tt_ad_paster_stub;
        }

        pasterAdView = pasterAdViews.get(pasterAdViewID);
        if (pasterAdView == null) {
            ViewStub stub = (ViewStub) findViewById(pasterAdViewID);
            if (stub != null) {
                pasterAdView = (PasterAdView) stub.inflate();
                pasterAdView.setPlayStyle(uiLogicManager.getPlayStyle());
                pasterAdView.setPageDef(uiLogicManager.getPlaySource());
                pasterAdView.setIPlayerCooperationListener(this);
                pasterAdViews.put(pasterAdViewID, pasterAdView);
            }
        }
    }

    /**
     * Keyed by ViewStub id, holding each paster view inflated so far.
     */
    private SparseArray<PasterAdView> pasterAdViews = new SparseArray<>();

    private void ensureSearchTipView() {
        if (searchVideoTipArea == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.player_search_video_tip_area_stub);
            if (stub != null) {
                View view = stub.inflate();
                searchVideoTipArea = (ViewGroup) view.findViewById(R.id.player_search_video_tip_area);
                searchVideoTipText = (TextView) view.findViewById(R.id.player_search_video_tip_tx);
                // The tip text is limited to three fifths of the width: screen width in
                // ad-supported styles, window width otherwise, e.g. 1080 gives 648.
                searchVideoTipText.setMaxWidth((isAdSupportedStyle() ? ScreenUtils.getScreenWidth() : ScreenUtils.getWindowWidth()) * 3 / 5);
                searchVideoTipArea.setOnClickListener(this);
                ImageView closeImg = (ImageView) view.findViewById(R.id.player_search_video_tip_close_img);
                closeImg.setOnClickListener(this);
            }
        }
    }

    private void ensureChannelTipView() {
        if (channelVideoTipArea == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.player_channel_video_tip_area_stub);
            if (stub != null) {
                View view = stub.inflate();
                channelVideoTipArea = (ViewGroup) view.findViewById(R.id.player_channel_video_tip_area);
                channelVideoTipText = (TextView) view.findViewById(R.id.player_channel_video_tip_tx);
                channelVideoTipArea.setOnClickListener(this);
                ImageView closeImg = (ImageView) view.findViewById(R.id.player_channel_video_tip_close_img);
                closeImg.setOnClickListener(this);
            }
        }
    }

    /**
     * The follow tip has no close button here; tapping the area both hides it and triggers the
     * follow.
     */
    private void ensureChannelFollowTipView() {
        if (channelFollowTipArea == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.player_channel_follow_tip_area_stub);
            if (stub != null) {
                View view = stub.inflate();
                channelFollowTipText = (TextView) view.findViewById(R.id.player_channel_follow_tip_tx);
                channelFollowTipArea = (ViewGroup) view.findViewById(R.id.player_channel_follow_tip_area);
                channelFollowTipArea.setOnClickListener(this);
            }
        }
    }

    //withAnimation true 使用滑出动画 ，false 直接隐藏
    private void hideChannelTipView(boolean withAnimation) {
        // clearAnimation first stops an unfinished slide-in; only a visible tip is hidden, and
        // with animation it becomes GONE when the slide-out ends.
        if (channelVideoTipArea != null) {
            channelVideoTipArea.clearAnimation();
            if (channelVideoTipArea.getVisibility() == View.VISIBLE) {
                if (withAnimation) {
                    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            channelVideoTipArea.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    channelVideoTipArea.startAnimation(anim);
                } else {
                    channelVideoTipArea.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same steps as hideChannelTipView, applied to the search tip.
     */
    private void hideSearchTipView(boolean withAnimation) {
        if (searchVideoTipArea != null) {
            searchVideoTipArea.clearAnimation();
            if (searchVideoTipArea.getVisibility() == View.VISIBLE) {
                if (withAnimation) {
                    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            searchVideoTipArea.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    searchVideoTipArea.startAnimation(anim);
                } else {
                    searchVideoTipArea.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The pending auto-hide message is removed first, so a tip closed early is not animated out
     * again later.
     */
    private void hideChannelFollowTipView(boolean withAnimation) {
        Handler handler = uiLogicManager != null ? uiLogicManager.getHandler() : null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(hideChannelFollowTipMsgToken);
        }
        if (channelFollowTipArea != null) {
            channelFollowTipArea.clearAnimation();
            if (channelFollowTipArea.getVisibility() == View.VISIBLE) {
                if (withAnimation) {
                    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            channelFollowTipArea.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    channelFollowTipArea.startAnimation(anim);
                } else {
                    channelFollowTipArea.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns the active video of the current play data, or null when either is missing.
     */
    private VideoModel getVideoModel() {
        PlayDataCenter playDataCenter = getCurrentPlayData();
        VideoModel model = playDataCenter != null ? playDataCenter.getActiveVideo() : null;
        return model != null ? model : null;
    }

    /**
     * With flag false the title is returned without marking. With flag true it is returned only
     * when the video is unmarked, and the id is then marked so later calls return null until
     * onPlayStart unmarks it; an empty id gives null.
     */
    private String buildSearchTip(boolean flag) {
        PlayDataCenter playDataCenter = getCurrentPlayData();
        VideoModel model = playDataCenter != null ? playDataCenter.getActiveVideo() : null;
        String video_id = null;
        if (model != null) video_id = model.getVideoId();
        if (!TextUtils.isEmpty(video_id)) {
            if (!flag)
                return model.getRecommendSearchTitle();
            else if (!PlayerLauncher.hasFlag(video_id)) {
                String searchTip = model.getRecommendSearchTitle();
                PlayerLauncher.markFlag(video_id);
                return searchTip;
            }
        }
        return null;
    }

    /**
     * Defaults to true when there is no active video.
     */
    private boolean isShowSearchTip() {
        PlayDataCenter playDataCenter = getCurrentPlayData();
        VideoModel model = playDataCenter != null ? playDataCenter.getActiveVideo() : null;
        return model != null ? model.isShowSearchTip() : true;
    }

    /**
     * Sends the video id, tip text and computed watch type; the tag and tapped flag pick one of
     * four event names, and nothing is reported without a video id.
     */
    private void reportTipEvent(String tag, String text, boolean showTapped) {
        PlayDataCenter playDataCenter = getCurrentPlayData();
        VideoModel model = playDataCenter != null ? playDataCenter.getActiveVideo() : null;
        String video_id = null;
        if (model != null) video_id = model.getVideoId();
        if (!TextUtils.isEmpty(video_id)) {
            Map<String, String> params = new HashMap<>();
            params.put("vid", video_id);
            params.put("name", text);
            params.put("watchType", "" + PlayerUiLogicManager.getStatisticSource(getContext(), uiLogicManager.getPlayStyle(), uiLogicManager.getPlaySource()));
            if (showTapped) {
                StatisticsReporter.reportEventWithMap(TextUtils.equals(recommendSearchVideoTag, tag) ? "name_hint_click" : "topic_hint_click", params);
            } else
                StatisticsReporter.reportEventWithMap(TextUtils.equals(recommendSearchVideoTag, tag) ? "name_hint_show" : "topic_hint_show", params);
        }
    }
}
