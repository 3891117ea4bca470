/*
 * Runs one native video player for a single play style. attachToLayout inflates a layout into a
 * caller's FrameLayout, creates a PlayerController for playback, a PreCacheController for
 * preloaded players and a PlayerUiLogicManager for UI logic, then puts a style-specific PlayerUi
 * into the controller container. playVideo is the main path: it stops the current playback,
 * updates retryCount and the PlayDataCenter held by playbackState, and then adopts a player parked
 * in the static remote fields, restores a precached player, plays a backup URI or starts a fresh
 * play. Player callbacks return through PlayerEventListener, and UI-logic callbacks through
 * PlayerLogicCallback, which sends errors to retryOnError and completion to suffix-ad or
 * completion-tip handling. attachToLayout must run first because it creates the objects the other
 * methods use; onVideoStarted releases them and sets them to null.
 */
package com.daldevik.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.lanveto.push.PushClient;
import com.app.v1.deliver.PlayStatistics;
import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.commponent.feedplayer.VideoType;
import com.pelteno.prompt.PromptManager;
import com.daldevik.audioplayer.AudioPlayerManager;
import com.daldevik.module.ad.AdDataListener;
import com.daldevik.module.primaryplayer.AbstractPrimaryPlayer;
import com.daldevik.module.primaryplayer.PlaybackState;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PlayerStatusPanel;
import com.daldevik.player.PlayerController;
import com.daldevik.player.PlayResult;
import com.daldevik.player.PreCacheController;
import com.daldevik.player.impl.AbsVideoView;
import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.daldevik.simpleplayer.DecodeType;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.UiPlayerTipLayerPretendCover;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerEventData;
import com.kg.v1.player.design.ProviderType;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.share.ShareHelper;
import component.ComponentManager;
import precacheapi.PreCacheRequest;
import appcontext.AppContextHolder;
import core.AppFlags;
import screen.ScreenUtils;
import app.feed.ui.FeedUiConfig;
import cache.CacheConfig;
import feature.FeatureGate;
import time.TimeUtils;
import tv.yixia.bobo.coins.CoinsRewardManager;
import tv.yixia.bobo.coins.CoinsServerConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.CommonTools;

/**
 * 播放器主流程管理类
 * <p>
 * 统筹播放器的各类操作流程
 * <p>
 * 包括内容加载、播放、暂停、ui展示隐藏、重试、播放器绑定等
 */
public class PlayerModuleNativeImpl extends AbstractPrimaryPlayer implements PlayerConstants {

    private static final String TAG = "PlayerModuleNativeImpl" ;

    /**
     * Scale factor used only while pretendCoverLayer exists and the content is an ad. Width and
     * height are multiplied by 2/3 and cast to int, so 1080 becomes 720 and 1920 becomes 1280.
     */
    private final float aspectRatio = 2f / 3f;

    /**
     * 缓存其他界面的player，用于当前界面声音的继续播放
     */
    private static AbsVideoView remotePlayer;

    /**
     * 保存远端的DecodeType，供当前界面播放时用
     */
    private static DecodeType remoteDecodeType;

    /**
     * 保存远端的原视频结果，供当前界面播放时用，主要用于传递当前视频位置
     */
    private static PlayResult remoteSource;

    /**
     * 视频播放器controller层，提供播放的各种接口抽象
     */
    private PlayerController mediaPlayer;

    /**
     * 预缓存的video播放器
     */
    private PreCacheController cacheMediaPlayer;

    /**
     * 播放器事件监听对象，主要负责响应播放器的各种回调，适当的进行ui改变和事件分发
     */
    private PlayerEventListener playerListener;

    /**
     * 播放器ui事件管理类
     */
    private PlayerUiLogicManager playerController;

    /**
     * Retry stage set in playVideo and retryOnError. 0 means no automatic retry has happened, so
     * retryOnError may retry. 1 means one retry is in progress, and a stored backup URI may be
     * tried. 2 means a second start with code 2, which drops the stored PlayResult and then resets
     * to 0. PlayerLogicCallback.isBuffering reports true only at 1.
     */
    private int retryCount = 0;

    /**
     * Holds the inflated native player layout. playerContainer and controllerContainer are looked
     * up inside it, so they must be refreshed whenever it is replaced.
     */
    private ViewGroup rootContainer;

    /**
     * Receives the video view in PlayerEventListener.onViewCreated. adjustLayoutSize resizes it
     * when an ad is shown under the pretend cover.
     */
    private ViewGroup playerContainer;

    /**
     * Looked up again on every switchUi call. It holds exactly the current PlayerUi view, because
     * switchUi removes all children before adding one.
     */
    private ViewGroup controllerContainer;

    /**
     * 当前播放界面类型
     */
    private PlayerUi currentUi;

    /**
     * One weak reference per style, so init can reuse a UI that is still alive instead of
     * rebuilding it. Styles without a control UI store a reference to null, so a later init finds
     * nothing and calls createUi again. onVideoStarted destroys every UI that is still reachable
     * and then clears the map.
     */
    private Map<PlayStyle, WeakReference<PlayerUi>> uiCache = new HashMap<>();

    /**
     * 监听界面变化
     */
    @Nullable
    private UiPlayerTipLayerPretendCover pretendCoverLayer;

    /**
     * Fields such as context, style, playerIndex, playbackState and designPlayer are not declared
     * in this class; they are inherited and used throughout.
     */
    public PlayerModuleNativeImpl(Context context, PlayStyle playStyle, int playerIndex, PlaybackState playbackState) {
        super(context, playStyle, playerIndex, playbackState);
    }

    /**
     * Static state shared by every instance. It is true between a successful transferToRemote on
     * one player and the playVideo call that adopts or releases the parked view.
     */
    public static boolean hasRemotePlayer() {
        return remotePlayer != null;
    }


    /**
     * Clears the given container, inflates the player layout into it and creates the controllers.
     * The controllers are created even when the container is null, but switchUi then adds no view.
     * The pretend cover stub is inflated only when prefix-ad zoom-out is on, the cover is not
     * disabled and the style is Default or Square. Otherwise pretendCoverLayer stays null, which
     * turns off every ad-size adjustment in this class.
     */
    @Override
    public void attachToLayout(FrameLayout container) {
        rootContainer = container;
        if (rootContainer != null) {
            rootContainer.removeAllViews();
            LayoutInflater.from(context).inflate(R.layout.acos_player_native_view, rootContainer);

            playerContainer = (ViewGroup) rootContainer.findViewById(R.id.player_fragment_container);
            if (FeedUiConfig.isPrefixAdZoomOut() && !FeedUiConfig.isPretendCoverDisabled() && (style == PlayStyle.Default || style == PlayStyle.Square)) {
                ViewStub stub = (ViewStub) rootContainer.findViewById(R.id.player_fragment_container_ui_bg_stub);
                pretendCoverLayer = (UiPlayerTipLayerPretendCover) stub.inflate();
                if (pretendCoverLayer != null) {
                    pretendCoverLayer.setStateProvider(new PretendCoverCallback());
                    // A black player background fills the area that the scaled-down ad does not
                    // cover when adjustLayoutSize shrinks the containers.
                    playerContainer.setBackgroundColor(context.getResources().getColor(R.color.black));
                }
            }
        }
        // Order matters: playerController must exist before createUi and switchUi, because
        // switchUi hands it the new PlayerUi view and reads its state.
        playerListener = new PlayerEventListener();
        mediaPlayer = new PlayerController(context, playerListener);
        cacheMediaPlayer = new PreCacheController(context);
        playerController = new PlayerUiLogicManager(context, style, playerIndex);
        playerController.bindDesignProvider(designPlayer.getMediator());
        playerController.setPlayerCallback(new PlayerLogicCallback());
        currentUi = createUi(style);
        // initFlag false marks the UI as new, so switchUi gives it the mediator and calls initUi.
        switchUi(currentUi, false);
    }

