/*
 * Builds and drives a primary video player for one page style: static factories choose a PlayStyle
 * and page id, and each instance owns an event bus, a play list, a view status and, once playVideo
 * runs, a PlayerModuleNativeImpl attached to the host PolyView. Host calls come in through the
 * PrimaryPlayerController methods and are mostly turned into numeric player commands or bus
 * dispatches. Player callbacks come back through PlayerHostBridge and EventAdapter and are relayed
 * to the host as named events on PlayerEventKeys. A lifecycle stage counter lets a newly attached
 * player catch up to the calls already made, and refreshContent releases everything at the end.
 * The video area height lives in shared fields written by updateContentSize, VideoAreaResizer and
 * the height animator.
 */
package com.daldevik.module.primaryplayer;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.text.TextUtils;
import android.view.ViewGroup;

import appcontext.AppContextHolder;
import app.config.GlobalConfig2;
import app.feed.ui.FeedUiConfig;
import statusbar.PageStatistics;
import screen.ScreenUtils;
import statusbar.StatusBarTinter;
import com.lanveto.push.PushClient;
import com.mirovex.v3.model.media.BbMediaItem;
import com.daldevik.facade.CommentPlayCache;
import com.daldevik.facade.PlayerModuleNativeImpl;
import com.daldevik.facade.PlayerUiLogicManager;
import com.daldevik.facade.PlayerViewStatus;
import com.daldevik.miniplayer.MiniPlayerController;
import com.daldevik.simpleplayer.Checkable;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.PlayerActivityV2;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.app.ui.card.CardEventHandler;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.index.base.BasePageHelper;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.logic.AutoPlayNextWorker;
import com.kg.v1.logic.LifeCycleMonitor;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.design.AbstractEventAdapter;
import com.kg.v1.player.design.DesignProvider;
import com.kg.v1.player.design.EventBusImpl;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerEventData;
import com.kg.v1.player.design.ProviderType;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.webview.WebViewLauncher;

import java.util.List;
import java.util.Locale;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.system.SystemProperty;

public class PlayerFactory implements PrimaryPlayerController {

    /**
     * Reason codes passed to updateContentSize. Every code recomputes the area heights, but only
     * PHASE_VIEW_BOUND (3) and PHASE_PLAYING (4) can start a height animation; 1, 2 and 5 never
     * do.
     */
    public static final int LOAD_REASON_START = 1;
    public static final int LOAD_REASON_PLAY = 2;
    public static final int PHASE_VIEW_BOUND = 3;
    public static final int PHASE_PLAYING = 4;
    public static final int PHASE_FLOATING = 5;

    /**
     * Static flag shared by every instance; clearReloadPending resets it to false.
     */
    public static boolean reloadPending = false;

    private static final String LOG_TAG = "PlayerModuleFacade";

    /**
     * 0 until attachPlayerImpl runs, then 1; refreshContent sets it back to 0. getCurrentState
     * returns it, and onScreenRotate acts only while it is 1.
     */
    private int viewUseState = 0;
    /**
     * Counts the lifecycle calls made so far, from 0 (none) through 1 to 5, and 6 after
     * refreshContent. attachPlayerImpl replays stages 1 to 5 onto a new player and replays nothing
     * at 6.
     */
    private int lifecycleStage = 0;

    private LifeCycleMonitor lifeCycleMonitor;
    private PrimaryPlayer playerImpl;
    private Context context;
    private PolyView contentView;
    private PlayStyle playStyle;

    private DesignProvider eventBus;
    private AbstractEventAdapter eventAdapter;
    private final int pageId;
    private PlayDataCenter playList;
    private PlayerViewStatus viewStatus;
    private PlayerPageCallback playerStatusListener;

    private PlayerEventKeys eventCallback;
    private int tabIndex;
    private Checkable checkable;
    private String schemeUrl;
    private PlayerHostBridge playerHost;
    /**
     * Height currently applied to the video area. Animation frames, the resizer and
     * updateContentSize all write it, and resolveStyleIndex reads it.
     */
    private int videoAreaHeight;
    /**
     * Target height that the area settles to: the height computed from the active video, or the
     * minimum video height. Expand animations run toward it.
     */
    private int videoAreaBaseHeight;
    /**
     * True only when live mode computed a positive height from the active video's dimensions.
     * expandBy and shrinkBy do nothing while it is false.
     */
    private boolean hasVideoSize = false;
    /**
     * The single running height animation. Both updateContentSize and
     * VideoAreaResizer.animateHeight cancel it before starting a new one, so two animations never
     * write the layout at once.
     */
    private ValueAnimator heightAnimator;
    private VideoAreaResizer videoAreaResizer;
    /**
     * Screen size as "widthxheight", compared in onResume to find out whether the screen
     * dimensions changed since the last check.
     */
    private String screenSizeKey;

    /**
     * Handed to each new PlayerModuleNativeImpl. The player uses it to query and notify the
     * factory, and most answers come from asking eventCallback with a named event and reading arg1
     * of the returned Message.
     */
    private class PlayerHostBridge implements PlaybackState {

        @Override
        public int getStateCode(int commandCode) {
            // Any unlisted command code answers 0.
            int result = 0;
            switch (commandCode) {
                // Code 136 only forwards "onComplete" to the host and answers 0.
                case 136:
                    if (null != eventCallback) {
                        eventCallback.onPlayerEventSimpleChannel("onComplete", 0, 0, null);
                    }
                    break;
                // Codes 134 and 135 step through the play list; Square style always answers 0
                // here, because both helpers skip it.
                case 134:
                    result = playNextInList();
                    break;
                case 135:
                    result = playPrevInList();
                    break;
                // Code 137 decides whether the next video may auto-play. Square or ScreenLock with
                // view status 1 answers 1, or -1 when the content view exists but is not shown;
                // any other case answers 1 only when the page callback allows it, otherwise 0.
                case 137:
                    if ((PlayStyle.Square == playStyle || PlayStyle.ScreenLock == playStyle)
                            && viewStatus.getPlayerViewStatus() == 1) {
                        result = 1;
                        if (contentView != null && !contentView.isShown()) {
                            result = -1;
                            if (DebugLog.isDebug()) {
                                DebugLog.w(LOG_TAG, "PlayerLogic",
                                        "ignore auto play,because current play ui has hidden");
                            }
                        }
                    } else {
                        if (null != playerStatusListener && playerStatusListener.allowAutoPlayNextVideo()) {
                            result = 1;
                        }
                    }
                    break;
                case 138:
                    // Code 138 recomputes the area size with PHASE_PLAYING, which animates only if
                    // no height animation is already running.
                    updateContentSize(PHASE_PLAYING);
                    break;
            }
            return result;
        }

        @Override
        public boolean isPaused() {
            Message message = null;
            if (null != eventCallback) {
                message = eventCallback.onPlayerEventSimpleChannel("cardBannerTaskRedPacketIsShowing", 0, 0, null);
            }
            // True only when the host returns a Message whose arg1 is 1; with no callback or a
            // null reply the answer is false.
            return !((null == message || message.arg1 != 1));
        }