    /**
     * Moves the player to a different container by emptying the old root and inflating a fresh
     * layout into the new one. It does nothing for a null container or the same container. It
     * expects rootContainer to have been set by attachToLayout. The pretend cover is not
     * re-inflated here.
     */
    private void setContainer(ViewGroup container) {
        if (container != rootContainer && container != null) {
            rootContainer.removeAllViews();
            rootContainer = container;
            LayoutInflater.from(context).inflate(R.layout.acos_player_native_view, rootContainer);
            playerContainer = (ViewGroup) rootContainer.findViewById(R.id.player_fragment_container);
        }
    }

    /**
     * Replaces the content of the controller container with the given UI and copies the current
     * logic state into it. Only a new UI (initFlag false) gets the mediator and initUi; a reused
     * UI from uiCache was already initialized. A null UI leaves the container empty.
     */
    private void switchUi(PlayerUi playUi, boolean initFlag) {
        if (rootContainer != null) {
            controllerContainer = (ViewGroup) rootContainer.findViewById(R.id.player_fragment_controller_ui_container);
            controllerContainer.removeAllViews();
        }
        if (playUi != null && rootContainer != null) {
            playerController.setPlayerView(playUi);
            playUi.setPlayLogicStatus(playerController.getPlayerState());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            controllerContainer.addView(playUi.getView(), params);
            if (!initFlag) {
                playUi.setMediator(designPlayer.getMediator());
                playUi.initUi();
            }
        }
        // Ends every switch by asking the UI to refresh its configuration and calling
        // adjustLayoutSize(1). That call resizes the containers only for ad content.
        onVideoCompleted();
    }

    /**
     * Chooses the control UI by style: none for Remote, WelcomeAd, InBanner and RewardAd; a mini
     * UI for Float; a simple UI for InWebView; friends variants for BbFriends and BbFriendsFeed;
     * and the full native UI for every other style. The result, including null, is cached as a
     * weak reference.
     */
    private PlayerUi createUi(PlayStyle playStyle) {
        PlayerUi playerUi = null;
        if (playStyle == PlayStyle.Remote || playStyle == PlayStyle.WelcomeAd || playStyle == PlayStyle.InBanner || playStyle == PlayStyle.RewardAd) {
            // 这些类型不需要控制ui
        } else if (playStyle == PlayStyle.Float) {
            playerUi = new PlayerUiMiniImpl(context);
        } else if (playStyle == PlayStyle.InWebView) {
            playerUi = new PlayerUiNativeSimpleImpl(context);
        } else if (playStyle == PlayStyle.BbFriends) {
            playerUi = new FriendsPlayerUiNativeImpl(context);
        } else if (playStyle == PlayStyle.BbFriendsFeed) {
            playerUi = new FriendsPlayerUiNativeImplSimple(context);
        } else {
            playerUi = new PlayerUiNativeImpl(context);
        }
        uiCache.put(playStyle, new WeakReference<>(playerUi));
        return playerUi;
    }

    /**
     * Switches to another style, possibly in another container. For example, going from Default to
     * Float when a Float UI is still cached: the Default UI gets onStop, the cached Float UI gets
     * onStart, and switchUi runs with flag true, so it is not initialized again. When nothing is
     * cached or the reference was cleared, a new UI is created and fully initialized.
     */
    @Override
    public void init(@NonNull PlayStyle playStyle, @Nullable ViewGroup container) {
        setContainer(container);
        PlayerUi playerUi = null;
        WeakReference<PlayerUi> reference = uiCache.get(playStyle);
        if (reference != null) {
            playerUi = reference.get();
        }
        // The outgoing UI is stopped only when it is really being replaced. Re-running init with
        // the same style leaves it running and just calls onStart again.
        if (playerUi != currentUi && currentUi != null) {
            currentUi.onStop();
        }
        if (playerUi != null) {
            playerUi.onStart();
        }
        boolean flag = (playerUi != null);
        if (playerUi == null) {
            playerUi = createUi(playStyle);
        }
        currentUi = playerUi;
        switchUi(playerUi, flag);
    }

    /**
     * When the data center has no active video, it shows the error-retry tip with empty text
     * before notifying the UI.
     */
    @Override
    public void pause() {
        //判断目前需要播放的数据是否有效，无效则直接执行无法播放操作
        if (playbackState.getPlayer().getActiveVideo() == null) {
            showErrorRetry("");
        }
        if (currentUi != null) {
            currentUi.onEnterForegroundUi();
        }
    }

    @Override
    public void resume() {
        if (currentUi != null) {
            currentUi.onBecomeVisibleUi();
        }
    }

    /**
     * Notifies the UI logic first and then the view, and skips whichever of them no longer exists.
     */
    @Override
    public void stop() {
        if (playerController != null) {
            playerController.onStopHandle();
        }
        if (currentUi != null) {
            currentUi.onLeaveForegroundUi();
        }
    }

    @Override
    public void destroy() {
        if (playerController != null) {
            playerController.onResumePlay();
        }
        if (currentUi != null) {
            currentUi.onResume();
        }
    }

    @Override
    public void reset() {
        if (playerController != null) {
            playerController.onPause();
        }
        if (currentUi != null) {
            currentUi.onPlayerDetach();
        }
    }

    /**
     * Tears the player down. stopPlayback(2) must run before the fields are set to null;
     * afterwards it would find nothing to cancel. Setting playbackState to null is why the
     * callbacks below check it for null. After this call, playVideo and the command handlers do
     * nothing, because playerController is null.
     */
    @Override
    public void onVideoStarted() {
        stopPlayback(2);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        if (cacheMediaPlayer != null) {
            cacheMediaPlayer.release(true);
        }
        if (playerController != null) {
            playerController.release();
        }
        if (currentUi != null) {
            currentUi.onDestroy();
        }
        playerController = null;
        playbackState = null;
        mediaPlayer = null;
        cacheMediaPlayer = null;
        // Destroys every UI still reachable through the cache, not only currentUi, so any style
        // used earlier is also torn down before the cache is emptied.
        for (Map.Entry<PlayStyle, WeakReference<PlayerUi>> entry : uiCache.entrySet()) {
            PlayerUi ui = entry.getValue().get();
            if (ui != null) {
                ui.onDestroy();
            }
        }
        uiCache.clear();
    }

    /**
     * Called from switchUi after each UI swap, as well as through the override. Propagates a
     * configuration change to the current UI and re-applies the ad sizing.
     */
    @Override
    public void onVideoCompleted() {
        if (currentUi != null) {
            currentUi.onConfigurationChanged2();
        }
        adjustLayoutSize(1);
    }