        @Override
        public boolean isKeyEnabled(String param) {
            // The parameter travels in obj. With no callback, the local Message still has arg1 0,
            // so the answer is false.
            Message message = new Message();
            message.obj = param;
            if (null != eventCallback) {
                message = eventCallback.onPlayerEventSimpleChannel("cardBannerTaskRedPacketAllow", 0, 0, message);
            }
            return !((null == message || message.arg1 != 1));
        }

        @Override
        public boolean hasFlag(String source) {
            Message message = new Message();
            message.obj = source;
            if (null != eventCallback) {
                message = eventCallback.onPlayerEventSimpleChannel("allow_request_cardbanner_ad", 0, 0, message);
            }
            // Uses 200 in arg1 as its yes value, where the other two queries use 1.
            return (null != message && message.arg1 == 200);
        }

        @Override
        public PlayDataCenter getPlayer() {
            return getPlayDataCenter();
        }

        @Override
        public void setStateFlag(int currentTime, int totalTime) {
            if (null != eventCallback) {
                eventCallback.onPlayerEventSimpleChannel("onPlayProgressChange", currentTime, totalTime, null);
            }
        }

        @Override
        public boolean isAdShowing() {
            // Reports only whether a page callback is registered; isCommentVisible relies on this
            // in its landscape branch.
            return null != playerStatusListener;
        }

        @Override
        public void setVisibility(int status) {
            // Maps player status to host notices: 1 sends page status 2; 2 sends page status 3
            // plus "onPrepare"; 3 to 5 send "onError", "onStart" and "onPause"; 6 and 7 send
            // "onBuffer" with arg 1 and 0. Other values are ignored.
            switch (status) {
                case 1:
                    notifyStatusChange(2);
                    break;
                case 2:
                    notifyStatusChange(3);
                    if (null != eventCallback) {
                        eventCallback.onPlayerEventSimpleChannel("onPrepare", 0, 0, null);
                    }
                    break;
                case 3:
                    if (null != eventCallback) {
                        eventCallback.onPlayerEventSimpleChannel("onError", 0, 0, null);
                    }
                    break;
                case 4:
                    if (null != eventCallback) {
                        eventCallback.onPlayerEventSimpleChannel("onStart", 0, 0, null);
                    }
                    break;
                case 5:
                    if (null != eventCallback) {
                        eventCallback.onPlayerEventSimpleChannel("onPause", 0, 0, null);
                    }
                    break;
                case 6:
                    if (null != eventCallback) {
                        eventCallback.onPlayerEventSimpleChannel("onBuffer", 1, 0, null);
                    }
                    break;
                case 7:
                    if (null != eventCallback) {
                        eventCallback.onPlayerEventSimpleChannel("onBuffer", 0, 0, null);
                    }
                    break;
            }
        }
    }

    /**
     * Bridges the bus adapter to the factory: value lookups go to provideValue and UI events go to
     * handleUiEvent, both on the outer instance.
     */
    private class EventAdapter extends AbstractEventAdapter {
        EventAdapter(DesignProvider eventBus) {
            super(eventBus);
        }

        @Override
        protected Object provideValue(ProviderType providerType) {
            return PlayerFactory.this.provideValue(providerType);
        }

        @Override
        protected void handleUiEvent(EventMessageType event, PlayerEventData playerEventData) {
            PlayerFactory.this.handleUiEvent(event, playerEventData);
        }
    }

    /**
     * Listener given to the LifeCycleMonitor built in clearPlayer; it gets events only between
     * register in hideControls and unregister in hideAdWebView or refreshContent.
     */
    private class NetworkListener implements LifeCycleMonitor.MonitorListener {

        @Override
        public void onNetworkChanged(NetWorkTypeUtils.NetworkStatus networkStatus) {
            PlayerFactory.this.onNetworkChanged(networkStatus);
        }

        @Override
        public void onPhoneCallState(int phoneState) {
            if (null != playerImpl) {
                // Phone state 0 sends command 262; any other state sends 261. Nothing is sent
                // while no player is attached.
                if (phoneState == 0) {
                    playerImpl.handleCommand(262);
                } else {
                    playerImpl.handleCommand(261);
                }
            }
        }

        @Override
        public void onScreenStateChanged(int stateCode) {
            // Only screen state 2 is forwarded, as command 270.
            if (stateCode == 2 && null != playerImpl) {
                playerImpl.handleCommand(270);
            }
        }
    }

    /**
     * Resizer handed out by getPlayerModule. It edits the content view's layout height in place,
     * records the result in videoAreaHeight, and passes every new height to the player through
     * changePlayState before applying the layout params.
     */
    private class VideoAreaResizer implements PrimaryPlayerModule {

        /**
         * Animation length is 40 plus one unit per 15 pixels of travel; moving from 600 to 300
         * lasts 40 + 300 / 15 = 60 ms.
         */
        static final int ANIMATION_BASE_DURATION = 40;
        static final int ANIMATION_SPEED_DIVISOR = 15;
        private int collapsedHeight;
        private int expandedHeight;

        private int getCollapsedHeight() {
            // 0 means not fetched yet, so the minimum video height is read once and then cached.
            if (collapsedHeight == 0) {
                collapsedHeight = ScreenUtils.getMinVideoHeight();
            }
            return collapsedHeight;
        }

        private int getExpandedHeight() {
            // A known base height wins. Otherwise the screen height is cached, so a base of 0
            // makes the area expandable up to the full screen height.
            if (videoAreaBaseHeight > 0) {
                return videoAreaBaseHeight;
            }
            if (expandedHeight == 0) {
                expandedHeight = ScreenUtils.getScreenHeight();
            }
            return expandedHeight;
        }

        private int getScreenHeight() {
            return ScreenUtils.getScreenHeight();
        }

        @Override
        public boolean expandBy(int deltaHeight) {
            boolean result = false;
            // Without a content view or a computed video size, nothing changes and false is
            // returned.
            if (contentView != null && hasVideoSize) {
                ViewGroup.LayoutParams lps = contentView.getLayoutParams();
                if (lps != null) {
                    int w = lps.width;
                    int currH = lps.height;
                    // Grows only while below the screen height, then caps at the expanded height;
                    // for example, height 500 with delta 200 and expanded height 600 becomes 600.
                    if (currH < getScreenHeight()) {
                        lps.height += deltaHeight;
                        lps.height = Math.min(getExpandedHeight(), lps.height);
                        videoAreaHeight = lps.height;
                        result = true;
                        changePlayState(ScreenUtils.getScreenHeight(), videoAreaHeight, true, false);
                        contentView.setLayoutParams(lps);
                    }
                }
            }
            return result;
        }

        @Override
        public boolean shrinkBy(int deltaHeight) {
            boolean result = false;
            if (contentView != null && hasVideoSize) {
                ViewGroup.LayoutParams lps = contentView.getLayoutParams();
                if (lps != null) {
                    int w = lps.width;
                    int currH = lps.height;
                    // Acts only while above the collapsed height. The delta is added and then
                    // floored at the collapsed height, so height 500, delta -300 and collapsed 300
                    // gives 300. Returns true whenever a change was applied.
                    if (currH > getCollapsedHeight()) {
                        lps.height += deltaHeight;
                        lps.height = Math.max(getCollapsedHeight(), lps.height);
                        videoAreaHeight = lps.height;
                        result = true;
                        changePlayState(ScreenUtils.getScreenHeight(), videoAreaHeight, true, false);
                        contentView.setLayoutParams(lps);
                    }
                }
            }
            return result;
        }

        @Override
        public void animateHeight(boolean expand) {
            // Expanding targets videoAreaBaseHeight directly and collapsing targets the minimum
            // height. Any earlier animation is cancelled first, and each frame writes the height
            // the same way expandBy does.
            int fromH = contentView.getLayoutParams().height;
            int toH = expand ? videoAreaBaseHeight : getCollapsedHeight();
            int animDuration = ANIMATION_BASE_DURATION
                    + Math.abs(fromH - toH) / ANIMATION_SPEED_DIVISOR;
            cancelHeightAnimation();
            heightAnimator = ValueAnimator.ofInt(fromH, toH);
            heightAnimator.setDuration(animDuration);
            heightAnimator.setInterpolator(new FastOutLinearInInterpolator());
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int currValue = (Integer) valueAnimator.getAnimatedValue();
                    if (contentView != null) {
                        ViewGroup.LayoutParams currParams = contentView.getLayoutParams();
                        currParams.height = currValue;
                        videoAreaHeight = currValue;
                        changePlayState(ScreenUtils.getScreenHeight(), videoAreaHeight, true, false);
                        contentView.setLayoutParams(currParams);
                    }
                }
            });
            heightAnimator.start();
        }
    }

    /**
     * Private; the static factories are the only way to build an instance.
     */
    private PlayerFactory(Context appContext, PlayStyle playStyle, int pageId) {
        this.context = appContext;
        this.playStyle = playStyle;
        this.pageId = pageId;
        // The bus is created first because the adapter and the play list both take it.
        this.eventBus = new EventBusImpl();
        this.eventAdapter = new EventAdapter(this.eventBus);
        this.playList = new PlayDataCenter(this.eventBus);
        this.viewStatus = new PlayerViewStatus(this.pageId);
        this.playerHost = new PlayerHostBridge();
        // Phase 1 only recomputes heights and never reads the content view, so this runs safely
        // before setPolyView.
        updateContentSize(LOAD_REASON_START);
        // Registered under the page id here and unregistered in refreshContent.
        NotificationGuideManager.getInstance().registerListener(pageId, viewStatus);
        // Example key: a 1080 by 1920 screen gives "1080x1920".
        screenSizeKey = String.format(Locale.ENGLISH, "%dx%d", SystemProperty.getScreenWidth(appContext),
                SystemProperty.getScreenHeight(appContext));
    }

    /**
     * The tab index becomes the page id; the tabIndex field is set separately through
     * setPlayerMode.
     */
    public static PlayerFactory ofSquare(Activity host, int tabIndex) {
        return new PlayerFactory(host, PlayStyle.Square, tabIndex);
    }

    public static PlayerFactory ofScreenLock(Activity host) {
        // ScreenLock, BbFriends and BbFriendsFeed use fixed page ids 4, 2 and 1; the other styles
        // use -1.
        return new PlayerFactory(host, PlayStyle.ScreenLock, 4);
    }

    public static PlayerFactory ofDefault(Activity host) {
        return new PlayerFactory(host, PlayStyle.Default, -1);
    }

    public static PlayerFactory ofFloat(Context host) {
        return new PlayerFactory(host, PlayStyle.Float, -1);
    }

    public static PlayerFactory ofRemote(Context host) {
        return new PlayerFactory(host, PlayStyle.Remote, -1);
    }

    public static PlayerFactory ofInWebView(Activity host) {
        return new PlayerFactory(host, PlayStyle.InWebView, -1);
    }

    public static PlayerFactory ofInBanner(Activity host) {
        return new PlayerFactory(host, PlayStyle.InBanner, -1);
    }

    public static PlayerFactory ofBbFriends(Activity host) {
        return new PlayerFactory(host, PlayStyle.BbFriends, 2);
    }

    public static PlayerFactory ofBbFriendsFeed(Activity host) {
        return new PlayerFactory(host, PlayStyle.BbFriendsFeed, 1);
    }

    public static PlayerFactory ofWelcomeAd(Activity host) {
        return new PlayerFactory(host, PlayStyle.WelcomeAd, -1);
    }

    /**
     * The welcome ad's player on the Ksy (soft decoding) core. No soft decoder is linked in this
     * build (FeatureGate), so it is the welcome ad player on the system core, as the default one.
     */
    public static PlayerFactory createKsyPlayer(Activity host) {
        return ofWelcomeAd(host);
    }

    /** The welcome ad's player on the default core. */
    public static PlayerFactory createDefaultPlayer(Activity host) {
        return ofWelcomeAd(host);
    }

    /**
     * Reward ad player with page id -1; clearPlayer builds no lifecycle monitor for this style.
     */
    public static PlayerFactory ofRewardAd(Activity context) {
        return new PlayerFactory(context, PlayStyle.RewardAd, -1);
    }

    /**
     * Resets the shared static flag for every instance.
     */
    public static void clearReloadPending() {
        reloadPending = false;
    }

    @Override
    public void initView(@NonNull PlayStyle playStyle, @Nullable PolyView layout) {
        // Acts only when the style or the layout differs from the current ones. The style is
        // stored, but the layout is forwarded to the attached player and not stored; with no
        // player attached, only the style changes.
        if (playStyle != this.playStyle || contentView != layout) {
            this.playStyle = playStyle;
            if (null != this.playerImpl) {
                this.playerImpl.init(playStyle, layout);
            }
        }
    }

    @Override
    public void setPlayerMode(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void setFeedList(List<BbMediaItem> pageList, boolean option) {
        // Items are appended first, then the bus announces new play list data so subscribers read
        // the updated list.
        playList.addMediaItems(pageList, option);
        this.eventBus.post(null, EventMessageType.data_onGetPlayListData, null);
    }

    @Override
    public void handleMessage(int envelope, Message data) {
        // Only envelope 10 is handled: the Message is wrapped as a payload and dispatched on the
        // general outer channel. A null Message or any other envelope is ignored.
        switch (envelope) {
            case 10:
                if (null != this.eventAdapter && null != data) {
                    PlayerEventData eventPayload = new PlayerEventData();
                    eventPayload.setPayload(data);
                    this.eventAdapter.dispatch(EventMessageType.outer_generalChannel, eventPayload);
                }
                break;
        }
    }

    @Override
    public int getPlayerStateAt(int funcCode) {
        // Function codes map to bus dispatches or player commands. Only codes 5, 6 and 8 can
        // return 1, and only when the player answers 1 to commands 263, 264 or 266; every other
        // case returns 0.
        int result = 0;
        switch (funcCode) {
            case 1:
                if (null != eventAdapter) {
                    this.eventAdapter.dispatch(EventMessageType.data_onVideoDataUpdate, null);
                }
                break;
            case 3:
                if (null != eventAdapter) {
                    this.eventAdapter.dispatch(EventMessageType.user_changePlayerViewStatus, null);
                }
                break;
            // Code 4 switches to float play with the flag set, so non-Default styles also move the
            // task to the back.
            case 4: {
                PlayerEventData eventData = new PlayerEventData();
                eventData.setFlag(true);
                handleUiEvent(EventMessageType.user_changeToFloatPlay, eventData);
                break;
            }
            case 5:
                if (null != playerImpl) {
                    if (1 == this.playerImpl.handleCommand(263)) {
                        result = 1;
                    }
                }
                break;
            case 6:
                if (null != playerImpl) {
                    if (1 == this.playerImpl.handleCommand(264)) {
                        result = 1;
                    }
                }
                break;
            case 7:
                if (null != playerImpl) {
                    this.playerImpl.handleCommand(265);
                }
                break;
            case 8:
                if (null != playerImpl) {
                    if (1 == this.playerImpl.handleCommand(266)) {
                        result = 1;
                    }
                }
                break;
            case 11:
                if (null != eventAdapter) {
                    this.eventAdapter.dispatch(EventMessageType.user_VoiceKeyEvent, null);
                }
                break;
            case 12:
                if (null != eventAdapter) {
                    this.eventAdapter.dispatch(EventMessageType.show_player_interactive_layer, null);
                }
                break;
            case 13:
                if (null != playerImpl) {
                    this.playerImpl.handleCommand(273);
                }
                break;
            case 14:
                if (null != eventAdapter) {
                    this.eventAdapter.dispatch(EventMessageType.check_play_view_status, null);
                }
                break;
        }
        return result;
    }

    @Override
    public void changePlayState(int expectedHeight, int currentHeight, boolean expand, boolean playPath) {
        // Forwards layout changes to the attached player; the resizer and animators call it on
        // every height change with the screen height as the expected height.
        if (null != this.playerImpl) {
            this.playerImpl.updateLayout(expectedHeight, currentHeight, expand, playPath);
        }
    }

    @Override
    public void playVideoList(VideoModel defaultVideo, int playIndex, List<VideoModel> videoList) {
        // A default video is set first but is replaced whenever a non-empty list is given.
        if (null != defaultVideo) {
            this.playList.setCurrentVideo(defaultVideo);
        }
        if (null != videoList && !videoList.isEmpty()) {
            // Out-of-range indexes fall back to 0; for example, index 5 with 3 videos plays the
            // first one.
            if (playIndex < 0 || playIndex >= videoList.size()) {
                playIndex = 0;
            }
            this.playList.setVideoIndex(playIndex);
            this.playList.setVideoList(videoList);
            this.playList.setCurrentVideo(videoList.get(playIndex));
        }
        // LOAD_REASON_PLAY recomputes heights without animating before command 271 is sent.
        updateContentSize(LOAD_REASON_PLAY);
        if (null != this.playerImpl) {
            this.playerImpl.handleCommand(271);
        }
    }

    @Override
    public PlayDataCenter getPlayDataCenter() {
        return playList;
    }

    @Override
    public PlayerViewStatus getPlayViewStatus() {
        return viewStatus;
    }

    @Override
    public void clearPlayer() {
        // Stage 1 also creates the network, phone and screen monitor, except for the WelcomeAd,
        // InBanner and RewardAd styles; the monitor is not registered until hideControls.
        lifecycleStage = 1;
        if (playStyle != PlayStyle.WelcomeAd && playStyle != PlayStyle.InBanner
                && playStyle != PlayStyle.RewardAd) {
            this.lifeCycleMonitor = new LifeCycleMonitor(this.context, new NetworkListener());
        }
    }

    @Override
    public void hideControls() {
        // Stage 2: starts monitor callbacks and resumes the attached player.
        lifecycleStage = 2;
        if (null != this.lifeCycleMonitor) {
            lifeCycleMonitor.register();
        }
        if (null != this.playerImpl) {
            playerImpl.resume();
        }
    }

    @Override
    public void showCardBanner() {
        // Stage 3 calls destroy on the player, then marks the content view active only when a
        // player is attached and the list has an active video.
        lifecycleStage = 3;
        if (null != this.playerImpl) {
            playerImpl.destroy();
        }
        if (null != contentView && null != playerImpl && null != playList.getActiveVideo()) {
            contentView.setActiveStatus(true);
        }
    }

    @Override
    public void hideCardBanner() {
        // Stage 4 resets the player and marks the content view inactive.
        lifecycleStage = 4;
        if (null != playerImpl) {
            playerImpl.reset();
        }
        if (null != contentView) {
            contentView.setActiveStatus(false);
        }
    }

    @Override
    public void showAdWebView() {
        // Dispatches the new-intent play event; the lifecycle stage is left unchanged.
        if (null != eventAdapter) {
            this.eventAdapter.dispatch(EventMessageType.user_playNewVideoFromOnNewIntent, null);
        }
    }

    @Override
    public void hideAdWebView() {
        // Stage 5: stops monitor callbacks and stops the player.
        lifecycleStage = 5;
        if (null != lifeCycleMonitor) {
            lifeCycleMonitor.unregister();
        }
        if (null != playerImpl) {
            playerImpl.stop();
        }
    }

    @Override
    public void refreshContent() {
        // Stage 6 is the final teardown. The animation is cancelled first, the bus is cleared
        // before it is dropped, and the play list and view status are reset, so afterwards the
        // instance holds no bus, list, view, player or context.
        lifecycleStage = 6;
        cancelHeightAnimation();
        if (null != lifeCycleMonitor) {
            lifeCycleMonitor.unregister();
        }
        if (null != playerImpl) {
            playerImpl.onVideoStarted();
        }
        this.eventBus.clear();
        viewUseState = 0;
        eventBus = null;
        contentView = null;
        playerImpl = null;
        playerStatusListener = null;
        context = null;
        lifeCycleMonitor = null;
        playList.reset();
        playList = null;
        viewStatus.reset();
        NotificationGuideManager.getInstance().unregisterListener(pageId);
    }

    @Override
    public void onResume() {
        // Rebuilds the screen size key. When it differs, for example "1080x1920" becoming
        // "1920x1080", the heights are recomputed with phase 5, which never animates.
        String currentScreenSizeKey = String.format(Locale.ENGLISH, "%dx%d",
                SystemProperty.getScreenWidth(context),
                SystemProperty.getScreenHeight(context));
        if (!TextUtils.equals(currentScreenSizeKey, screenSizeKey)) {
            screenSizeKey = currentScreenSizeKey;
            updateContentSize(PHASE_FLOATING);
        }
        if (null != playerImpl) {
            playerImpl.onVideoCompleted();
        }
        boolean landscape = CommonTools.isLandscape(context);
        // Orientation reporting and the push client's fullscreen notice apply only to the Default
        // and Square styles; the page report additionally needs an Activity context.
        if (this.playStyle == PlayStyle.Default || this.playStyle == PlayStyle.Square) {
            if (context instanceof Activity) {
                PageStatistics.reportOrientation((Activity) this.context, landscape);
            }
            DebugLog.d("PushTest", "isLand:" + landscape);
            PushClient.shared().onEnterFullscreenPlayer(landscape);
        }
    }

    @Override
    public void setPolyView(@NonNull PolyView view) {
        this.contentView = view;
    }

    @Override
    public void setPageCallback(PlayerPageCallback pageCallback) {
        this.playerStatusListener = pageCallback;
    }

    @Override
    public void loadMore() {
        if (null != playerImpl) {
            // Forwards command 268 and does nothing when no player is attached.
            playerImpl.handleCommand(268);
        }
    }

    @Override
    public void onEnterBackground() {
        if (null != playerImpl) {
            playerImpl.handleCommand(269);
        }
    }

    @Override
    public boolean isLandscape() {
        // Same check as function code 6 of getPlayerStateAt: true only when command 264 answers 1.
        boolean result = false;
        if (null != playerImpl) {
            if (1 == this.playerImpl.handleCommand(264)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void setOrientation(int target) {
        if (null != playerImpl) {
            // When command 263 answers 1, the target goes to the player as command 272. Otherwise
            // the active video, if any, is reported to the launcher with the target and restarted
            // through playVideo.
            if (1 == this.playerImpl.handleCommand(263)) {
                playerImpl.handleCommand(272, target);
            } else {
                if (null != playList.getActiveVideo()) {
                    PlayerLauncher.onPlayEvent(playList.getActiveVideo().getVideoId(), target);
                    playVideo(null, 0, null);
                }
            }
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        if (null != playerImpl) {
            // Passes the flag with command 274; nothing happens without a player.
            playerImpl.handleCommand(274, isFullScreen);
        }
    }

    @Override
    public void playVideoWithBundle(VideoModel dataSource, @Nullable Bundle option) {
        // Calls the attached player directly and does not attach one, so playVideo must have run
        // first; null data is ignored.
        if (null != dataSource) {
            playerImpl.startVideo(dataSource, option);
        }
    }

    @Override
    public void playVideo(VideoModel dataSource, int defValue,
                          @Nullable Bundle option) {
        if (DebugLog.isDebug()) {
            DebugLog.w(LOG_TAG, "watchPreCache", "Player facade execute start");
        }

        // Marks the view active before any player work.
        if (null != contentView) {
            contentView.setActiveStatus(true);
        }
        playList.getActiveVideo();

        // Only a new data source clears the override video; a null source replays with the current
        // list state.
        if (null != dataSource) {
            playList.setOverrideVideo(null);
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(LOG_TAG, "watchPreCache", "go to start");
        }
        // Attaching comes before playing, because a new player must exist and catch up on
        // lifecycle stages first.
        attachPlayerImpl();
        // Read before the play call; when a remote player exists, the click-play report is
        // skipped.
        boolean remoteVideo = PlayerModuleNativeImpl.hasRemotePlayer();
        playerImpl.playVideo(dataSource, defValue, false, option);

        // Phase 3 animates the area toward the new base height when the layout conditions in
        // updateContentSize hold.
        updateContentSize(PHASE_VIEW_BOUND);

        VideoModel playingVideo = playList.getActiveVideo();
        if (null != playingVideo && !remoteVideo) {
            StatisticsReporter.getInstance()
                    .reportClickPlay(playingVideo,
                            PlayerUiLogicManager.getStatisticSource(context, playStyle, pageId));
        }
    }

    @Override
    public boolean isCommentVisible() {
        // Returns true when the press was handled: command 260 answered 1, or a Default landscape
        // player with a page callback was sent command 257 and switched to portrait. Otherwise it
        // returns whether the player is playing, and without a player it returns false.
        boolean isCommentShowing = false;
        if (null == playerImpl) {
            isCommentShowing = false;
        } else if (1 == this.playerImpl.handleCommand(260)) {
            isCommentShowing = true;
        } else {
            if (playStyle == PlayStyle.Default && CommonTools.isLandscape(context)
                    && playerHost.isAdShowing()) {
                playerImpl.handleCommand(257);
                CommonTools.changeScreenOrientation((Activity) context, false);
                // The orientation report runs only when no page tag is set and the context is a
                // PlayerActivityV2.
                if (TextUtils.isEmpty(StatusBarTinter.pageTag) && context instanceof
                        PlayerActivityV2) {
                    PageStatistics.reportOrientation((Activity) context);
                }
                isCommentShowing = true;
            } else {
                isCommentShowing = playerImpl.isPlaying();
            }
        }
        return isCommentShowing;
    }

    @Override
    public void releasePlayer() {
        if (null != playerImpl) {
            // Forwards command 267 and does nothing when no player is attached.
            playerImpl.handleCommand(267);
        }
    }

    @Override
    public boolean isStateActive(int funcCode) {
        // Unmutes the player, deactivates the view and resets the play list. Page status 6 is sent
        // only for codes 1, 7 and 8, and the method returns true in every case.
        if (null != this.playerImpl) {
            playerImpl.setMuted(false);
        }
        if (null != contentView) {
            contentView.setActiveStatus(false);
        }
        if (playList != null) {
            playList.reset();
        }
        if (null != playerStatusListener) {
            if (funcCode == 1
                    || funcCode == 7
                    || funcCode == 8) {
                playerStatusListener.onPlayerStatusChange(6);
            }
        }
        return true;
    }

    @Override
    public int getCurrentState() {
        return viewUseState;
    }

    @Override
    public void setEventListener(PlayerEventKeys commonCallback) {
        this.eventCallback = commonCallback;
    }

    @Override
    public void onScreenRotate() {
        // Stores whether the player is busy in the shared comment play cache, but only after a
        // player has been attached (state 1).
        if (null != playerImpl && getCurrentState() == 1) {
            boolean isVideoPlaying = this.playerImpl.isPlayerBusy();
            CommentPlayCache.getInstance().setPendingFlag(isVideoPlaying);
        }
    }

    @Override
    public void setAutoPlayEnabled(boolean enabled) {
        if (null != this.eventAdapter) {
            // The enabled value travels as the flag of the event.
            PlayerEventData data = new PlayerEventData();
            data.setFlag(enabled);
            this.eventAdapter.dispatch(EventMessageType.auto_play_next_condition_change, data);
        }
    }

    @Override
    public void showCommentDetail(String url) {
        // Stored for the back key check in handleUiEvent.
        this.schemeUrl = url;
    }

    @Override
    public void setPlayerListener(Checkable checkable) {
        // Stored for the back key check in handleUiEvent.
        this.checkable = checkable;
    }

    /**
     * Mutes or unmutes the attached player (the welcome screen's ad player); without one nothing
     * happens.
     */
    public void setMuted(boolean muted) {
        if (null != playerImpl) {
            playerImpl.setMuted(muted);
        }
    }

    private void attachPlayerImpl() {
        // Set before anything else, so the view style below and getCurrentState both see 1.
        viewUseState = 1;
        if (DebugLog.isDebug()) {
            DebugLog.d(LOG_TAG, "request use " + viewUseState + " view start");
        }
        PlayerModuleNativeImpl newPlayer = null;
        // An existing PlayerModuleNativeImpl is reused; newPlayer stays null and nothing else in
        // this method runs.
        if (this.playerImpl instanceof PlayerModuleNativeImpl) {
            if (DebugLog.isDebug()) {
                DebugLog.d(LOG_TAG, "continue use native view start");
            }
        } else {
            newPlayer = new PlayerModuleNativeImpl(this.context, this.playStyle,
                    this.pageId, this.playerHost);
        }
        if (null != newPlayer) {
            if (null != playerImpl) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(LOG_TAG, "create a new player impl");
                }
                // The old player gets the same onVideoStarted call that refreshContent uses for
                // teardown before it is dropped.
                playerImpl.onVideoStarted();
                playerImpl = null;
            }
            if (null != contentView) {
                contentView.setPlayStyle(playStyle, viewUseState);
            }
            // The new player is bound to the bus and attached to the layout before the lifecycle
            // replay.
            playerImpl = newPlayer;
            playerImpl.bindDesignProvider(eventBus);
            playerImpl.attachToLayout(contentView);
            // replay the lifecycle stages already reached onto the new player
            if (lifecycleStage < 6) {
                // Each stage replays all calls up to it in order; for example, stage 3 gives
                // pause, resume, then destroy.
                if (lifecycleStage >= 1) {
                    playerImpl.pause();
                }
                if (lifecycleStage >= 2) {
                    this.playerImpl.resume();
                }
                if (lifecycleStage >= 3) {
                    playerImpl.destroy();
                }
                if (lifecycleStage >= 4) {
                    playerImpl.reset();
                }
                if (lifecycleStage >= 5) {
                    playerImpl.stop();
                }
            }
        }
    }

    /**
     * No-op without a page callback.
     */
    private void notifyStatusChange(int event) {
        if (null != this.playerStatusListener) {
            this.playerStatusListener.onPlayerStatusChange(event);
        }
    }

    private int playNextInList() {
        int result = 0;
        // Square style never steps through the list and returns 0; a missing next item also
        // returns 0.
        if (this.playStyle != PlayStyle.Square) {
            VideoModel nextItem = playList.getNextVideo();
            if (null != nextItem) {
                Bundle options = new Bundle();
                // Marks the play as network-allowed; page status 0 follows a successful step.
                options.putBoolean("executePlay_net", true);
                playVideo(nextItem, 0, options);
                notifyStatusChange(0);
                result = 1;
            }
        }
        return result;
    }

    /**
     * Mirror of playNextInList, moving to the previous item.
     */
    private int playPrevInList() {
        int result = 0;
        if (this.playStyle != PlayStyle.Square) {
            VideoModel prevItem = playList.getPreviousVideo();
            if (null != prevItem) {
                Bundle options = new Bundle();
                options.putBoolean("executePlay_net", true);
                playVideo(prevItem, 0, options);
                notifyStatusChange(0);
                result = 1;
            }
        }
        return result;
    }

    private void reloadVideo() {
        // When the player reports an ad is showing, the reload is treated as consumed and only
        // Square hosts get "onPrepare"; otherwise the current video restarts with default value
        // -1.
        if (null != playerImpl && playerImpl.isAdShowing()) {
            DebugLog.w(LOG_TAG, "inner have consume onUserClickReLoadVideo event");
            if (playStyle == PlayStyle.Square && null != eventCallback) {
                this.eventCallback.onPlayerEventSimpleChannel("onPrepare", 0, 0, null);
            }
        } else {
            this.playVideo(null, -1, null);
        }
    }

    private void onNetworkChanged(NetWorkTypeUtils.NetworkStatus currentStatus) {
        DebugLog.d(LOG_TAG, "onNetworkChange:" + currentStatus);
        // Ignored until a player, a list and an active video exist.
        if (null != playerImpl && null != playList && null != playList.getActiveVideo()) {
            if (playerImpl.shouldShowNetworkTip(currentStatus)) {
                DebugLog.w(LOG_TAG, "have deal with network change:" + currentStatus);
            } else {
                DebugLog.w(LOG_TAG, "should handle onNetworkChange:" + currentStatus);
                // When the player did not handle the change, a restart happens only with the feed
                // UI config disabled and only for the BbFriends or BbFriendsFeed styles.
                if (!FeedUiConfig.isEnabled()) {
                    if (playStyle == PlayStyle.BbFriends || playStyle == PlayStyle.BbFriendsFeed) {
                        this.playVideo(null, 0, null);
                    }
                }
            }
        } else {
            DebugLog.d(LOG_TAG, "onNetworkChange: should ignore,because not start");
        }
    }

    private void playAutoNext(BbMediaItem nextVideo) {
        // The item is added to the list, but the video played is the list's active video read
        // afterwards, not a model built from the item.
        playList.addPlaylistItem(nextVideo, false);
        VideoModel model = playList.getActiveVideo();
        playList.setOverrideVideo(null);
        Bundle options = new Bundle();
        options.putBoolean("executePlay_net", true);
        options.putBoolean("executePlay_fromAutoPlayNext", true);
        options.putBoolean("executePlay_cardBannerAd", true);
        // The wheel banner option is the inverse of view status 1: status 1 gives false, any other
        // status gives true.
        boolean option = (viewStatus != null && viewStatus.getPlayerViewStatus() == 1);
        options.putBoolean("executePlay_wheelCardBannerAd", !option);
        this.playVideo(model, 0, options);
        if (null != eventCallback) {
            Message msg = new Message();
            msg.obj = nextVideo;
            // The raw item, not the model, is sent to the host; page status 5 follows.
            this.eventCallback.onPlayerEventSimpleChannel("onPlayOtherVideo", 0, 0, msg);
        }
        notifyStatusChange(5);
    }

    private void playSpecialVideo(BbMediaItem data) {
        if (null != data) {
            // Sets the shared auto-start flag before the list changes; a null item does nothing.
            AutoPlayNextWorker.autoStarting = true;
            playList.addPlaylistItem(data, false);
            playList.setOverrideVideo(null);
            // A fresh model is built from the item and takes the rec type of the list's active
            // video when there is one.
            VideoModel videoModel = CardEventHandler.createVideoModel(context, false, data);
            VideoModel oldvideo = playList.getActiveVideo();
            if (oldvideo != null) {
                videoModel.setRecType(oldvideo.getRecType());
            }
            Bundle options = new Bundle();
            options.putBoolean("executePlay_net", true);
            options.putBoolean("executePlay_cardBannerAd", true);
            boolean option = (viewStatus != null && viewStatus.getPlayerViewStatus() == 1);
            options.putBoolean("executePlay_wheelCardBannerAd", !option);
            this.playVideo(videoModel, 0, options);
            if (null != eventCallback) {
                Message msg = new Message();
                msg.obj = data;
                this.eventCallback.onPlayerEventSimpleChannel("onPlayOtherVideo", 0, 0, msg);
            }
            notifyStatusChange(5);
        }
    }

    private void playNextCard(BbMediaItem data) {
        playList.addPlaylistItem(data, false);
        playList.setOverrideVideo(null);
        // A null item leaves the model null, so playVideo replays with the current list state
        // instead.
        VideoModel currentVideo = null;
        if (null != data) {
            currentVideo = CardEventHandler.createVideoModel(context, false, data);
        }

        Bundle options = new Bundle();
        options.putBoolean("executePlay_net", true);
        options.putBoolean("executePlay_cardBannerAd", true);
        boolean option = (viewStatus != null && viewStatus.getPlayerViewStatus() == 1);
        options.putBoolean("executePlay_wheelCardBannerAd", !option);
        this.playVideo(currentVideo, 0, options);
        if (null != eventCallback) {
            Message msg = new Message();
            msg.obj = data;
            this.eventCallback.onPlayerEventSimpleChannel("onPlayOtherVideo", 0, 0, msg);
        }
        notifyStatusChange(5);
    }

    private void handleUiEvent(EventMessageType event, PlayerEventData data) {
        if (event == EventMessageType.user_keyBack) {
            // Float style, or a handled press from isCommentVisible, consumes the back key here.
            if (playStyle == PlayStyle.Float || isCommentVisible()) {
                // do nothing
            } else {
                // Square style with auto-play and a host callback hands "Back" to the host.
                // Otherwise the player exits, unless the scheme URL allows returning to the
                // browser, its back key switch is on and the checkable is available.
                if (PlayerLauncher.canAutoPlay() && null != this.eventCallback && playStyle == PlayStyle.Square) {
                    this.eventCallback.onPlayerEventSimpleChannel("Back", 0, 0, null);
                } else if (SchemeJumpHelper.canBackToBrowser(schemeUrl) && SchemeJumpHelper.isBackKeySwitchOn(schemeUrl)
                        && checkable.isAvailable()) {
                } else {
                    PlayerLauncher.exitPlayer((Activity) context);
                }
            }
        } else if (event == EventMessageType.user_toggleScreen) {
            // Orientation is read before toggling, so isFullPlayer describes the state before the
            // switch.
            boolean isFullPlayer = CommonTools.isLandscape(context);
            // Square hosts do their own toggling; other styles flip the Activity orientation, so
            // an Activity context is required here.
            if (playStyle == PlayStyle.Square) {
                if (null != eventCallback) {
                    eventCallback.onPlayerEventSimpleChannel("ToggleScreen", 0, 0, null);
                }
            } else if (isFullPlayer) {
                CommonTools.changeScreenOrientation((Activity) context, false);
            } else {
                CommonTools.changeScreenOrientation((Activity) context, true);
            }

            VideoModel videoModel;

            int eventCode = 0;
            if (null != data) {
                eventCode = data.getIntValue();
            }
            // A fullscreen click is reported only when leaving portrait: source 1 for Square with
            // view status 1, source 2 otherwise, with the event's int value as the code.
            if (playStyle == PlayStyle.Square && viewStatus.getPlayerViewStatus() == 1) {
                if (!isFullPlayer) {
                    if (null != getPlayDataCenter()) {
                        videoModel = getPlayDataCenter()
                                .getActiveVideo();
                        if (null != videoModel) {
                            StatisticsReporter.getInstance().reportFullscreenClick(videoModel, 1,
                                    eventCode);
                        }
                    }
                }
            } else {
                if (!isFullPlayer) {
                    if (null != getPlayDataCenter()) {
                        videoModel = getPlayDataCenter().getActiveVideo();
                        if (null != videoModel) {
                            StatisticsReporter.getInstance().reportFullscreenClick(videoModel, 2,
                                    eventCode);
                        }
                    }
                }
            }
        } else if (event == EventMessageType.user_click_reload_play) {
            reloadVideo();
        } else if (event == EventMessageType.user_click_retry_play) {
            if (null != this.eventCallback) {
                this.eventCallback.onPlayerEventSimpleChannel("RePlay", 0, 0, null);
            }
            Bundle options = new Bundle();
            options.putBoolean("executePlay_net", true);
            options.putBoolean("executePlay_pasterAd", true);
            options.putBoolean("executePlay_cardBannerAd", true);
            boolean option = (viewStatus != null && viewStatus.getPlayerViewStatus() == 1);
            options.putBoolean("executePlay_wheelCardBannerAd", !option);
            // A set flag retries with default value 0; otherwise with 2. The host gets "RePlay"
            // first.
            if (null != data && data.isFlag()) {
                this.playVideo(null, 0, options);
            } else {
                this.playVideo(null, 2, options);
            }
        } else if (event == EventMessageType.user_click_stop_play) {
            // Square mutes when view status is 2 or the event value is 100, and otherwise asks the
            // host to stop; other styles always mute.
            if (playStyle == PlayStyle.Square) {
                if (viewStatus.getPlayerViewStatus() == 2 || (null != data && data.getIntValue() == 100)) {
                    if (null != playerImpl) {
                        this.playerImpl.setMuted(true);
                    }
                } else {
                    if (null != eventCallback) {
                        this.eventCallback.onPlayerEventSimpleChannel("StopPlay", 0, 0, null);
                    }
                }
            } else {
                if (null != playerImpl) {
                    this.playerImpl.setMuted(true);
                }
            }
        } else if (event == EventMessageType.user_double_click) {
            if (null != this.eventCallback) {
                this.eventCallback.onPlayerEventSimpleChannel("doubleClick", 0, 0, null);
            }
        } else if (event == EventMessageType.ui_onTipLayerShow) {
            if (null != this.eventCallback) {
                Message message = new Message();
                message.obj = null == data ? null : data.getPayload();
                this.eventCallback.onPlayerEventSimpleChannel("onPlayerTipLayerShow", 0, 0, message);
            }
        } else if (event == EventMessageType.ui_onTipLayerHide) {
            if (null != this.eventCallback) {
                this.eventCallback.onPlayerEventSimpleChannel("onPlayerTipLayerHide", 0, 0, null);
            }
        } else if (event == EventMessageType.auto_play_next) {
            // A null event gives a null item; playAutoNext passes it to the list unchanged.
            BbMediaItem nextVideo = null == data ? null : data.<BbMediaItem>getPayload();
            playAutoNext(nextVideo);
        } else if (event == EventMessageType.play_special_video) {
            BbMediaItem nextVideo = null == data ? null : data.<BbMediaItem>getPayload();
            playSpecialVideo(nextVideo);
        } else if (event == EventMessageType.user_click_play_next) {
            playNextCard(data.<BbMediaItem>getPayload());
        } else if (event == EventMessageType.user_changeToFloatPlay) {
            // The busy state is cached before the mini player takes over the active video and both
            // lists.
            onScreenRotate();
            MiniPlayerController.getInstance().init(AppContextHolder.getAppContext());
            MiniPlayerController.getInstance().playVideo(playList.getActiveVideo(), playList.getPlaylistItems(), playList.getVideoList());
            if (null != eventCallback) {
                this.eventCallback.onPlayerEventSimpleChannel("StopPlay", 0, 0, null);
            }
            // Default style exits the player activity. Other styles move the task to the back only
            // when the flag is set, as function code 4 does.
            if (this.playStyle == PlayStyle.Default) {
                PlayerLauncher.exitPlayer((Activity) context);
            } else if (null != data && data.isFlag()) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(LOG_TAG, "pretend exit app !!!");
                }
                ((Activity) context).moveTaskToBack(true);
                PushClient.shared().setVisible(false);
            }
        } else if (event == EventMessageType.user_click_free_flow) {
            // Opens the configured link in a web view; nothing happens when the config value is
            // empty or missing.
            String phoneFreeUrl = GlobalConfig2.getInstance().getString("freeflow.tencentKingCard.link", null);
            if (!TextUtils.isEmpty(phoneFreeUrl)) {
                new WebViewLauncher.Builder(context)
                        .setUrl(phoneFreeUrl)
                        .setCacheEnabled(true)
                        .setSwipeable(false)
                        .setCacheEnabled(true)
                        .setBusinessType(0)
                        .build().start();
            }
        } else if (event == EventMessageType.show_player_comment_layer) {
            if (null != eventCallback) {
                this.eventCallback.onPlayerEventSimpleChannel("CommentLayerShow", 0, 0, null);
            }
        } else if (event == EventMessageType.play_condition_changed_share_tips) {
            if (null != eventCallback) {
                this.eventCallback.onPlayerEventSimpleChannel("onPlayerShareTips", 0, 0, null);
            }
        } else if (event == EventMessageType.player_recycle_play) {
            if (null != eventCallback) {
                this.eventCallback.onPlayerEventSimpleChannel("onRepeatPlay", data.getIntValue(), 0, null);
            }
        } else if (event == EventMessageType.comment_support_action) {
            if (null != eventCallback) {
                Message message = new Message();
                message.obj = data.getPayload();
                this.eventCallback.onPlayerEventSimpleChannel("commentSupportAction", 0, 0, message);
            }
        } else if (event == EventMessageType.card_banner_request_finish) {
            if (null != eventCallback) {
                Message message = new Message();
                message.obj = data.getPayload();
                // arg1 200 marks success, the same value hasFlag tests.
                message.arg1 = data.isFlag() ? 200 : 0;
                this.eventCallback.onPlayerEventSimpleChannel("cardBannerRequstFinish", 0, 0, message);
            }
        } else if (event == EventMessageType.card_banner_can_display) {
            if (null != eventCallback) {
                this.eventCallback.onPlayerEventSimpleChannel("cardBannerCanDisplay", 0, 0, null);
            }
        } else if (event == EventMessageType.card_banner_Hide) {
            if (null != eventCallback) {
                this.eventCallback.onPlayerEventSimpleChannel("cardBannerHide", 0, 0, null);
            }
        } else if (event == EventMessageType.display_window_list_ad_can_display) {
            if (null != eventCallback) {
                Message message = new Message();
                message.obj = data.getPayload();
                this.eventCallback.onPlayerEventSimpleChannel("displaywindow_list_candisplay_ad", 0, 0, message);
            }
        } else if (event == EventMessageType.card_banner_task_redPacket_display) {
            if (null != eventCallback) {
                Message message = new Message();
                message.obj = data.getPayload();
                this.eventCallback.onPlayerEventSimpleChannel("cardBannerTaskRedPacketCanDisplay", 0, 0, message);
            }
        } else if (event == EventMessageType.execute_preCacheVideo) {
            if (null != eventCallback) {
                this.eventCallback.onPlayerEventSimpleChannel("business_preCache", 0, 0, null);
            }
        }
    }

    private Object provideValue(@NonNull ProviderType type) {
        Object object = null;
        // Unknown types give null; the page id and tab index are returned boxed as Integer.
        if (type == ProviderType.play_viewStatus) {
            object = this.viewStatus;
        } else if (type == ProviderType.play_pageDef) {
            object = this.pageId;
        } else if (type == ProviderType.play_pageDef_tab) {
            object = this.tabIndex;
        }
        return object;
    }

    @Override
    public int resolveStyleIndex(boolean useFullPath) {
        // -1 for the full path, otherwise the current area height.
        return useFullPath ? -1 : videoAreaHeight;
    }

    @Override
    public PrimaryPlayerModule getPlayerModule() {
        // Created once on first request and reused afterwards.
        if (null == videoAreaResizer) {
            videoAreaResizer = new VideoAreaResizer();
        }
        return videoAreaResizer;
    }

    private void cancelHeightAnimation() {
        if (heightAnimator != null) {
            // Listeners are removed before cancel, so no final frame writes the layout; nulling
            // the field lets phase 4 treat the area as not animating.
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.removeAllListeners();
            heightAnimator.cancel();
            heightAnimator = null;
        }
    }

    private void updateContentSize(int renderPhase) {
        // Outside live mode, every phase falls through to the minimum height with no video size
        // and no animation.
        if (PlayerLauncher.isLiveMode()) {
            VideoModel videoModel = null;
            if (null != playList) {
                videoModel = playList.getActiveVideo();
            }
            if (videoModel == null) {
                videoAreaHeight = ScreenUtils.getMinVideoHeight();
                hasVideoSize = false;
            } else {
                // Height comes from the active video's width and height; a non-positive result
                // falls back to the minimum height and leaves hasVideoSize false.
                int videoHeight = BasePageHelper.calcVideoHeight(videoModel.getVideoWidth(),
                        videoModel.getVideoHeight());
                hasVideoSize = (videoHeight > 0);
                videoAreaHeight = hasVideoSize ? videoHeight : ScreenUtils.getMinVideoHeight();
            }
            videoAreaBaseHeight = videoAreaHeight;

            // Phase 3 always qualifies; phase 4 qualifies only when no animation is running, so a
            // playing update does not restart an ongoing resize.
            if (renderPhase == 3
                    || (renderPhase == 4 && (heightAnimator == null || !heightAnimator.isRunning()))) {
                // Animates only in portrait and not fullscreen, for the Default style or for
                // Square with view status 2.
                if (!CommonTools.isLandscape(context) && !viewStatus.isFullScreen()) {
                    if (playStyle == PlayStyle.Default
                            || (playStyle == PlayStyle.Square && viewStatus.getPlayerViewStatus() ==
                            2)) {
                        ViewGroup.LayoutParams lps = contentView.getLayoutParams();
                        // No animation when the layout already has the base height; otherwise, for
                        // example, going from 300 to 600 lasts 40 + 300 / 15 = 60 ms.
                        if (lps.height != videoAreaBaseHeight) {
                            if (DebugLog.isDebug()) {
                                DebugLog.d(LOG_TAG, "updateVideoContentAreaSize with animation");
                            }
                            int fromHeight = lps.height;
                            int toHeight = videoAreaBaseHeight;
                            int animationDuration = VideoAreaResizer.ANIMATION_BASE_DURATION
                                    + Math.abs(fromHeight - toHeight) / VideoAreaResizer.ANIMATION_SPEED_DIVISOR;
                            cancelHeightAnimation();
                            heightAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
                            heightAnimator.setDuration(animationDuration);
                            heightAnimator.setInterpolator(new FastOutLinearInInterpolator());
                            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    int currValue = (Integer) valueAnimator.getAnimatedValue();
                                    if (contentView != null) {
                                        ViewGroup.LayoutParams currParams = contentView
                                                .getLayoutParams();
                                        currParams.height = currValue;
                                        videoAreaHeight = currValue;
                                        changePlayState(ScreenUtils.getScreenHeight(),
                                                videoAreaHeight, true, false);
                                        contentView.setLayoutParams(currParams);
                                    }
                                }
                            });
                            heightAnimator.start();
                        }
                    }
                }
            }
        } else {
            videoAreaHeight = ScreenUtils.getMinVideoHeight();
            videoAreaBaseHeight = videoAreaHeight;
            hasVideoSize = false;
        }
    }
}