    @Override
    public boolean shouldShowNetworkTip(NetWorkTypeUtils.NetworkStatus networkStatus) {
        return playerController != null ? playerController.onNetworkChange() : false;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    /**
     * Its argument is not read; the call stops current playback with stop code 0.
     */
    @Override
    public void setMuted(boolean playing) {
        stopPlayback(0);
    }

    /**
     * Parks a prepared video view in the static fields so that the next playVideo for the same
     * video, in any instance, can take it over without reloading. The current position goes into
     * the active video's history time, the player pauses with mode 3, and the decode type and
     * PlayResult are saved. Command 256 is sent, and the view is detached from its parent and from
     * the controller. An unprepared view is not parked. The Remote style never hands off and
     * returns false.
     */
    @Override
    public boolean transferToRemote() {
        if (style != PlayStyle.Remote) {
            remotePlayer = playerController.getPlayer();
            if (remotePlayer != null && remotePlayer.isPrepared()) {
                if (DebugLog.isDebug()) {
                    Log.w("remotePlay", "remoteTransferVideoView ok");
                }
                // The receiving side resumes from this history time, so it must be stored before
                // the player is paused and detached.
                playbackState.getPlayer().getActiveVideo().setHistoryPlayTime(remotePlayer.getCurrentPosition());
                playerController.pausePlayerWithMode(3);
                remoteDecodeType = mediaPlayer.getDecodeType();
                remoteSource = playbackState.getPlayer().getPlayer();
                playerController.setIgnoreRemoteOperation(true);
                remotePlayer.sendCommand(256, null);
                ((ViewGroup) remotePlayer.getView().getParent()).removeAllViews();
                playerController.detachPlayer();
                return true;
            } else {
                if (DebugLog.isDebug()) {
                    Log.w("remotePlay", "remoteTransferVideoView ignore");
                }
                remotePlayer = null;
            }
        }
        return false;
    }

    /** The same as commands 261 and 262: the play logic pauses for full screen and goes on after. */
    @Override
    public void setFullScreen(boolean fullScreen) {
        if (playerController != null) {
            playerController.onFullScreenChanged(fullScreen);
        }
    }

    /**
     * Numeric command dispatch. Query commands return 1 for "yes": 259 when the video view answers
     * 1 to command 258, 260 when the UI's player is ready, 263 when a view is attached, 264 while
     * playing and 266 when the logic state is cached. Action commands and unknown ids fall through
     * to 0. Every branch checks for null first, so commands sent after onVideoStarted quietly
     * return 0.
     */
    @Override
    public int handleCommand(int commandId, Object... params) {
        switch (commandId) {
            case 259:
                if (playerController != null && playerController.getPlayer() != null) {
                    if (playerController.getPlayer().sendCommand(258, null) == 1) {
                        return 1;
                    }
                }
                break;
            case 260:
                if (currentUi != null && currentUi.isPlayerReady()) {
                    return 1;
                }
                break;
            case 261:
                if (playerController != null) {
                    playerController.onFullScreenChanged(true);
                }
                break;
            case 262:
                if (playerController != null) {
                    playerController.onFullScreenChanged(false);
                }
                break;
            case 263:
                if (playerController != null && playerController.getPlayer() != null) {
                    return 1;
                }
                break;
            case 264:
                if (playerController != null && playerController.isPlayingNow()) {
                    return 1;
                }
                break;
            case 265:
                if (playerController != null) {
                    playerController.onPlayerVisible();
                }
                break;
            case 266:
                if (playerController != null && playerController.getPlayerState() != null && playerController.getPlayerState().getCached()) {
                    return 1;
                }
                break;
            case 267:
                // Shows the waiting-to-play tip as a user action before pausing with mode 3, so
                // the UI already shows the paused reason.
                showTip(AbsUiPlayerTipLayer.TipLayerType.WaitingPlay, null, true);
                if (playerController != null) {
                    playerController.pausePlayerWithMode(3);
                }
                break;
            case 268:
                if (playerController != null) {
                    playerController.startPlayer();
                }
                break;
            case 269:
                if (playerController != null) {
                    playerController.pausePlayerWithMode(5);
                }
                break;
            case 270:
                if (playerController != null) {
                    playerController.resumeStart();
                }
                break;
            case 271:
                if (currentUi != null) {
                    // Rebinds the current play data to the UI and the pretend cover without
                    // restarting playback.
                    currentUi.setPlayData(playbackState.getPlayer());
                }
                if (pretendCoverLayer != null) {
                    pretendCoverLayer.bindVideo(playbackState.getPlayer());
                }
                break;
            case 272:
                // Seeks only when the first parameter is an Integer. For example,
                // handleCommand(272, 15000) seeks to 15000, while a Long or a missing parameter is
                // ignored.
                if (playerController != null && params != null && params.length > 0) {
                    Object position = params[0];
                    if (position instanceof Integer) {
                        playerController.seekTo(((Integer) position).intValue());
                    }
                }
                break;
            case 273:
                if (playerController != null) {
                    playerController.reportVideoStarted();
                }
                break;
            case 274:
                if (playerController != null) {
                    // Surface mode is taken from a Boolean first parameter; any other or missing
                    // parameter passes false.
                    playerController.setSurfaceMode(params != null && params.length > 0 && params[0] instanceof Boolean ? ((Boolean) params[0]).booleanValue() : false);
                }
                break;
        }
        return 0;
    }

    /**
     * Forwards size changes to the UI logic. For ad content under the pretend cover, the size is
     * scaled by 2/3 and sent only when changed is false: 1080x1920 becomes 720x1280. With changed
     * true in that case, nothing is forwarded.
     */
    @Override
    public void updateLayout(int width, int height, boolean changed, boolean isImmersive) {
        if (playerController != null) {
            if (pretendCoverLayer != null && PlayerUiLogicManager.isAdContent(playbackState != null ? playbackState.getPlayer() : null)) {
                if (!changed) {
                    playerController.updateLayoutSize((int) (width * aspectRatio), (int) (height * aspectRatio), isImmersive);
                }
            } else {
                playerController.updateLayoutSize(width, height, isImmersive);
            }
        }
    }

    /**
     * Only preloads the video into the precache player. playVideo later checks isPreCachedFor with
     * the same video id and restores that state instead of starting a new load.
     */
    @Override
    public void startVideo(@NonNull VideoModel videoModel, Bundle bundle) {
        if (cacheMediaPlayer != null) {
            cacheMediaPlayer.play(videoModel, bundle);
        }
    }

    /**
     * Main start path. startCode affects several choices: 4 means not started by the user; -1
     * rewrites the pending-start flag and skips the remote network check; 2 escalates retries; 3
     * is a single retry; 0 and 4 respect the model's forbid-auto-play setting. It does nothing
     * after onVideoStarted, because playerController is then null.
     */
    @Override
    public void playVideo(VideoModel videoModel, int startCode, boolean force, Bundle bundle) {
        if (playerController == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "playerControlLogic", "activity not init ok or activity has destroy, so we should ignore execute start command");
            }
        } else {
            boolean byUser = 4 != startCode;
            if (DebugLog.isDebug()) {
                DebugLog.w("playerControlLogic", "watchPreCache", "Player NativeImpl execute start, byUser = " + byUser);
            }
            // The pending-start flag is read before stopPlayback. For startCode -1 it is written
            // back as true after the stop when it was set before.
            boolean pendingStart = AppFlags.pendingStartFlag;
            PlayDataCenter playResult = playbackState.getPlayer();
            stopPlayback(0);
            if (DebugLog.isDebug()) {
                DebugLog.w("playerControlLogic", "watchPreCache", "Player NativeImpl execute start stop finish");
            }
            if (-1 == startCode && pendingStart) {
                AppFlags.pendingStartFlag = true;
            }
            // Retry escalation for code 2. With a stored PlayResult, the first call sets
            // retryCount to 1, so the backup URI path below may run. A second call sets it to 2
            // and drops the result, forcing a fresh play, and 616 resets it to 0. Without a stored
            // result, it starts at 0.
            if (2 == startCode) {
                if (playResult.getPlayer() == null) {
                    retryCount = 0;
                } else if (retryCount == 0) {
                    retryCount = 1;
                } else {
                    retryCount = 2;
                    playResult.setPlayer(null);
                }
            } else if (3 == startCode) {
                retryCount = 1;
            } else {
                // Any start other than 2 or 3 is a new play: the retry stage and the old
                // PlayResult are discarded.
                retryCount = 0;
                playResult.setPlayer(null);
            }
            if (videoModel != null) {
                playResult.setCurrentVideo(videoModel);
            }
            // With nothing to play, a Default-style player inside an Activity unregisters and
            // finishes that Activity; then a prompt is shown.
            if (playResult.getActiveVideo() == null) {
                //隐藏播放器
                if (style == PlayStyle.Default && (context instanceof Activity)) {
                    FeedPlayerManager.getInstance().destroyActivity((Activity) context);
                    ((Activity) context).finish();
                }
                retryCount = 0;
                PromptManager.getInstance().show(context, "");
            } else {
                VideoModel model = playResult.getActiveVideo();
                PlayStatistics.getInstance().setTrackedVideoId(model.getVideoId());
                // Retries of a video that has a local path clear that path and set the history
                // time to -100, so the retry loads from the network instead of the local file.
                if ((2 == startCode || 3 == startCode) && !TextUtils.isEmpty(model.getLocalVideoPath())) {
                    model.setLocalVideoPath(null);
                    model.setHistoryPlayTime(-100);
                } else {
                    checkModel(model);
                }
                if (currentUi != null) {
                    currentUi.setPlayData(playbackState.getPlayer());
                }
                if (pretendCoverLayer != null) {
                    pretendCoverLayer.bindVideo(playbackState.getPlayer());
                }
                // With forbid-auto-play set on a code 0 or 4 start, only the waiting tip is shown
                // and nothing is loaded. In all other cases the flag is cleared, and user starts
                // (not code 4) also consume the auto-play-ad flags.
                if ((0 == startCode || 4 == startCode) && model.isForbidAutoPlay()) {
                    showTip(AbsUiPlayerTipLayer.TipLayerType.WaitingPlay, null, false);
                } else {
                    model.setForbidAutoPlay(false);
                    if (4 != startCode) {
                        model.setIsAutoPlayAd(false);
                        model.setIsConsumeAutoPlayAd();
                    }
                    // A parked remote view is kept only if its "_mediaId" parameter equals this
                    // video's id. Otherwise it is released, all three static fields are cleared
                    // and the comment play cache is reset, so a different video never reuses it.
                    if (remotePlayer != null) {
                        if (TextUtils.equals(remotePlayer.getParams().getString("_mediaId"), model.getVideoId())) {
                            if (DebugLog.isDebug()) {
                                DebugLog.d(TAG, "the same video need play，can share");
                            }
                        } else {
                            if (DebugLog.isDebug()) {
                                DebugLog.w(TAG, "not the same video need play,so stop it !!!");
                            }
                            remotePlayer.release(true);
                            remoteDecodeType = null;
                            remotePlayer = null;
                            remoteSource = null;
                            CommentPlayCache.getInstance().reset();
                        }
                    }
                    // The bundle's "executePlay_net" flag forces play past the network check. A
                    // parked remote view skips the check altogether, because the condition below
                    // accepts it regardless of canExecute.
                    boolean forcePlay = bundle != null && bundle.getBoolean("executePlay_net", false);
                    boolean needCheckRemote = (-1 != startCode && remotePlayer == null);
                    boolean canExecute = playerController.checkNetworkAllowsPlay(1, byUser, needCheckRemote, forcePlay);
                    if (canExecute || remotePlayer != null) {
                        showTip(AbsUiPlayerTipLayer.TipLayerType.Loading, null, byUser);
                        // State 2 marks adoption of a remote view and 0 a normal start.
                        // onInitToPlay sends both to its default branch, which sets play content 1
                        // and clears the stored ads.
                        onInitToPlay(remotePlayer != null ? 2 : 0);
                        // Media type 2 also starts audio playback through AudioPlayerManager,
                        // except in the Remote style.
                        if (style != PlayStyle.Remote && model.getMediaType() == 2) {
                            AudioPlayerManager.getInstance().playAudio(model);
                        }
                        if (CoinsServerConfig.getInstance().isCoinTaskOpen() && CoinsRewardManager.getInstance().isFriendsStyle(style)) {
                            CoinsRewardManager.getInstance().onMediaPlay(model.getVideoId(), 1);
                        }
                        if (remotePlayer != null) {
                            if (DebugLog.isDebug()) {
                                DebugLog.w("remotePlay", "playerControlLogic", "execute start for remote");
                            }
                            // Adopts the parked view: it restores its decode type and PlayResult
                            // and calls the listener directly with start code 2. onViewReady skips
                            // onStartPlay for code 2, so it is called here only after remote
                            // operations are turned back on. The static fields are then cleared so
                            // the view cannot be adopted twice.
                            mediaPlayer.setDecodeType(remoteDecodeType);
                            playbackState.getPlayer().setPlayer(remoteSource);
                            playerListener.onViewCreated(remotePlayer);
                            playerListener.onViewReady(remotePlayer, 2);
                            playerController.setIgnoreRemoteOperation(false);
                            playerController.onStartPlay();
                            remoteDecodeType = null;
                            remotePlayer = null;
                            remoteSource = null;
                        } else {
                            if (DebugLog.isDebug()) {
                                DebugLog.d("remotePlay", "playerControlLogic", "execute start for normal from = " + startCode + "; haveRetryPlay = " + retryCount);
                            }
                            boolean allowPlayWheelCardAd = bundle != null && bundle.getBoolean("executePlay_wheelCardBannerAd", false);
                            allowPlayWheelCardAd = (bundle != null && bundle.getBoolean("executePlay_cardBannerAd", false));
                            boolean allowPlayPasterAd = (bundle != null && bundle.getBoolean("executePlay_pasterAd", false));
                            // A paster-ad start sets the logic state's auto-next flag before
                            // playback begins.
                            if (allowPlayPasterAd && playerController.getPlayerState() != null) {
                                playerController.getPlayerState().setAutoNext(true);
                            }
                            playerController.setIgnoreRemoteOperation(false);
                            String backupUri = null;
                            // A backup URI is tried only at retry stage 1 and only if the previous
                            // PlayResult survived the retry bookkeeping above.
                            if (retryCount == 1 && playResult.getPlayer() != null) {
                                backupUri = playResult.getPlayer().getBackupUriStr();
                            }
                            if (TextUtils.isEmpty(backupUri)) {
                                // Stage 2 becomes 0 here, so retryOnError may retry once more
                                // after this fresh load.
                                if (retryCount == 2) {
                                    retryCount = 0;
                                }
                                //不允许播放广告时，走原有跳过广告逻辑（直接播放）
                                if (DebugLog.isDebug()) {
                                    DebugLog.d(TAG, "playerControlLogic", "normal start road； haveRetryPlay = " + retryCount + "; allowRequestPrefixAd = " + false);
                                }
                                Bundle playBundle = new Bundle();
                                playBundle.putBoolean("retry", force);
                                playBundle.putBoolean("needRequestAd", false);
                                playBundle.putInt("", playerIndex);
                                // If the precache player already holds this video id, its state is
                                // moved into mediaPlayer and the precache player is released with
                                // false. Otherwise the precache player is released with true and a
                                // normal play is started with this bundle.
                                if (cacheMediaPlayer.isPreCachedFor(model.getVideoId())) {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.w(TAG, "use cache mediaPlayer");
                                    }
                                    //使用播放缓存
                                    mediaPlayer.restoreState(cacheMediaPlayer);
                                    cacheMediaPlayer.release(false);
                                } else {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.w(TAG, "not use cache mediaPlayer");
                                    }
                                    cacheMediaPlayer.release(true);
                                    mediaPlayer.play(playResult.getActiveVideo(), playBundle);
                                }
                            } else {
                                // Code 1280 is not 1281, so changeUri neither shows loading nor
                                // stops again (this method already stopped playback); it only
                                // clears the ad-shown flag before playing the backup URI.
                                changeUri(backupUri, 1280);
                            }
                        }
                        // Status 3 is recorded both in the app context and through PushClient once
                        // any start path has been taken.
                        AppContextHolder.playStatus = 3;
                        PushClient.shared().reportState(3);
                    } else {
                        if (DebugLog.isDebug()) {
                            DebugLog.w(TAG, "current network status not allow to start");
                        }
                        // When the network does not allow play, the network tip is shown and the
                        // pending-start flag is cleared, so the start is not carried over.
                        playerController.showNetworkTip(byUser);
                        AppFlags.pendingStartFlag = false;
                    }
                }
            }
        }
    }

    private boolean checkModel(VideoModel model) {
        return false;
    }

    /**
     * While the UI shows an ad, a reload click is the ad's (PlayerFactory leaves it to the player).
     */
    @Override
    public boolean isAdShowing() {
        return currentUi != null && currentUi.isAdPlaying();
    }

    /**
     * Returns false once the player has been torn down.
     */
    @Override
    public boolean onBackPressed() {
        return playerController != null ? playerController.onBackPressed() : false;
    }

    /**
     * Exposes mediaPlayer for play_controller and the style for play_style; any other provider
     * type gets null.
     */
    @Override
    protected Object getProviderValue(ProviderType providerType) {
        return providerType == ProviderType.play_controller ? mediaPlayer : providerType == ProviderType.play_style ? style : null;
    }

    /**
     * Handles next and previous requests here and then forwards every message, including those
     * two, to the pretend cover layer.
     */
    @Override
    protected void onEventMessage(EventMessageType messageCode, PlayerEventData data) {
        switch (messageCode) {
            case user_playNext:
                playNext();
                break;
            case user_playPrevious:
                playPrevious();
                break;
        }
        if (pretendCoverLayer != null) {
            pretendCoverLayer.onEvent(messageCode, data);
        }
    }

    /**
     * Sends the attached view command 256, the same command transferToRemote sends before handing
     * a view off.
     */
    @Override
    public void stopRemotePlayback() {
        if (playerController != null && playerController.getPlayer() != null) {
            playerController.getPlayer().sendCommand(256, null);
        }
    }

    private void showErrorRetry(String errorInfo) {
        showTip(AbsUiPlayerTipLayer.TipLayerType.ErrorRetry, errorInfo, false);
    }

    /**
     * Stops playback and asks the playback state for code 134. Any answer other than 1 shows the
     * completion tip. Returns true only when the answer was 1.
     */
    private boolean playNext() {
        boolean showTip = true;
        stopPlayback(0);
        if (1 != playbackState.getStateCode(134)) {
            showTip(AbsUiPlayerTipLayer.TipLayerType.PlayCompletion, context.getString(R.string.play_tip_completion), false);
            showTip = false;
        }
        return showTip;
    }

    /**
     * Like playNext but queries code 135 and shows the simple-text tip when the answer is not 1.
     */
    private void playPrevious() {
        stopPlayback(0);
        if (1 != playbackState.getStateCode(135)) {
            showTip(AbsUiPlayerTipLayer.TipLayerType.SimpleText, context.getString(R.string.play_tip_completion), false);
        }
    }

    /**
     * Cancels the media load first and then passes the stop reason to the UI logic. In this class,
     * 0 is used for ordinary stops, 1 before a retry reload and 2 on teardown.
     */
    private void stopPlayback(int stopCode) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "playerControlLogic", "stop start");
        }
        if (mediaPlayer != null) {
            mediaPlayer.cancel();
        }
        if (playerController != null) {
            playerController.onStopPlay(stopCode);
        }
    }

    /**
     * Plays a different URI with the current decode type. When none is set, it falls back through
     * feature gates to Soft or System. Error code 1281 is the error-retry path: it shows loading,
     * stops with code 1 and re-initializes with state 1 before playing. Any other code, such as
     * 1280 from playVideo, only clears the ad-shown flag.
     */
    private void changeUri(String newUri, int errorCode) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "playerControlLogic", "change uri start " + newUri);
        }
        //设置loading ui
        if (errorCode == 1281) {
            showTip(AbsUiPlayerTipLayer.TipLayerType.Loading, null, false);
        }
        DecodeType type = mediaPlayer.getDecodeType();
        if (type == null) {
            type = FeatureGate.isEnabled("ffmpeg") || FeatureGate.isEnabled("") ? DecodeType.Soft : DecodeType.System;
        }
        if (errorCode == 1281) {
            stopPlayback(1);
            onInitToPlay(1);
        } else {
            if (playerController != null && playerController.getPlayerState() != null) {
                playerController.getPlayerState().setAdShown(false);
            }
        }
        mediaPlayer.playUri(newUri, type);
    }

    /**
     * Reloads a friends video from scratch after retryOnError cleared its paths. It follows the
     * 1281 sequence of changeUri but plays the model through mediaPlayer.play with a bundle marked
     * as a retry.
     */
    private void retryFriendsStart() {
        VideoModel model = playbackState.getPlayer().getActiveVideo();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "playerControlLogic", "retry friends start");
        }
        showTip(AbsUiPlayerTipLayer.TipLayerType.Loading, null, false);
        stopPlayback(1);
        onInitToPlay(1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("retry", true);
        bundle.putBoolean("needRequestAd", false);
        bundle.putInt("", playerIndex);
        mediaPlayer.play(model, bundle);
    }

    /**
     * Tips go only to the current UI; without one they are dropped.
     */
    private void showTip(AbsUiPlayerTipLayer.TipLayerType tipType, String tipStr, boolean fromUser) {
        showTipWithBundle(tipType, tipStr, fromUser, null);
    }

    private void showTipWithBundle(AbsUiPlayerTipLayer.TipLayerType tipType, String tipStr, boolean fromUser, Bundle bundle) {
        if (currentUi != null) {
            currentUi.onTipLayerShow(tipType, tipStr, fromUser, bundle);
        }
    }

    /**
     * Automatic retry after a playback error. It runs only while play content is 1, the logic
     * state is not paused, retryCount is 0, mediaPlayer has data and the network is not OFF. Local
     * videos retry through playVideo code 3 only if downloaded. Friends videos retry for what
     * equal to -1, 0 or 403, and every such case returns true. Any other outcome stops playback,
     * sets visibility 3 and returns false.
     */
    private boolean retryOnError(int what, String errorMessage) {
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "playerControlLogic", "error retry from = " + what + "; haveRetryPlay = " + retryCount + " ,params = " + errorMessage);
        }
        PlayDataCenter playResult = playbackState != null ? playbackState.getPlayer() : null;
        com.kg.v1.logic.PlaybackState logicPlaybackState = playerController != null ? playerController.getPlayerState() : null;
        VideoModel videoModel = playResult != null ? playResult.getActiveVideo() : null;
        // Requiring retryCount 0 limits this to one automatic retry: each retry branch sets it to
        // 1, so the next error falls through to the failure path.
        boolean allowRetry = playResult != null && videoModel != null && logicPlaybackState != null && !logicPlaybackState.getPaused() && retryCount == 0 && mediaPlayer != null && mediaPlayer.hasPlayData()
                && NetWorkTypeUtils.getNetworkStatus(AppContextHolder.getContext()) != NetWorkTypeUtils.NetworkStatus.OFF && videoModel.getPlayContent() == 1;
        boolean retry = false;
        if (allowRetry) {
            if (videoModel.getVideoType() == VideoType.LocalVideo) {
                if (playResult.getActiveVideo().isHasDownload()) {
                    retry = true;
                    playVideo(null, 3, true, null);
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "playerControlLogic", "retryLogic local video,so ignore retry");
                    }
                }
            } else if (videoModel.getVideoType() == VideoType.FriendVideo) {
                boolean byUser = false;
                if (-1 == what || 0 == what || 403 == what) {
                    boolean e403 = false;
                    if (403 == what) {
                        e403 = true;
                    }
                    boolean overtime = false;
                    if (e403 || playResult.getActiveVideo() != null || playResult.getPlayer() != null) {
                        VideoModel model = playResult.getActiveVideo();
                        PlayResult data = playResult.getPlayer();
                        // The expiry time comes from the model first, then from the video URL
                        // timeout, then from the audio URL timeout. If all are missing it stays 0
                        // and is not treated as expired.
                        long startUrlTime = model != null ? model.getUrlValidTime() : 0;
                        if (startUrlTime == 0l && data != null) {
                            if (data.getVideoPlayUrl() != null) {
                                startUrlTime = data.getVideoPlayUrl().getTimeout();
                            } else if (data.getAudioPlayUrl() != null) {
                                startUrlTime = data.getAudioPlayUrl().getTimeout();
                            }
                        }
                        // A 403 is treated as expired directly. Otherwise only expiry values above
                        // 1000000000 are compared with TimeUtils.currentSeconds(). For example,
                        // startUrlTime 0 or 500 never expires here.
                        if (e403 || (startUrlTime > 1000000000l && TimeUtils.currentSeconds() >= startUrlTime)) {
                            overtime = true;
                            if (DebugLog.isDebug()) {
                                DebugLog.d(TAG, "playerControlLogic", "retryLogic friend to online re get path because start url out of date");
                            }
                            videoModel.setVideoPath(null);
                            videoModel.setVideoPathBackup(null);
                            videoModel.setLocalVideoPath(null);
                            videoModel.setUrlValidTime(0l);
                            videoModel.increaseRetryPlayTimes();
                            PlayStatistics.getInstance().onAutoRetryStart();
                            retryCount = 1;
                            retryFriendsStart();
                        }
                    }
                    // Without expiry, a stored backup URI is tried through changeUri with 1281.
                    // byUser here only records that this branch ran, so the reload branch below is
                    // skipped.
                    if (!overtime && playResult.getPlayer() != null && !TextUtils.isEmpty(playResult.getPlayer().getBackupUriStr())) {
                        byUser = true;
                        if (DebugLog.isDebug()) {
                            DebugLog.d(TAG, "playerControlLogic", "retryLogic friend to backup path");
                        }
                        videoModel.increaseRetryPlayTimes();
                        PlayStatistics.getInstance().onAutoRetryStart();
                        retryCount = 1;
                        changeUri(playResult.getPlayer().getBackupUriStr(), 1281);
                    }
                    // With neither expiry nor a backup, the paths are cleared and the video
                    // reloads online. Exactly one of the three recovery branches runs for a given
                    // error.
                    if (!overtime && !byUser) {
                        if (DebugLog.isDebug()) {
                            DebugLog.d(TAG, "playerControlLogic", "retryLogic friend to online re get path");
                        }
                        videoModel.setVideoPath(null);
                        videoModel.setVideoPathBackup(null);
                        videoModel.setLocalVideoPath(null);
                        videoModel.setUrlValidTime(0l);
                        videoModel.increaseRetryPlayTimes();
                        PlayStatistics.getInstance().onAutoRetryStart();
                        retryCount = 1;
                        retryFriendsStart();
                    }
                    retry = true;
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "playerControlLogic", "retryLogic friends not is timeout,so ignore retry");
                    }
                    retry = false;
                }
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "playerControlLogic", "retryLogic unsupported video type " + videoModel.getVideoType() + ",so ignore retry");
                }
                retry = false;
            }
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "playerControlLogic", "retryLogic retry = " + retry);
            }
            if (retry) {
                return true;
            }
        }
        // Failure path for every case that did not retry: playback stops and visibility 3 is
        // recorded.
        stopPlayback(0);
        if (playbackState != null) {
            playbackState.setVisibility(3);
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "playerControlLogic", "retryLogic not allow retry");
        }
        return false;
    }

    /**
     * Starts the stored content after a prefix ad. A play content of 3 is set by onInitToPlay(4)
     * when shouldInterceptPlay shows an ad. onInitToPlay(5) switches the content back to 1 while
     * keeping the ad fields, and the PlayResult saved during interception is played. Returns false
     * when no such ad is pending.
     */
    private boolean tryStartPendingAd() {
        boolean adStarted = false;
        PlayDataCenter data = playbackState.getPlayer();
        VideoModel videoModel = data.getActiveVideo();
        if (videoModel != null && videoModel.getPlayContent() == 3) {
            adStarted = true;
            onInitToPlay(5);
            mediaPlayer.playWithResult(data.getPlayer());
            showTip(AbsUiPlayerTipLayer.TipLayerType.Loading, context.getString(R.string.play_tip_completion), false);
        }
        return adStarted;
    }

    /**
     * Maps the reason for a play start onto the model's play content and resets the logic and UI.
     * 4 (prefix ad) gives 3, 3 (suffix ad) gives 2, 5 gives 1 and keeps the ads, and any other
     * value gives 1 and clears the prefix, middle and suffix ads. The active video must not be
     * null.
     */
    public void onInitToPlay(int savedPlayerState) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onInitToPlay from = " + savedPlayerState);
        }
        VideoModel model = playbackState.getPlayer().getActiveVideo();
        if (savedPlayerState == 4) {
            model.setPlayContent(3);
        } else if (savedPlayerState == 3) {
            model.setPlayContent(2);
        } else if (savedPlayerState == 5) {
            model.setPlayContent(1);
        } else {
            model.setPlayContent(1);
            model.setPrefixAd(null);
            model.setMiddleAd(null);
            model.setSuffixAd(null);
        }
        // A prefix-ad start keeps the current layout, because shouldInterceptPlay resizes it
        // itself with adjustLayoutSize(2) for image ads.
        if (savedPlayerState != 4) {
            adjustLayoutSize(0);
        }
        if (playerController != null) {
            playerController.restartPlayback(savedPlayerState);
        }
        if (currentUi != null) {
            currentUi.onPlayStart(savedPlayerState);
        }
    }

    /**
     * Sizes both containers, and only while pretendCoverLayer exists. For ad content, each
     * container becomes 2/3 of the screen. Portrait 1080x1920 gives defaultWidth 1920 and
     * defaultHeight 1080, so the height is 1280 and the width 720. Non-ad content returns to match
     * parent only for propType 0 (from onInitToPlay); 1 from switchUi, 2 from interception and 3
     * from onError leave it unchanged.
     */
    private void adjustLayoutSize(int propType) {
        if (pretendCoverLayer != null) {
            boolean isAd = PlayerUiLogicManager.isAdContent(playbackState != null ? playbackState.getPlayer() : null);
            if (isAd) {
                boolean landscape = CommonTools.isLandscape(context);
                int defaultWidth = landscape ? ScreenUtils.getScreenWidth() : ScreenUtils.getScreenHeight();
                int defaultHeight = landscape ? ScreenUtils.getLandscapeWidth() : ScreenUtils.getScreenWidth();
                ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
                params.height = (int) (defaultWidth * aspectRatio);
                params.width = (int) (defaultHeight * aspectRatio);
                playerContainer.setLayoutParams(params);
                params = controllerContainer.getLayoutParams();
                params.height = (int) (defaultWidth * aspectRatio);
                params.width = (int) (defaultHeight * aspectRatio);
                controllerContainer.setLayoutParams(params);
            } else if (propType == 0) {
                ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                playerContainer.setLayoutParams(params);
                params = controllerContainer.getLayoutParams();
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                controllerContainer.setLayoutParams(params);
            }
        }
    }

    @Override
    public void setTipDisplayEnabled(boolean enabled) {
        if (playerController != null) {
            playerController.setTipDisplayEnabled(enabled);
        }
    }

    /**
     * 播放器底层回调
     */
    private class PlayerEventListener implements PlayerController.PlayerCallback {

        /**
         * Moves a newly created or adopted video view into playerContainer. It first empties the
         * container and the view's previous parent, which matters when the view comes from another
         * instance through transferToRemote, then attaches it to the UI logic. WelcomeAd and
         * InBanner use fill scaling, and InBanner also starts at once. Media type 11 uses fill in
         * BbFriendsFeed and fit in every other style.
         */
        @Override
        public void onViewCreated(@NonNull AbsVideoView player) {
            ViewGroup container = playerContainer;
            if (container != null) {
                container.removeAllViews();
            }
            if (player.getView().getParent() != null) {
                ((ViewGroup) player.getView().getParent()).removeAllViews();
            }
            if (container != null) {
                container.addView(player.getView());
            }
            if (playerController != null) {
                playerController.attachPlayer(player);
            }
            PlayDataCenter data = playbackState != null ? playbackState.getPlayer() : null;
            VideoModel videoModel = data != null ? data.getActiveVideo() : null;
            if (videoModel != null) {
                if (style == PlayStyle.WelcomeAd || style == PlayStyle.InBanner) {
                    player.sendCommand(AbsVideoView.CMD_SET_SCALE_MODE, AbsVideoView.SCALE_FILL);
                    if (style == PlayStyle.InBanner) {
                        player.sendCommand(AbsVideoView.CMD_START, null);
                    }
                } else if (videoModel.getMediaType() == 11) {
                    if (style == PlayStyle.BbFriendsFeed) {
                        player.sendCommand(AbsVideoView.CMD_SET_SCALE_MODE, AbsVideoView.SCALE_FILL);
                    } else {
                        player.sendCommand(AbsVideoView.CMD_SET_SCALE_MODE, AbsVideoView.SCALE_FIT);
                    }
                }
            }
        }

        /**
         * Records error code -457 in the statistics, reports the error and shows the error-retry
         * tip with the player's message.
         */
        @Override
        public void onPlayError(String errorInfo) {
            PlayStatistics.getInstance().setErrorCode(-457);
            if (playerController != null) {
                playerController.reportPlayError();
            }
            showErrorRetry(errorInfo);
        }

        /**
         * Start code 2 comes from the remote adoption in playVideo, which calls onStartPlay itself
         * after turning remote operations back on; other codes start here.
         */
        @Override
        public void onViewReady(@NonNull AbsVideoView player, int startCode) {
            if (startCode != 2) {
                if (playerController != null) {
                    playerController.onStartPlay();
                }
            }
            playbackState.setVisibility(1);
        }

        /**
         * Stores the result before notifying the UI logic, so data-center readers see it during
         * onStartPlay and onPlaybackReady. Also queries state code 138.
         */
        @Override
        public void onPlayReady(@NonNull AbsVideoView player, @NonNull PlayResult result) {
            playbackState.getPlayer().setPlayer(result);
            if (playerController != null) {
                playerController.onStartPlay();
            }
            playbackState.setVisibility(1);
            playbackState.getStateCode(138);
            if (playerController != null) {
                playerController.onPlaybackReady();
            }
        }

        /**
         * Intercepts a play result that carries an ad of creative type 1 or 2, provided the
         * current UI implements AdDataListener. The content result is stored and the model is
         * marked as showing a prefix ad (content 3). A precache request for the content URI is
         * saved so the content can load later through tryStartPendingAd. Returns true when the ad
         * took over, so the content is not played now.
         */
        @Override
        public boolean shouldInterceptPlay(@NonNull PlayResult result) {
            AdBean adBean = result.getAdInfo();
            //非第三方广告
            if (adBean == null || currentUi == null || !(currentUi instanceof AdDataListener) || (adBean.getCreative_type() != 1 && adBean.getCreative_type() != 2)) {
                return false;
            }
            playbackState.getPlayer().setPlayer(result);
            if (playerController != null) {
                playerController.onStartPlay();
            }
            playbackState.setVisibility(1);
            VideoModel video = playbackState.getPlayer().getActiveVideo();
            video.setPrefixAd(adBean);
            onInitToPlay(4);
            PreCacheRequest request = new PreCacheRequest(0);
            request.setId(video.getVideoId());
            request.setUrl(result.getUriStr());
            List<PreCacheRequest> requests = new ArrayList<>();
            requests.add(request);
            CacheConfig.getInstance().saveRequests(requests);
            ((AdDataListener) currentUi).onAdResult(true, true, adBean);
            // Type 1 ads are shown by the UI controllers with the ad-size layout and the tip layer
            // hidden. Type 2 ads play the ad video, preferring an existing downloaded file over
            // the remote URL.
            if (adBean.getCreative_type() == 1) {
                if (currentUi != null) {
                    currentUi.updateControllers(6, true);
                    currentUi.onShowTip();
                    adjustLayoutSize(2);
                    showTip(AbsUiPlayerTipLayer.TipLayerType.Hide, null, false);
                    return true;
                }
            } else if (adBean.getCreative_type() == 2) {
                String uri = adBean.getVideo_url();
                // The download component is looked up by name. If it is missing, or the file does
                // not exist yet, the ad's video URL is played instead. An empty URL makes this
                // return false after the ad has already been recorded.
                DownloadManager2 downloadManager2 = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
                DownloadTask targetDownloadInfo = null;
                if (downloadManager2 != null) {
                    targetDownloadInfo = downloadManager2.findTask(adBean.getCreative_id());
                    if (targetDownloadInfo == null) {
                        targetDownloadInfo = ShareHelper.toWelcomeDownloadInfo(adBean, downloadManager2.getDownloadDir(AppContextHolder.getContext()));
                    }
                }
                boolean isCached = false;
                if (targetDownloadInfo != null) {
                    String filePath = targetDownloadInfo.getFilePath();
                    File file = new File(filePath);
                    if (file.exists()) {
                        uri = filePath;
                        isCached = true;
                    }
                }
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "", "" + isCached);
                }
                if (!TextUtils.isEmpty(uri)) {
                    mediaPlayer.playAdUri(uri);
                    return true;
                }
            }
            return false;
        }
    }

    private class PlayerLogicCallback implements PlayerStatusPanel {

        /**
         * PlayerStatusPanel answers come from playbackState and this player's retry state. The
         * method names do not describe what each returns, so check the body: this one returns the
         * paused state, and every answer is false once playbackState is null.
         */
        @Override
        public boolean isLoading() {
            return playbackState != null && playbackState.isPaused();
        }

        @Override
        public boolean hasTip(String descriptor) {
            return playbackState != null ? playbackState.isKeyEnabled(descriptor) : false;
        }

        @Override
        public boolean isTipVisible(String descriptor) {
            return playbackState != null ? playbackState.hasFlag(descriptor) : false;
        }

        /**
         * True only during an automatic retry, when retryCount is 1.
         */
        @Override
        public boolean isBuffering() {
            return retryCount == 1;
        }

        /**
         * Records visibility 6 when play is allowed and 7 when it is not.
         */
        @Override
        public void setLoading(boolean canPlay) {
            if (playbackState != null) {
                playbackState.setVisibility(canPlay ? 6 : 7);
            }
        }

        /**
         * On an error, a pending prefix-ad content start takes priority. Otherwise descId is
         * passed to retryOnError as the error code, so 403 counts as an expired friends URL.
         * Returns true when either started something.
         */
        @Override
        public boolean showTip(int descId, String message) {
            //显示loading消息需要先看是否有等待中的广告
            return tryStartPendingAd() ? true : retryOnError(descId, message);
        }

        /**
         * Same order as showTip but with error code -1. Only when neither a pending ad nor a retry
         * starts does the error-retry tip show the loading-timeout text.
         */
        @Override
        public void show() {
            //停止播放器，显示错误重试ui
            if (!tryStartPendingAd() && !retryOnError(-1, null)) {
                PlayerModuleNativeImpl.this.showTip(AbsUiPlayerTipLayer.TipLayerType.ErrorRetry, context.getResources().getString(R.string.tip_video_view_loading_time_out), false);
            }
        }

        /**
         * A retry request goes through playVideo with start code 2, so repeated calls escalate
         * retryCount as described there.
         */
        @Override
        public void hide() {
            //重试
            playVideo(null, 2, true, null);
        }

        /**
         * Cancels the load and stops with code 0; stopPlayback cancels mediaPlayer again, which
         * keeps the same outcome.
         */
        @Override
        public void reset() {
            if (mediaPlayer != null) {
                mediaPlayer.cancel();
            }
            //停止播放器
            stopPlayback(0);
        }

        /**
         * True only when the playback state answers 1 for code 137.
         */
        @Override
        public boolean isShowing() {
            return playbackState != null ? 1 == playbackState.getStateCode(137) : false;
        }

        @Override
        public void updateProgress(int position, int max) {
            if (playbackState != null) {
                playbackState.setStateFlag(position, max);
            }
        }

        /**
         * Returns 1 when asking also started the pending ad content, and 0 otherwise. The check
         * itself can start playback.
         */
        @Override
        public int getBufferPercent() {
            return tryStartPendingAd() ? 1 : 0;
        }

        /**
         * Completion handler. Returns 100 when an ad follows and 0 after showing the completion
         * tip. Normal content (play content 1) reports state code 136 and, in ScreenLock, Default
         * or Square style, plays a stored suffix ad. A finished prefix ad (content 3) in those
         * styles starts the pending content instead.
         */
        @Override
        public int getPosition() {
            boolean autoPlayAd = false;
            boolean completePendingAd = false;
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onPlayComplete mPlayStyle == " + style);
            }
            VideoModel videoModel = playbackState.getPlayer().getActiveVideo();
            boolean completeNormal = videoModel != null && videoModel.getPlayContent() == 1;
            completePendingAd = videoModel != null && videoModel.getPlayContent() == 3;
            if (completeNormal) {
                playbackState.getStateCode(136);
            }
            //只有默认播放器，锁屏播放器才能播放广告
            if ((style == PlayStyle.ScreenLock || style == PlayStyle.Default || style == PlayStyle.Square) && completeNormal && videoModel.getSuffixAd() != null) {
                // onInitToPlay(3) switches the content to 2, so a later completion of this ad is
                // neither normal content nor a pending prefix ad and ends on the completion tip.
                AdBean adBean = videoModel.getSuffixAd();
                onInitToPlay(3);
                ((AdDataListener) currentUi).onAdResult(false, true, adBean);
                if (adBean.getCreative_type() == 1) {
                    currentUi.updateControllers(6, true);
                    currentUi.onShowTip();
                    autoPlayAd = true;
                } else if (adBean.getCreative_type() == 2) {
                    String uri = adBean.getVideo_url();
                    DownloadManager2 downloadManager2 = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
                    DownloadTask targetDownloadInfo = null;
                    if (downloadManager2 != null) {
                        targetDownloadInfo = downloadManager2.findTask(adBean.getCreative_id());
                        if (targetDownloadInfo == null) {
                            targetDownloadInfo = ShareHelper.toWelcomeDownloadInfo(adBean, downloadManager2.getDownloadDir(AppContextHolder.getContext()));
                        }
                    }
                    boolean isCached = false;
                    if (targetDownloadInfo != null) {
                        String filePath = targetDownloadInfo.getFilePath();
                        File file = new File(filePath);
                        if (file.exists()) {
                            uri = filePath;
                            isCached = true;
                        }
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "", "" + isCached);
                    }
                    if (!TextUtils.isEmpty(uri)) {
                        // The loading tip appears only when the ad streams from its URL; a
                        // downloaded file starts without it.
                        if (!isCached) {
                            PlayerModuleNativeImpl.this.showTip(AbsUiPlayerTipLayer.TipLayerType.Loading, context.getString(R.string.play_tip_completion), false);
                        }
                        mediaPlayer.playAdUri(uri);
                        autoPlayAd = true;
                    }
                }
            }
            //展示播放结束ui
            if (autoPlayAd) {
                return 100;
            } else if ((style == PlayStyle.ScreenLock || style == PlayStyle.Default || style == PlayStyle.Square) && completePendingAd && tryStartPendingAd()) {
                return 100;
            } else {
                PlayerModuleNativeImpl.this.showTip(AbsUiPlayerTipLayer.TipLayerType.PlayCompletion, context.getString(R.string.play_tip_completion), false);
                return 0;
            }
        }

        @Override
        public void onStart() {
            //更新状态
            if (playbackState != null) {
                // Visibility 4 on start and 5 on pause, as the methods below record.
                playbackState.setVisibility(4);
            }
        }

        @Override
        public void onPause() {
            if (playbackState != null) {
                playbackState.setVisibility(5);
            }
        }

        @Override
        public void onError() {
            // Re-applies the ad sizing with propType 3, which resizes only for ad content, and
            // then records visibility 2.
            adjustLayoutSize(3);
            if (playbackState != null) {
                playbackState.setVisibility(2);
            }
        }

        @Override
        public void onComplete() {
            // Clears the video shown by the pretend cover when the UI logic reports completion.
            if (pretendCoverLayer != null) {
                pretendCoverLayer.clearVideo();
            }
        }

        /**
         * Gives the ad bounds only while the pretend cover shows ad content, using the same 2/3
         * screen math as adjustLayoutSize. The array puts width first: portrait 1080x1920 returns
         * {720, 1280}. Returns null in all other cases.
         */
        @Override
        @Nullable
        public int[] getBounds() {
            boolean flag = false;
            if (pretendCoverLayer != null && PlayerUiLogicManager.isAdContent(playbackState != null ? playbackState.getPlayer() : null)) {
                flag = true;
            }
            if (flag) {
                boolean landscape = CommonTools.isLandscape(context);
                int defaultWidth = landscape ? ScreenUtils.getScreenWidth() : ScreenUtils.getScreenHeight();
                defaultWidth = (int) (defaultWidth * aspectRatio);
                int defaultHeight = landscape ? ScreenUtils.getLandscapeWidth() : ScreenUtils.getScreenWidth();
                defaultHeight = (int) (defaultHeight * aspectRatio);
                return new int[]{defaultHeight, defaultWidth};
            }
            return null;
        }
    }

    private class PretendCoverCallback implements UiPlayerTipLayerPretendCover.PlayerStateProvider {

        @Override
        public PlayerViewStatus getPlayerState() {
            // Lets the pretend cover read the view status and the style; the status becomes null
            // after teardown.
            return playerController != null ? playerController.getViewStatus() : null;
        }

        @Override
        public PlayStyle getPlayStyle2() {
            return style;
        }
    }
}
