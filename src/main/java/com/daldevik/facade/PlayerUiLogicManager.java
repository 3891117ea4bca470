/*
 * Drives the UI and bookkeeping around one attached AbsVideoView. The player's listener objects
 * turn prepare, info, error and completion callbacks into PlaybackState flag changes, tip-layer
 * and controller updates on the PlayerUi and status panel, and PlayStatistics reports. Timed work
 * runs as messages on a main-looper handler that holds this manager weakly: progress ticks, the
 * controller hide timer, the load timeout, delayed error handling, the loading tip and
 * auto-play-next. Play data and view status come lazily from the event host that
 * bindDesignProvider creates, so that call must come before anything that reads play data. A play
 * normally goes restartPlayback, attachPlayer, onPrepared and then reportPlayEnd, which releases
 * the player and clears the flags unless the end is a stop.
 */
package com.daldevik.facade;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanveto.push.PushClient;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.statistic.BackgroundChecker;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.prompt.PromptManager;
import com.daldevik.audioplayer.AudioPlayerManager;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PlayerFactory;
import com.daldevik.module.primaryplayer.PlayerStatusPanel;
import com.daldevik.player.MediaPlayerFactory;
import com.daldevik.player.PlayResult;
import com.daldevik.player.impl.IMediaPlayer;
import com.daldevik.player.impl.AbsVideoView;
import com.daldevik.player.playimpl.ExtraCallBack;
import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.app.ui.card.CardEventHandler;
import com.app.v1.deliver.PlayStatistics;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.logic.AutoPlayNextWorker;
import com.kg.v1.logic.BufferChecker;
import com.kg.v1.logic.DelayedTrigger;
import com.kg.v1.logic.InteractiveAwardManager;
import com.kg.v1.logic.PlaybackState;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.logic.RewardManager;
import com.kg.v1.model.InteractiveQuestion;
import com.kg.v1.player.design.AbsPlayerEventHandler;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.DesignProvider;
import com.kg.v1.player.design.PlayerEventData;
import com.kg.v1.player.design.ProviderType;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareDialog;
import com.kg.v1.share.ShareHelper;

import java.lang.ref.WeakReference;

import app.adolescent.AdolescentModeHelper;
import appcontext.AppContextHolder;
import core.AppFlags;
import component.ComponentManager;
import app.config.GlobalConfig2;
import feature.FeatureGate;
import plugin.PluginManager;
import precacheapi.PreCacheManager;
import config.AppConstants;
import config.ConfigManager;
import prefs.PreferenceStore;
import mine.MineServiceProxy;
import time.TimeUtils;
import tv.yixia.bobo.coins.CoinsRewardManager;
import tv.yixia.bobo.coins.CoinsServerConfig;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.system.CommonUtils;

public class PlayerUiLogicManager implements PlayerConstants {

    public static final String UI_HANDLE_TOKEN = "ui_handle_Token";
    private static final String TAG = "PlayerUiLogicManager";
    /**
     * What codes for PlayerHandler; each is posted and removed by its own helpers and dispatched
     * in handleMessage, so a new code also needs a case there or it is silently dropped by the
     * default branch.
     */
    private static final int MSG_FIRST_FRAME = 0x200;
    private static final int MSG_PROGRESS = 0x201;
    private static final int MSG_HIDE_TIP = 0x202;
    private static final int MSG_PLAY_ERROR = 0x203;
    private static final int MSG_TIMEOUT = 0x204;
    private static final int MSG_AUTO_NEXT = 0x205;
    private static final int MSG_LOADING = 0x206;
    private static final int MSG_RELOAD = 0x207;
    /**
     * playNextIfAvailable compares against this value: 100 skips the next-video attempt, while
     * every other value, including the 0 from onPlayCompletion and the 101 from the error and
     * timeout paths, goes on to try one.
     */
    private static final int CODE_PLAY_COMPLETE = 100;
    private static final int ONE_SECOND = 1000;
    private static final int DEFAULT_DELAY = 5 * ONE_SECOND;
    /**
     * Static, so it is shared by every manager; each constructor overwrites it from the
     * bobo_ad_video_title_view_time config, and scheduleHide uses it as the hide delay only while
     * an ad video is playing.
     */
    private static int titleViewTime = DEFAULT_DELAY;

    private static final int LOADING_DELAY = 3 * ONE_SECOND;

    private static final int PROGRESS_STEP = 100;
    /**
     * Same size as ONE_SECOND; used to turn millisecond positions into whole seconds and for the
     * 5-second windows in history restore and the hide timer.
     */
    private static final int SECOND_MS = 1000;

    /**
     * Created in the constructor and kept by release, which only empties its queue.
     */
    private PlayerHandler handler;
    private PlayerStatusPanel playerCallback;
    /**
     * Null until bindDesignProvider runs; getPlayData and getViewStatus answer null while it is
     * null, and release, playPreviousVideo and the extra callback's status 3 dereference it
     * without a check.
     */
    private AbsPlayerEventHandler eventHost;
    private DelayedTrigger progressTimer;
    /**
     * Set by attachPlayer and cleared by detachPlayer, reportPlayEnd and release; most callers
     * test it for null because a tick, message or listener can arrive after the player is gone.
     */
    private AbsVideoView mediaPlayer;
    private BufferChecker playProgress;
    /**
     * Filled on the first non-null answer from the event host and kept afterwards;
     * bindDesignProvider does not clear these caches, so a later provider's data is not seen once
     * one was cached.
     */
    private PlayerViewStatus viewStatusCache;
    private PlayDataCenter playDataCache;
    private PlaybackState playState;
    private AutoPlayNextWorker playNextLogic;
    private Context context;
    private PlayStyle playStyle;
    private int playSource;
    /**
     * Set when a new intent replaces the data, holding the video that was playing before the
     * reset; end and error reports prefer it over the active video, and reportPlayEnd clears it
     * after its reports.
     */
    private VideoModel switchedModel;
    private boolean ignoreRemoteOperation = false;
    private PlayerUi playerView;
    private InteractiveAwardManager interactiveController;
    /**
     * Counts completed loop rounds reported by info 22201 within one play; restartPlayback sets it
     * back to 0 and every finish report carries the current value.
     */
    private int playCount = 0;

    /**
     * Built once by initDefaultListeners and registered again on every attachPlayer, so each new
     * player reports into the same objects.
     */
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnPreparedListener prepareListener;
    private IMediaPlayer.OnLayoutChangeListener layoutListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private ExtraCallBack extraCallBack;

    /**
     * playStyle and playSource are assigned before initComponents because the BufferChecker and
     * auto-next worker built there take them.
     */
    public PlayerUiLogicManager(Context context, PlayStyle playStyle, int playSource) {
        this.context = context;
        this.playStyle = playStyle;
        this.playSource = playSource;
        initComponents();
    }

    /**
     * Changes only later decisions made here; the BufferChecker built in initComponents keeps the
     * style it was given then.
     */
    public void setPlayStyle(PlayStyle playStyle) {
        this.playStyle = playStyle;
    }

    public void setIgnoreRemoteOperation(boolean ignore) {
        Log.w("remotePlay", "needIgnoreOperationForRemotePlay = " + ignore);
        ignoreRemoteOperation = ignore;
    }

    /**
     * Counterpart of onPause: clears the loaded flag onPause set, restarts the progress ticks, and
     * restarts the player when one of the finished, buffering, error or looping flags marks it as
     * stopped on the app's behalf.
     */
    public void onResumePlay() {
        playState.setLoaded(false);
        scheduleProgressUpdate(true);

        // The ended flag comes from onStopHandle for decode type 1; a loading tip covers the wait
        // while the player recovers.
        if (playState.getEnded()) {
            showTipLayer(AbsUiPlayerTipLayer.TipLayerType.Loading, null, false);
        }

        // Only taken when the active video's URL valid time is above 1000000000 and already
        // earlier than TimeUtils.getCurrentTime(), that is the stored play address has run out.
        if (playerCallback != null && this.getPlayData() != null
                && this.getPlayData().getActiveVideo() != null
                && this.getPlayData().getActiveVideo().getUrlValidTime() > 1000000000L
                && this.getPlayData().getActiveVideo().getUrlValidTime() < TimeUtils.getCurrentTime()) {
            // A buffering panel means the backup address is the one in use, so that is the address
            // tested; otherwise the main one is, the same choice reportPlayError makes.
            boolean isBuffering = playerCallback.isBuffering();
            String url = null;
            if (this.getPlayData().getPlayer() != null) {
                if (isBuffering) {
                    url = this.getPlayData().getPlayer().getBackupUriStr();
                } else {
                    url = this.getPlayData().getPlayer().getUriStr();
                }
            }
            // For an http or https address the stale PlayResult is dropped and the panel hidden
            // instead of restarting; any other address, or none, falls to the same restart test as
            // the branch where the address is still valid.
            if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                getPlayData().setPlayer((PlayResult) null);
                playerCallback.hide();
            } else if (playState.getFinished() || playState.getBuffering() || playState.getError()
                    || playState.getLooping()) {
                if (mediaPlayer != null) {
                    // While the screen is locked the start is deferred: the finished flag stays
                    // set so resumeStart can start the player once the user is back.
                    if (isKeyguardLocked()) {
                        playState.setFinished(true);
                        if (DebugLog.isDebug()) {
                            DebugLog.d(TAG, "not resume start because present a");
                        }
                    } else {
                        if (playState.getFinished()) {
                            playState.setFinished(false);
                        }
                        startPlayer();
                    }
                }
            }
        } else if (playState.getFinished() || playState.getBuffering() || playState.getError()
                || playState.getLooping()) {
            if (mediaPlayer != null) {
                if (isKeyguardLocked()) {
                    playState.setFinished(true);
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "not resume start because present b");
                    }
                } else {
                    if (playState.getFinished()) {
                        playState.setFinished(false);
                    }
                    startPlayer();
                }
            }
        }

        // These four flags are cleared after either path so the next pause and resume pair starts
        // fresh; finished is not among them, which is what lets resumeStart pick up a start the
        // lock screen deferred.
        playState.setEnded(false);
        playState.setBuffering(false);
        playState.setError(false);
        playState.setLooping(false);
    }

    /**
     * Starts only when onResumePlay left the finished flag set behind a locked screen; the flag is
     * cleared first, so a second call does nothing.
     */
    public void resumeStart() {
        if (playState != null && playState.getFinished()) {
            playState.setFinished(false);
            startPlayer();
        }
    }

    /**
     * A missing KeyguardManager service counts as unlocked.
     */
    private boolean isKeyguardLocked() {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Activity.KEYGUARD_SERVICE);
        // 判断是否锁屏
        return km != null && km.inKeyguardRestrictedInputMode();
    }

    /**
     * Writes the loaded flag: while it is true, onPrepared pauses instead of starting and sets the
     * error flag, and the network-recovery and share-dismissal paths mark an error instead of
     * calling startPlayer; onResumePlay later restarts on that error flag.
     */
    public void setTipDisplayEnabled(boolean disableTipDisplay) {
        playState.setLoaded(disableTipDisplay);
    }

    /**
     * Goes through sendCommand rather than start or pause, so none of the statistics, push state
     * or UI callbacks of startPlayerWithMode and pausePlayerWithMode run.
     */
    public void setSurfaceMode(boolean ready) {
        if (mediaPlayer != null) {
            mediaPlayer.sendCommand(ready ? AbsVideoView.CMD_START : AbsVideoView.CMD_PAUSE, null);
        }
    }

    /**
     * The loaded flag is set first so an onPrepared that arrives while the host is paused holds
     * the player paused; pausePlayerWithMode returns true on every path, so the buffering flag is
     * set whenever the player was playing, which is what makes onResumePlay restart it.
     */
    public void onPause() {
        playState.setLoaded(true);
        scheduleProgressUpdate(false);

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            boolean canPause = pausePlayerWithMode(1);
            if (canPause) {
                playState.setBuffering(true);
            }
        }
    }

    /**
     * Decode type 1 marks the play as ended so onResumePlay shows a loading tip; a pending delayed
     * error is dropped so no error tip appears after a stop.
     */
    public void onStopHandle() {
        if (mediaPlayer != null && mediaPlayer.getDecodeType() == 1) {
            playState.setEnded(true);
        }
        if (handler.hasMessages(MSG_PLAY_ERROR)) {
            handler.removeMessages(MSG_PLAY_ERROR);
        }
    }

    /**
     * The queue is emptied first so no tick, timeout or auto-next message runs against the fields
     * nulled below; eventHost is dereferenced, so bindDesignProvider must have run before this.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        eventHost.release();
        completionListener = null;
        bufferListener = null;
        errorListener = null;
        prepareListener = null;
        mediaPlayer = null;
        playProgress = null;
        playNextLogic = null;
        interactiveController = null;
        playerView = null;
        eventHost = null;
        playerCallback = null;
        progressTimer = null;
        extraCallBack = null;
    }

    public void setPlayerCallback(PlayerStatusPanel callback) {
        this.playerCallback = callback;
    }

    /**
     * Wires both ways: the view gets this manager and the interactive controller; passing null
     * only clears the field.
     */
    public void setPlayerView(PlayerUi playerView) {
        this.playerView = playerView;
        if (this.playerView != null) {
            this.playerView.setPlayerUiLogicManager(this);
            this.playerView.setPlayerInteractiveController(interactiveController);
        }
    }

    /**
     * Every listener and the extra callback are registered on each attach, so replacing the player
     * needs no other wiring; a player whose view is an ImageView shows the active video's image,
     * with a transparent placeholder until it loads.
     */
    public void attachPlayer(@NonNull AbsVideoView player) {
        this.mediaPlayer = player;
        this.mediaPlayer.setOnCompletionListener(completionListener);
        this.mediaPlayer.setOnPreparedListener(prepareListener);
        this.mediaPlayer.setOnErrorListener(errorListener);
        this.mediaPlayer.setOnLayoutChangeListener(layoutListener);
        this.mediaPlayer.setOnBufferingUpdateListener(bufferListener);
        this.mediaPlayer.setExtraCallBack(extraCallBack);
        this.mediaPlayer.setOnInfoListener(infoListener);
        if (this.mediaPlayer.getView() instanceof ImageView) {
            VideoModel video = null;
            PlayDataCenter dataCenter = getPlayData();
            if (dataCenter != null) {
                video = dataCenter.getActiveVideo();
            }
            if (video != null) {
                ImageLoader2.getInstance()
                        .loadImage(context, (ImageView) this.mediaPlayer.getView(), video.getVideoImg(),
                                R.drawable.transparent);
            }
        }
    }

    /**
     * The load timeout is armed only while the paused flag is false; onPrepared sets that flag, so
     * a call after prepare does nothing.
     */
    public void startTimeoutCheck() {
        if (!playState.getPaused()) {
            scheduleTimeout();
        }
    }

    /**
     * Only drops the reference: the old player is neither released nor unregistered, so its
     * listeners still call into this manager.
     */
    public void detachPlayer() {
        this.mediaPlayer = null;
    }

    /**
     * Calls suspend directly, bypassing the flags, statistics and UI updates of
     * pausePlayerWithMode.
     */
    public void pausePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.suspend();
        }
    }

    /**
     * Posted with zero delay so it runs after the current message; it sets shownTip and drives the
     * prepare listener by hand with a null player, which works because PlayerPrepareListener reads
     * mediaPlayer and ignores its argument, so nothing happens without an attached player.
     */
    public void onStartPlay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // shownTip later makes onPrepared post MSG_FIRST_FRAME, makes info 3 skip
                // onFirstFrame, and makes reportPlayEnd clear CommentPlayCache.
                playState.setShownTip(true);
                prepareListener.onPrepared(null);
            }
        }, 0);
    }

    private void showTipLayer(AbsUiPlayerTipLayer.TipLayerType tipType, String msg, boolean cache) {
        if (playerView != null) {
            playerView.onTipLayerShow(tipType, msg, cache, null);
        }
    }

    /**
     * Returns true only when it restarted playback; the ready flag is copied from the global
     * mobile-data permission so a back press does not by itself grant mobile playback.
     */
    public boolean onBackPressed() {
        boolean restarted = false;
        playState.setReady(AppFlags.mobileDataAllowed);

        playState.setFullscreen(false);
        // Evaluates as stopped || (player present && paused), so a stopped flag restarts even with
        // no player, in which case startPlayer only notifies the view and panel.
        if (playState.getStopped() || mediaPlayer != null && mediaPlayer.isPaused()) {
            playState.setStopped(false);
            startPlayer();
            restarted = true;
        }
        return restarted;
    }

    /**
     * Reasons 1, 4 and 5 make a partial PlaybackState reset and leave the auto-next worker's video
     * alone; every other reason resets fully and tells the worker about the active video, and
     * reason 0 also resets the worker and opens a new play in PlayStatistics. Example: reason 4
     * gives resetAll false, no onVideoChanged and no onStartPlay; reason 0 does all three.
     */
    public void restartPlayback(final int reason) {

        handler.removeMessages(MSG_FIRST_FRAME);

        cancelTimeout();
        cancelAutoPlayNext();
        playCount = 0;
        // In the full-reset branch below getPlayData() is dereferenced, so play data must be
        // available for any reason other than 1, 4 and 5.
        boolean resetAll = reason != 1 && reason != 5 && reason != 4;
        playState.reset(resetAll);
        playProgress.reset(reason);
        if (reason == 0) {
            playNextLogic.reset();
        }

        interactiveController.reset();

        if (resetAll) {
            PlayDataCenter dataProvider = getPlayData();
            playNextLogic.onVideoChanged(dataProvider.getActiveVideo());
        }

        progressTimer.reset();

        // Stops the ticks; they start again from onPrepared or startPlayerWithMode once the new
        // play runs.
        scheduleProgressUpdate(false);

        if (reason == 0) {
            PlayStatistics.getInstance().onStartPlay();
        }

        PlayStatistics.getInstance().setPlayStarted(true);
    }

    /**
     * Asked through CMD_GET_SOURCE_TYPE; -1 without a player, and the values 0 and 2 steer the
     * pre-cache marking in the error listener and reportPlayEnd.
     */
    private int getCurrentSourceType() {
        return mediaPlayer != null ? mediaPlayer.sendCommand(AbsVideoView.CMD_GET_SOURCE_TYPE, null) : -1;
    }

    /**
     * Prefers the code type on the PlayResult's play URL, then the one on the media item of
     * switchedModel or the active video, and falls back to "H264" when both are empty. Example: a
     * PlayResult with no play URL and a media item reporting "H265" gives "H265"; both missing
     * gives "H264".
     */
    private String getVideoCodeType() {
        String info = null;
        String playUrlCodeType = null;
        PlayDataCenter playData = this.getPlayData();
        VideoModel activeVideo = switchedModel != null ? switchedModel : playData.getActiveVideo();
        PlayResult playPlayer = playData.getPlayer();
        if (playPlayer != null && playPlayer.getVideoPlayUrl() != null) {
            playUrlCodeType = playPlayer.getVideoPlayUrl().getVideoCodeType();
        }
        // When the PlayResult gives no code type, the chosen video is dereferenced, so play data
        // must then hold a video.
        if (TextUtils.isEmpty(playUrlCodeType)) {
            if (activeVideo.getBbMediaItem() != null
                    && activeVideo.getBbMediaItem().getBbVideoPlayUrl() != null) {
                info = activeVideo.getBbMediaItem().getBbVideoPlayUrl().getVideoCodeType();
            }
        } else {
            info = playUrlCodeType;
        }

        if (info == null || info.equals("")) {
            info = "H264";
        }
        return info;
    }

    /**
     * stopPlay keeps the PlaybackState flags and, like delayReleasePlayer, skips the finish
     * statistics; delayReleasePlayer also passes false to release so the player's release is held
     * back, the background-audio case from onStopPlay. Timers are cancelled and the UI told first,
     * then player details are read, then the player is released.
     */
    public void reportPlayEnd(boolean stopPlay, boolean delayReleasePlayer) {
        if (CoinsServerConfig.getInstance().isCoinTaskOpen() &&
                CoinsRewardManager.getInstance().isFriendsStyle(playStyle)) {
            CoinsRewardManager.getInstance().refreshRewardState(false);
            CoinsRewardManager.getInstance().scheduleTipHide(1, false);
        }

        handler.removeMessages(MSG_FIRST_FRAME);

        cancelTimeout();
        cancelAutoPlayNext();
        if (playerCallback != null) {
            playerCallback.onComplete();
        }
        if (playerView != null) {
            playerView.onPlayEnd();
        }

        int decodeType = -1;
        int playSource = 0;
        // The source type must be read here, before the player is released and nulled below. Once
        // mediaPlayer is null, getCurrentSourceType returns -1.
        int currentSourceType = getCurrentSourceType();
        String serverURL = "";
        boolean isPreCache = false;
        // Player parameters and decode type are read before release, since the reports further
        // down need them and the player is gone afterwards.
        if (mediaPlayer != null) {
            Bundle extraStackInfo = mediaPlayer.getParams();
            serverURL = extraStackInfo.getString("_remote_url", "");
            isPreCache = extraStackInfo.getBoolean("_media_preCache", false);
            decodeType = mediaPlayer.getDecodeType();
            View videoView = mediaPlayer.getView();
            // Clears every child of the container holding the video view, not only the video view
            // itself.
            if (videoView != null && videoView.getParent() != null) {
                ViewGroup parent = (ViewGroup) videoView.getParent();
                parent.removeAllViews();
            }
            mediaPlayer.release(!delayReleasePlayer);
            mediaPlayer = null;
        }
        // The paused or started flag shows a play got under way; only then is the statistic source
        // computed and the push client given state 1 in the background or 2 in the foreground.
        if (playState.getPaused() || playState.getStarted()) {
            playSource = getStatisticSource(context, playStyle, this.playSource);
            AppContextHolder.playStatus = -1;
            PushClient.shared().reportState(BackgroundChecker.isBackground(AppContextHolder.getContext()) ? 1 : 2);
        }

        if (playState.getPaused()) {
            PushClient.shared().setPlayerPlaying(false);
        }

        // shownTip is set by onStartPlay, the path that drives prepare by hand.
        if (playState.getShownTip()) {
            CommentPlayCache.getInstance().clear();
        }

        if (stopPlay || delayReleasePlayer) {
            if (DebugLog.isDebug()) {
                DebugLog
                        .w(TAG, "PlayerLogic", "in background play, so ignore statistic");
            }
        } else {

            // The paused branch sends a full report with real position and duration in seconds;
            // the started-only branch below sends zeros and substitutes -456 for a zero progress
            // value.
            if (playState.getPaused()) {
                PlayStatistics.getInstance().onPause();
                PlayDataCenter setting = getPlayData();
                VideoModel model = switchedModel != null ? switchedModel : setting.getActiveVideo();
                String vid = null;
                if (model != null) {
                    vid = model.getVideoId();
                }
                int isBuff = 0;
                if (playerCallback != null) {
                    isBuff = playerCallback.isBuffering() ? 1 : 0;
                }

                if (model != null && model.getPlayContent() == 1) {
                    // when stop position in last 5 seconds, don't save history
                    int rememberPosition = playProgress.getLastPosition();
                    int duration = playProgress.getDuration() - playProgress.getLastPosition();
                    // Example: duration 60000 and last position 57000 leave 3000 ms, so -1 is
                    // saved and no resume point is kept; with last position 50000 the 10000 ms
                    // left is enough and 50000 is saved.
                    if (duration < 5000) {
                        rememberPosition = -1;
                    }
                    DownloadManager2 downLoad =
                            (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
                    if (downLoad != null && setting.getActiveVideo() != null) {
                        downLoad.savePlayPosition(setting.getActiveVideo().getVideoId(), rememberPosition);
                    }
                    PlayerLauncher.onPlayEvent(vid, playProgress.getLastPosition());
                    PlayStatistics.getInstance().reportPlayEvent(model);

                    // Pre-caching is started only after a normal play on source type 0 when a
                    // pre-cache attempt was recorded.
                    if (!FeatureGate.isDisabled() &&
                            currentSourceType == 0 &&
                            PlayStatistics.getInstance().isPreCacheTried()) {

                        PreCacheManager preCacheManager =
                                (PreCacheManager) ComponentManager.getInstance()
                                        .getComponent("component.bobo.preCache");
                        if (preCacheManager != null) {
                            preCacheManager.startPreCache();
                        }
                    }
                }
                // Integer division truncates positions to whole seconds, so 61500 ms is reported
                // as 61.
                PlayStatistics.getInstance().reportPlayFinish(model,
                        playProgress.getLastPosition() / 1000,
                        playProgress.getDuration() / 1000,
                        playState.getProgress(), isBuff,
                        serverURL, playSource, decodeType, currentSourceType, playCount, getVideoCodeType(),
                        isPreCache);

                AppFlags.statisticFlag = false;
            } else if (playState.getStarted()) {

                PlayDataCenter setting = getPlayData();
                VideoModel dataProvider =
                        switchedModel != null ? switchedModel : setting.getActiveVideo();
                int isBuff = 0;
                if (playerCallback != null) {
                    isBuff = playerCallback.isBuffering() ? 1 : 0;
                }
                PlayStatistics.getInstance().reportPlayFinish(dataProvider, 0, 0,
                        playState.getProgress() == 0 ? -456 : playState.getProgress(), isBuff,
                        serverURL, playSource, decodeType, currentSourceType, playCount,
                        getVideoCodeType(),
                        isPreCache);
                AppFlags.statisticFlag = false;
            }
        }
        // Cleared after the reports so the next play reports its own video.
        switchedModel = null;

        // reset play state
        if (!stopPlay) {
            // A stop keeps the flags so later calls such as onBackPressed and onNetworkChange
            // still see the stopped play's state.
            playState.clearAll();
        }
        scheduleProgressUpdate(false);
        PlayStatistics.getInstance().setPlayStarted(false);
    }

    /**
     * Maps the style to a statistics source. Example: Float gives 2 in the background and 3 in the
     * foreground; Friends 5, BbFriends 7, ScreenLock 8, BbFriendsFeed 6; Square with listener
     * state 1 gives 0; any other case gives 4 in landscape and 1 otherwise.
     */
    public static int getStatisticSource(Context context, PlayStyle playStyle, int playSource) {
        int statisticSource = 1;

        if (playStyle == PlayStyle.Float) {
            statisticSource = BackgroundChecker.isBackground(context) ? 2 : 3;
        } else if (playStyle == PlayStyle.Friends) {
            statisticSource = 5;
        } else if (playStyle == PlayStyle.BbFriends) {
            statisticSource = 7;
        } else if (playStyle == PlayStyle.ScreenLock) {
            statisticSource = 8;
        } else if (playStyle == PlayStyle.BbFriendsFeed) {
            statisticSource = 6;
        } else {
            if (playStyle == PlayStyle.Square &&
                    NotificationGuideManager.getInstance().getListenerState(playSource) == 1) {
                statisticSource = 0;
            } else if (CommonTools.isLandscape(context)) {
                statisticSource = 4;
            }
        }
        return statisticSource;
    }

    /**
     * Page source handed to the auto-next worker through PlayNextCallback.getSource: Float 6,
     * ScreenLock 4, Friends 5, Square with view mode 1 gives 1, others 3 in landscape and 2 in
     * portrait; onPlayerVisible numbers its page source differently, so the two are not
     * interchangeable.
     */
    private int getPageSource() {
        int pageSource = 1;

        if (playStyle == PlayStyle.Float) {
            pageSource = 6;
        } else if (playStyle == PlayStyle.ScreenLock) {
            pageSource = 4;
        } else if (playStyle == PlayStyle.Friends) {
            pageSource = 5;
        } else {
            if (playStyle == PlayStyle.Square && getViewStatusMode() == 1) {
                pageSource = 1;
            } else {
                pageSource = CommonTools.isLandscape(context) ? 3 : 2;
            }
        }
        return pageSource;
    }

    /**
     * Reason 1 ends as a stop, keeping the flags and skipping statistics; reason 2 for a video
     * that AudioPlayerManager plays in the background holds back the player release; any other
     * reason ends the play fully.
     */
    public void onStopPlay(int reason) {
        if (ignoreRemoteOperation) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "remotePlay", "ignore onStopPlay");
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "remotePlay", "onStopPlay execute");
            }

            boolean isBack = false;
            if (reason == 2) {
                PlayDataCenter dataProvider = getPlayData();
                if (dataProvider != null && dataProvider.getActiveVideo() != null) {
                    if (AudioPlayerManager.getInstance().isBackgroundPlaying(dataProvider.getActiveVideo())) {
                        DebugLog.w(TAG, "PlayerLogic",
                                "play in background,so need ignore endPlay deliver");
                        isBack = true;
                    }
                }
            }

            reportPlayEnd(reason == 1, isBack);
        }
    }

    /**
     * Returns true without any check unless the data is not playable, the content is normal (play
     * content 1) and the style is not one of the three ad styles; canPlayMobile is not read here.
     * Example: on a mobile network with the ready flag clear and Default style, the
     * StopLoad4NetWork tip is shown and false is returned.
     */
    public boolean checkNetworkAllowsPlay(int noticeType, boolean willShowTip, boolean canPlayMobile,
            boolean isDetach) {
        boolean allow = true;
        PlayDataCenter playDataCenter = getPlayData();
        if (playDataCenter != null && !playDataCenter.isPlayable() && isPlayContentNormal(playDataCenter)
                && PlayStyle.InBanner != playStyle && PlayStyle.WelcomeAd != playStyle
                && PlayStyle.RewardAd != playStyle) {

            NetWorkTypeUtils.NetworkStatus netStatus =
                    NetWorkTypeUtils.getNetworkStatus(AppContextHolder.getContext());

            // Notice type 1 clears the tip cache first; on mobile with the mobile tip enabled,
            // mobile data not yet allowed and isDetach set, the ready flag is raised so the mobile
            // check below lets this play through.
            if (noticeType == 1) {
                if (playerView != null) {
                    playerView.onMessage("what_clearTipLayerCache", 0, null);
                }
                if (willShowTip && (netStatus != NetWorkTypeUtils.NetworkStatus.OFF
                        && netStatus != NetWorkTypeUtils.NetworkStatus.WIFI)
                        && AppFlags.mobileTipEnabled && !AppFlags.mobileDataAllowed && isDetach) {
                    playState.setReady(true);
                }
            }

            if (netStatus == NetWorkTypeUtils.NetworkStatus.OFF) {
                showTipLayer(AbsUiPlayerTipLayer.TipLayerType.NetNone,
                        AppContextHolder.getContext()
                                .getString(R.string.net_tip_no_connect), willShowTip);
                allow = false;
            } else if (netStatus != NetWorkTypeUtils.NetworkStatus.WIFI && !playState.getGlobalFlag()) {
                // On 4G with China Unicom and a positive free-flow activation status, a toast is
                // shown and the global flag set, so later checks skip the mobile branch for this
                // play.
                if (NetWorkTypeUtils.is4G(AppContextHolder.getContext())
                        && CommonUtils.isChinaUnicom(AppContextHolder.getContext())
                        && PreferenceStore.getInstance().getInt("kg_v2_freeflow_activation_status",
                        0) > 0) {
                    PromptManager.getInstance().showToast(context, R.string.player_module_freeflow_enabled_tip);
                    playState.setGlobalFlag();
                } else if (!playState.getReady()) {
                    // The two BbFriends styles never stop for mobile data here: they switch the
                    // global permission on and show a one-time toast instead.
                    if (playStyle != PlayStyle.BbFriends && playStyle != PlayStyle.BbFriendsFeed) {
                        showTipLayer(AbsUiPlayerTipLayer.TipLayerType.StopLoad4NetWork, null,
                                willShowTip);
                        allow = false;
                    } else {
                        AppFlags.mobileDataAllowed = true;
                        PromptManager.getInstance().showToastOnce(context, R.string.tip_net_be_careful_mobile_data);
                    }
                }
            }
        }

        return allow;
    }

    /**
     * Unlike showNetworkNotice, a mobile network shows the stop tip only while mobile data is not
     * allowed and no remote player exists, and shows nothing otherwise.
     */
    public void showNetworkTip(boolean active) {
        NetWorkTypeUtils.NetworkStatus netStatus =
                NetWorkTypeUtils.getNetworkStatus(AppContextHolder.getContext());
        if (netStatus == NetWorkTypeUtils.NetworkStatus.OFF) {
            showTipLayer(AbsUiPlayerTipLayer.TipLayerType.NetNone, null, active);
        } else if (netStatus == NetWorkTypeUtils.NetworkStatus.WIFI) {
            showTipLayer(AbsUiPlayerTipLayer.TipLayerType.NetWifi, null, active);
        } else if (!AppFlags.mobileDataAllowed && !PlayerModuleNativeImpl.hasRemotePlayer()) {
            showTipLayer(AbsUiPlayerTipLayer.TipLayerType.StopLoad4NetWork, null, active);
        }
    }

    /**
     * Returns false only when the network allows play, the player is not paused, the paused flag
     * is clear and the style is BbFriends or BbFriendsFeed; every other path returns true.
     */
    public boolean onNetworkChange() {
        boolean allowAuoPlayNextAction = true;
        // Before prepare (paused flag clear) in other styles the change is ignored, except that a
        // showing no-network tip is refreshed to match the new network.
        if (!playState.getPaused() && (playStyle != PlayStyle.BbFriends
                && playStyle != PlayStyle.BbFriendsFeed)) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "ignore network change, because not start");
            }
            if (playerView != null && playerView.isNoNetTipShowing()) {
                showNetworkNotice(false);
            }
        } else {
            // The muted flag comes from a mode-7 pause; instead of reacting to the network, the
            // seekable flag is set, which blocks the wheel and middle ad banners.
            if (playState.getMuted()) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "ignore network change, because paster ad is showing");
                }
                playState.setSeekable(true);
            } else if (checkNetworkAllowsPlay(3, false, false, false)) {
                // network available
                if (mediaPlayer != null && mediaPlayer.isPaused()) {
                    // A player paused by a network loss (stopped flag from the mode-2 pause below)
                    // restarts, unless the loaded flag holds playback, in which case the error
                    // flag is set for onResumePlay to restart later.
                    showTipLayer(AbsUiPlayerTipLayer.TipLayerType.Hide, null, false);
                    if (playState.getStopped()) {
                        playState.setStopped(false);
                        if (playState.getLoaded()) {
                            playState.setError(true);
                        } else {
                            startPlayer();
                        }
                    }
                } else {
                    if (playState.getFullscreen()) {
                        playState.setFullscreen(false);
                    }

                    // Evaluates to true whenever the paused flag is set or the style is not a
                    // BbFriends one; a prepared play with the ready flag set is left alone.
                    if (playState.getPaused() || (playStyle != PlayStyle.BbFriends
                            && playStyle != PlayStyle.BbFriendsFeed)) {
                        if (playState.getPaused() && playState.getReady()) {
                            DebugLog.w(TAG,
                                    "ignore network change, this maybe is system video view wait for resume");
                        } else {
                            showNetworkNotice(false);
                        }
                    } else {
                        allowAuoPlayNextAction = false;
                    }
                }
            } else {
                // Network not allowed: a prepared, playing player is paused with mode 2 and marked
                // stopped so recovery restarts it; a started-only play sets the fullscreen flag
                // and resets the panel; otherwise a notice is shown when a video is active.
                if (playState.getPaused()) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        playState.setStopped(true);
                        pausePlayerWithMode(2);
                    }
                } else if (playState.getStarted()) {
                    playState.setFullscreen(true);
                    if (playerCallback != null) {
                        playerCallback.reset();
                    }
                } else {
                    PlayDataCenter playData = getPlayData();
                    if (playData != null && playData.getActiveVideo() != null) {
                        showNetworkNotice(false);
                    } else {
                        DebugLog.w(TAG, "ignore network change");
                    }
                }
            }
        }
        return allowAuoPlayNextAction;
    }

    public AbsVideoView getPlayer() {
        return mediaPlayer;
    }

    public PlaybackState getPlayerState() {
        return playState;
    }

    /**
     * True only when the active video has a non-empty id and the status panel holds a tip for that
     * id.
     */
    boolean isVideoPlayable() {
        String vid = null;
        if (getPlayData() != null) {
            VideoModel activeVideo = getPlayData().getActiveVideo();
            if (activeVideo != null) {
                vid = activeVideo.getVideoId();
            }
        }
        return !TextUtils.isEmpty(vid) && playerCallback != null && playerCallback.hasTip(vid);
    }

    boolean isTipShowing() {
        return playerCallback != null && playerCallback.isLoading();
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Entering full screen while playing pauses with mode 4 and sets the looping flag; leaving
     * restarts only when that flag is set, so a video already paused before entering stays paused.
     */
    public void onFullScreenChanged(boolean isFullScreen) {
        if (isFullScreen && mediaPlayer != null && mediaPlayer.isPlaying()) {
            playState.setLooping(true);
            pausePlayerWithMode(4);
        } else if (!isFullScreen && playState.getLooping()) {

            playState.setLooping(false);
            startPlayer();
        }
    }

    protected void showControllerView(int reason, boolean show) {
        // Hide requests are ignored before prepare (paused flag clear); show is passed on as
        // scheduleHide's second argument, with playing taken from the player only for hides.
        // Example: MSG_HIDE_TIP calls this with reason 2 and true, so scheduleHide re-arms the
        // timer only if updateControllers answers 1.
        if (!show && playState != null && !playState.getPaused()) {
            DebugLog.w(TAG, "ignore show controller view cmd");
        } else {
            scheduleHide(reason, show, !show ? isPlayingNow() : true);
        }
    }

    /**
     * Removing first keeps at most one tick queued; PlayerHandler re-posts each tick itself while
     * updateProgress returns true.
     */
    protected void scheduleProgressUpdate(boolean continueUpdate) {
        handler.removeMessages(MSG_PROGRESS);
        if (continueUpdate) {
            handler.sendEmptyMessageDelayed(MSG_PROGRESS, ONE_SECOND);
        }
    }

    /**
     * Toggles playback on a user tap: a playing player is paused with mode 3, its controllers
     * updated without a hide timer, and the pause reported; a non-playing player is started.
     */
    protected void onPlayerVisible() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                pausePlayerWithMode(3);
                scheduleHide(6, false, false);
                FeedPlayerManager.getInstance().onPlayerPaused();

                // Local page source for the pause report: ScreenLock 5, Float 3, Square with view
                // mode 1 gives 1, others 4 in landscape and 2 in portrait.
                int pageSource = 3;
                if (PlayStyle.ScreenLock == playStyle) {
                    pageSource = 5;
                } else if (PlayStyle.Float != playStyle) {
                    if (PlayStyle.Square == playStyle && getViewStatusMode() == 1) {
                        pageSource = 1;
                    } else {
                        pageSource = CommonTools.isLandscape(context) ? 4 : 2;
                    }
                }

                if (getPlayData() != null) {
                    VideoModel playedVideo = getPlayData().getActiveVideo();
                    if (playedVideo != null) {
                        StatisticsReporter.getInstance()
                                .reportUserClickPausePlay(playedVideo, pageSource);

                    }
                }
            } else {
                startPlayer();
            }
        }
    }

    public void startPlayer() {
        startPlayerWithMode(0);
    }

    private void startPlayerWithMode(int modeType) {
        if (mediaPlayer != null) {
            boolean isPlaying = mediaPlayer.isPlaying();
            // The condition reduces to !isPlaying for every mode, so start() is called only on a
            // player that is not already playing.
            if ((!isPlaying || modeType == 2) && !isPlaying) {
                mediaPlayer.start();
            }

            // The bookkeeping runs when the player was not playing, or for mode 1 from onPrepared
            // even if it already plays: ticks resume, the 5-second hide timer restarts, coin state
            // refreshes, and statistics and push state switch to playing.
            if (!isPlaying || modeType == 1) {
                scheduleProgressUpdate(true);
                handler.removeMessages(MSG_HIDE_TIP);
                handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 5 * SECOND_MS);

                if (CoinsServerConfig.getInstance().isCoinTaskOpen() &&
                        CoinsRewardManager.getInstance().isFriendsStyle(playStyle)) {
                    CoinsRewardManager.getInstance().refreshRewardState(
                            isPlayContentNormal(getPlayData()));
                    CoinsRewardManager.getInstance().scheduleTipHide(1, false);
                }
                PlayStatistics.getInstance().onPlay();
                PushClient.shared().setPlayerPlaying(true);
                AppContextHolder.playStatus = 3;
                PushClient.shared().reportState(3);
            }
        }

        // The view and panel are told about the start even when no player is attached.
        if (playerView != null) {
            playerView.onPlayStatusChanged(true);
        }

        if (playerCallback != null) {
            playerCallback.onStart();
        }

    }

    public boolean pausePlayerWithMode(int modeType) {
        // Mode 6, from the extra callback's status 0, runs the pause bookkeeping even when the
        // player already stopped itself; other modes need a playing player.
        if (mediaPlayer != null && (mediaPlayer.isPlaying() || modeType == 6)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // Only a mode-7 pause sets the muted flag; any other pause that actually pauses
                // clears it.
                playState.setMuted(modeType == 7);
                if (CoinsServerConfig.getInstance().isCoinTaskOpen() &&
                        CoinsRewardManager.getInstance().isFriendsStyle(playStyle)) {
                    CoinsRewardManager.getInstance().refreshRewardState(false);
                    if (modeType == 3) {
                        CoinsRewardManager.getInstance().scheduleTipHide(1, true);
                    }
                }
            }
            // Modes in use here: 1 host pause and held prepare, 2 network loss, 3 user tap, 4 full
            // screen, 5 share dialog, 6 extra callback.
            boolean autoVisible = modeType == 7;
            scheduleProgressUpdate(false);
            scheduleHide(6, autoVisible, false);
            PlayStatistics.getInstance().onPause();
            PushClient.shared().setPlayerPlaying(false);
            AppContextHolder.playStatus = 3;
            PushClient.shared().reportState(3);
        }

        if (playerView != null) {
            playerView.onPlayStatusChanged(false);
        }

        if (playerCallback != null) {
            playerCallback.onPause();
        }
        // Returns true on every path, so callers cannot tell whether anything was paused.
        return true;
    }

    public void reportPlayError() {
        String url = null;
        PlayDataCenter playData = getPlayData();
        if (playData != null) {
            VideoModel model = switchedModel == null ? playData.getActiveVideo() : switchedModel;
            PlayResult player = playData.getPlayer();

            // Address choice matches onResumePlay: backup address while the panel is buffering,
            // main address otherwise.
            String videoId = model == null ? null : model.getVideoId();

            boolean buffing = false;
            if (playerCallback != null && playerCallback.isBuffering()) {
                buffing = true;
            }
            if (buffing) {
                if (player != null) {
                    url = player.getBackupUriStr();
                }
            } else {
                if (player != null) {
                    url = player.getUriStr();
                }
            }

            String serverIp = PlayStatistics.getInstance().getServerIp();
            // The progress value holds the last error what from the error listener or info 22202;
            // a non-zero PlayStatistics error code wins over it. Example: progress -459 with a
            // recorded code 1023 sends 1023.
            int code = playState.getProgress();
            if (PlayStatistics.getInstance().getErrorCode() != 0) {
                code = PlayStatistics.getInstance().getErrorCode();
            }
            StatisticsDeliver.sendPlayErrorEvent(videoId, url, code,
                    serverIp);

        }
    }

    protected boolean isPlayingNow() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    protected void seekTo(int position) {
        if (mediaPlayer != null) {
            // An IllegalStateException from a player not in a seekable state is swallowed, so the
            // seek becomes a no-op.
            try {
                mediaPlayer.seekTo(position);
            } catch (IllegalStateException ignore) {
            }
        }
    }

    protected void onPlaybackReady() {
        if (playProgress != null) {
            playProgress.resetCardState();
        }
    }

    /**
     * Play data must be present here, since getPlayData() is dereferenced without a check.
     */
    protected void reportVideoStarted() {
        VideoModel activeVideo = getPlayData().getActiveVideo();
        PlayerLauncher
                .onPlayEvent(activeVideo != null ? activeVideo.getVideoId() : null,
                        playProgress.getLastPosition());
    }

    /**
     * Acts only while a hide is pending: type 1 cancels it, any other type restarts the 5-second
     * countdown. Example: with a hide due in 1 s, type 0 pushes it to 5 s from now.
     */
    protected void resetHideTimer(int resetType) {
        if (handler.hasMessages(MSG_HIDE_TIP)) {
            handler.removeMessages(MSG_HIDE_TIP);
            if (resetType != 1) {
                handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 5 * SECOND_MS);
            }
        }
    }

    protected PlayStyle getPlayStyle() {
        return playStyle;
    }

    protected int getPlaySource() {
        return playSource;
    }

    /** The page this player plays in (ProviderType.play_pageDef), 0 when no page answers. */
    protected int getPlayPageDef() {
        Object pageObj = eventHost != null ? eventHost.queryProvider(ProviderType.play_pageDef) : null;
        return pageObj instanceof Integer ? (Integer) pageObj : 0;
    }

    /**
     * Tab 1 unless the host answers with an Integer.
     */
    protected int getPlayPageTab() {
        int defaultTab = 1;
        Object tabObj = null;
        if (eventHost != null) {
            tabObj = eventHost.queryProvider(ProviderType.play_pageDef_tab);
        }
        if (tabObj instanceof Integer) {
            defaultTab = (int) tabObj;
        }
        return defaultTab;
    }

    protected void showShare(Activity activity, int from) {
        showShareDialog(activity, null, from, -1);
    }

    /**
     * A positive refreshCountDown replaces the bean's from value and skips the position logic;
     * otherwise the share position depends on the caller, orientation and controller state.
     * Example: from 2 in landscape gives 6; with controllers showing, view mode 2 gives 7 in
     * landscape and 5 in portrait, any other mode 2.
     */
    protected void showShareDialog(Activity activity, VideoModel videoModel, int from,
            int refreshCountDown) {
        if (activity == null) {
            return;
        }

        // Without a given video the data's current video is shared, not necessarily the active
        // one.
        if (videoModel == null) {
            PlayDataCenter playDataCenter = getPlayData();
            if (playDataCenter != null) {
                videoModel = playDataCenter.getCurrentVideo();
            }
        }

        ShareBean shareBean = ShareHelper.toShareFromVideo(videoModel, 3);
        if (shareBean == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "dirty data for share");
            }
        } else {
            if (refreshCountDown > 0) {
                shareBean.setFrom(refreshCountDown);
            } else {
                boolean isLand = CommonTools.isLandscape(activity);
                int viewStatusMode = 3;
                PlayerViewStatus viewStatus = getViewStatus();
                if (viewStatus != null) {
                    viewStatusMode = viewStatus.getPlayerViewStatus();
                }
                boolean isNormalModel = viewStatusMode == 2;
                if (from == 2) {
                    if (isLand) {
                        shareBean.setSharePosition(6);
                    }
                } else if (playerView != null) {
                    if (playerView.isControllerShowing()) {
                        if (isNormalModel) {
                            if (isLand) {
                                shareBean.setSharePosition(7);
                            } else {
                                shareBean.setSharePosition(5);
                            }
                        } else {
                            shareBean.setSharePosition(2);
                        }
                    }
                }
            }

            // From 18, 19 and 26 go straight to the share helper with types 2, 1 and 5 and report
            // it; every other caller opens the share dialog.
            if (18 == from) {
                MineServiceProxy.getInstance()
                        .createShareHelper(activity, 2, shareBean);
                StatisticsReporter.getInstance().reportShareResult(shareBean, 2);
            } else if (19 == from) {
                MineServiceProxy.getInstance()
                        .createShareHelper(activity, 1, shareBean);
                StatisticsReporter.getInstance()
                        .reportShareResult(shareBean, 1);
            } else if (26 == from) {
                MineServiceProxy.getInstance()
                        .createShareHelper(activity, 5, shareBean);
                StatisticsReporter.getInstance()
                        .reportShareResult(shareBean, 5);
            } else {
                showShareView(activity, shareBean);
            }

        }
    }

    /**
     * The report uses the bean's own share way; a playing video is paused with mode 5 and marked
     * hidden so the dialog's dismissal restarts it, or marks an error while the loaded flag holds
     * playback.
     */
    private void showShareView(Activity activity, ShareBean shareBean) {
        if (shareBean == null || activity == null)
            return;
        StatisticsReporter.getInstance().reportShareResult(shareBean, shareBean.getShareWay());
        ShareDialog shareDialog = MineServiceProxy.getInstance()
                .createShareHelper(activity, 0, shareBean);
        if (shareDialog != null) {
            shareDialog.setShareListener(new ShareDialog.ShareDialogListener() {
                @Override
                public void onShareViewHide() {
                    if (playState.getHidden()) {
                        playState.setHidden(false);
                        if (playState.getLoaded()) {
                            playState.setError(true);
                        } else {
                            startPlayer();
                        }
                    }
                }
            });
        }
        if (isPlayingNow()) {
            playState.setHidden(true);
            pausePlayerWithMode(5);
        }
    }

    protected PlayDataCenter getPlayData() {
        // A null answer is not cached, so the host is asked again on the next call.
        if (playDataCache == null) {
            playDataCache =
                    eventHost == null
                            ? null
                            : (PlayDataCenter) eventHost.queryProvider(ProviderType.play_PlayData);
        }
        return playDataCache;
    }

    protected PlayerViewStatus getViewStatus() {
        if (viewStatusCache == null) {
            viewStatusCache =
                    eventHost == null ? null
                            : (PlayerViewStatus) eventHost.queryProvider(ProviderType.play_viewStatus);
        }
        return viewStatusCache;
    }

    /**
     * 3 when no view status is available; Square treats mode 1 specially and the share position
     * treats mode 2 specially.
     */
    protected int getViewStatusMode() {
        int viewStatusMode = 3;
        PlayerViewStatus viewStatus = getViewStatus();
        if (viewStatus != null) {
            viewStatusMode = viewStatus.getPlayerViewStatus();
        }
        return viewStatusMode;
    }

    boolean isViewStatusOn() {
        boolean viewStatusOn = false;

        PlayerViewStatus viewStatus = getViewStatus();
        if (viewStatus != null) {
            if (viewStatus.isFullScreen()) {
                viewStatusOn = true;
            }
        }

        return viewStatusOn;
    }

    protected void scheduleHide(int reason, boolean shouldHideAll, boolean playing) {
        // Any pending hide is cancelled first; it is re-armed when the view answers 1 or when not
        // hiding everything while playing. Example: an ad video with a configured title time of
        // 8000 hides after 8000 ms, any other video after 5000 ms.
        handler.removeMessages(MSG_HIDE_TIP);
        int showRestResult = 0;
        if (playerView != null) {
            showRestResult = playerView.updateControllers(reason, shouldHideAll);
        }

        if (showRestResult == 1 || (!shouldHideAll && playing)) {
            int delay = DEFAULT_DELAY;
            if (isVideoLoaded(getPlayData())) {
                delay = titleViewTime;
            }
            handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, delay);
        }
    }

    /**
     * Reports the end first; the completion tip and next-video attempt follow only when the
     * panel's buffer percent is 0, or there is no panel, and playNextIfAvailable(0) then takes its
     * next-video path.
     */
    protected void onPlayCompletion() {
        reportPlayEnd(false, false);

        int bufPercent = 0;
        if (playerCallback != null) {
            bufPercent = playerCallback.getBufferPercent();
        }
        if (bufPercent == 0) {
            showTipLayer(AbsUiPlayerTipLayer.TipLayerType.PlayCompletion,
                    context.getString(R.string.play_tip_completion),
                    false/* cachable */);

            playNextIfAvailable(bufPercent);
        }
    }

    private void playNextIfAvailable(int what) {
        // Any value but 100 tries, in order, the landscape local-video back action, then
        // auto-play-next, and hides the coin tip when neither applies.
        boolean isError = what != CODE_PLAY_COMPLETE;

        if (isError) {
            if (!handleLocalVideoBack()) {
                if (!autoPlayNext(true)) {
                    if (CoinsServerConfig.getInstance().isCoinTaskOpen()
                            && CoinsRewardManager.getInstance().isFriendsStyle(playStyle)) {
                        CoinsRewardManager.getInstance().scheduleTipHide(1, true);
                    }
                }
            }
        }
    }

    /**
     * Returns whether an automatic next play is set up or, with playNow false, could be; with
     * playNow true it also installs the next video as override and arms MSG_AUTO_NEXT for 10 s.
     */
    protected boolean autoPlayNext(boolean playNow) {
        boolean autoAction = true;

        PlayDataCenter playDataCenter = getPlayData();
        if (playDataCenter != null && playDataCenter.getActiveVideo() != null) {
            // Videos from source 12 with a next video use the data's own next video and skip both
            // the config switch and canAutoPlayNext; this path returns true even when playNow is
            // false.
            if (playDataCenter.getActiveVideo().getStatisticFromSource() == 12
                    && playDataCenter.hasNextVideo()) {
                if (playNow) {
                    playDataCenter.setOverrideVideo(playDataCenter.getNextVideo());
                    if (playerView != null) {
                        playerView.setPlayData(playDataCenter);
                    }
                    handler.sendEmptyMessageDelayed(MSG_AUTO_NEXT, 10 * ONE_SECOND);
                }
            } else {
                boolean autoPlay =
                        ConfigManager.getInstance()
                                .getBoolean("is_auto_continue_play", true);
                // The next item comes from the playlist first and from the auto-next worker
                // second, and only when the is_auto_continue_play config, default true, allows it.
                BbMediaItem nextMediaItem = null;
                if (autoPlay) {
                    nextMediaItem = playDataCenter.getNextPlaylistItem();
                    if (nextMediaItem == null) {
                        nextMediaItem = playNextLogic.getCurrentItem();
                    }
                }
                if (autoPlay && nextMediaItem != null && BbMediaItem.checkAvailable(nextMediaItem)) {
                    if (playerView != null && playerView.isAutoPlayNextDisabled()) {
                        autoAction = false;
                    } else {
                        if (playNow) {
                            // The cached flag marks that an override next video is installed;
                            // clearCurrentVideo and the condition-change event depend on it.
                            playState.setCached(true);
                            playDataCenter
                                    .setOverrideVideo(
                                            CardEventHandler.createVideoModel(context, false,
                                                    nextMediaItem));
                            if (playerView != null) {
                                playerView.setPlayData(playDataCenter);
                            }
                            if (canAutoPlayNext()) {
                                handler.sendEmptyMessageDelayed(MSG_AUTO_NEXT, 10 * ONE_SECOND);
                            } else {
                                if (DebugLog.isDebug()) {
                                    DebugLog.d(TAG, "can't auto play next execute at once");
                                }
                                // When the next play cannot start now, the dragging flag is set
                                // and false returned, which also makes the later condition-change
                                // event do nothing for this video.
                                playState.setDragging(true);
                                autoAction = false;
                            }

                        } else {
                            autoAction = canAutoPlayNext();
                        }
                    }
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "can't auto play next");
                    }
                    autoAction = false;
                }
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "PlayerLogic", "can't auto play next");
            }
            autoAction = false;
        }
        return autoAction;
    }

    /**
     * False under adolescent monitoring and for Remote; true for Float, ScreenLock or landscape.
     * In portrait otherwise the panel must be showing and, except for Square with view mode 1, the
     * dragging flag must be clear. Example: Default in portrait with the panel showing and
     * dragging clear gives true.
     */
    protected boolean canAutoPlayNext() {
        boolean canAutoPlayNext = true;

        if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            canAutoPlayNext = false;
        } else if (PlayStyle.Remote == playStyle) {
            canAutoPlayNext = false;
        } else if (PlayStyle.Float != playStyle && PlayStyle.ScreenLock != playStyle
                && !CommonTools.isLandscape(context)) {
            if ((PlayStyle.Square != playStyle && PlayStyle.ScreenLock != playStyle)
                    || getViewStatusMode() != 1) {
                if (playState.getDragging()) {
                    canAutoPlayNext = false;
                } else if (playerCallback == null || !playerCallback.isShowing()) {
                    canAutoPlayNext = false;
                }
            } else if (playerCallback == null || !playerCallback.isShowing()) {
                canAutoPlayNext = false;
            }
        }

        return canAutoPlayNext;
    }

    protected void cancelAutoPlayNext() {
        handler.removeMessages(MSG_AUTO_NEXT);
    }

    /**
     * Undoes autoPlayNext's override: clears the cached flag, cancels the timer, removes the
     * override video and refreshes the view; play data must be present.
     */
    protected void clearCurrentVideo() {
        playState.setCached(false);
        cancelAutoPlayNext();
        getPlayData().setOverrideVideo((VideoModel) null);
        if (playerView != null) {
            playerView.setPlayData(getPlayData());
        }

        if (CoinsServerConfig.getInstance().isCoinTaskOpen() &&
                CoinsRewardManager.getInstance().isFriendsStyle(playStyle)) {
            CoinsRewardManager.getInstance().scheduleTipHide(1, true);
        }
    }

    /**
     * Run by MSG_AUTO_NEXT; reads the active video again, sends auto_play_next without data for
     * source 12, and otherwise sets autoStarting and sends its media item, null when no video is
     * active.
     */
    protected void onAutoPlayNext() {
        if (eventHost != null) {
            BbMediaItem item = null;
            PlayDataCenter playDataCenter = getPlayData();
            VideoModel nextVideo =
                    playDataCenter == null ? null : playDataCenter.getActiveVideo();
            if (nextVideo != null && nextVideo.getStatisticFromSource() == 12) {
                eventHost.sendEvent(EventMessageType.auto_play_next, null);
            } else {
                AutoPlayNextWorker.autoStarting = true;
                if (nextVideo != null) {
                    item = nextVideo.getBbMediaItem();
                }
                PlayerEventData playerEventData = new PlayerEventData();
                playerEventData.setPayload(item);
                eventHost.sendEvent(EventMessageType.auto_play_next, playerEventData);
            }
        }
    }

    /**
     * Needs the event host, worker and view; the current play is stopped with int value 100 before
     * the next item is looked up in the playlist and then from the worker.
     */
    protected void onUserClickPlayNext() {
        if (eventHost != null && playNextLogic != null && playerView != null) {
            PlayDataCenter playDataCenter = getPlayData();
            if (playDataCenter != null) {
                BbMediaItem item = null;
                AutoPlayNextWorker.autoStarting = true;
                PlayerEventData playerEventData = new PlayerEventData();
                playerEventData.setIntValue(100);
                eventHost.sendEvent(EventMessageType.user_click_stop_play, playerEventData);
                item = playDataCenter.getNextPlaylistItem();
                if (item == null) {
                    item = playNextLogic.getCurrentItem();
                }
                if (item != null) {
                    PlayerEventData ed = new PlayerEventData();
                    ed.setPayload(item);
                    eventHost.sendEvent(EventMessageType.user_click_play_next, ed);
                } else {
                    // With no item the view is cleared behind a loading tip and the worker is
                    // asked for more; the result returns through PlayNextCallback.
                    showTipLayer(AbsUiPlayerTipLayer.TipLayerType.Loading, null, true);
                    if (playerView != null) {
                        playerView.setPlayData((PlayDataCenter) null);
                    }
                    requestNextVideo();
                }

            }
        }
    }

    /**
     * The replaying flag makes onNextItemReady play the fetched item and onNextItemFailed show the
     * failure tip.
     */
    protected void requestNextVideo() {
        playState.setReplaying(true);
        playNextLogic.onUserRequestNext();
    }

    /**
     * Reuses the play-next event with the playlist's previous item; eventHost is used without a
     * check, so bindDesignProvider must have run.
     */
    protected void playPreviousVideo() {
        PlayDataCenter playDataCenter = getPlayData();
        if (playDataCenter == null) {
            return;
        }

        BbMediaItem item = null;
        AutoPlayNextWorker.autoStarting = true;
        item = playDataCenter.getPreviousPlaylistItem();
        if (item != null) {
            // Items not from source 1 are marked as source 22, and for play source 5 their origin
            // becomes 77; source 1 items keep both values.
            if (item.getStatisticFromSource() != 1) {
                item.setStatisticFromSource(22);
                item.setStatisticOriginFromSource(playSource == 5 ? 77
                        : item.getStatisticOriginFromSource());
            }
            PlayerEventData ed = new PlayerEventData();
            ed.setPayload(item);
            eventHost.sendEvent(EventMessageType.user_click_play_next, ed);
        }
    }

    private void initComponents() {

        // Read once per construction into the shared static; the default 5000 applies when the
        // config has no value.
        titleViewTime =
                GlobalConfig2.getInstance()
                        .getInt("bobo_ad_video_title_view_time", DEFAULT_DELAY);

        // The handler exists before anything can post to it, and the collaborators get their
        // callbacks before any tick or player event can reach them.
        handler = new PlayerHandler(this);
        playProgress = new BufferChecker(playStyle, playSource);
        playProgress.setListener(new PlayerLogicCallback());

        progressTimer = new DelayedTrigger(new NoopRecommendCallback());
        playNextLogic = new AutoPlayNextWorker(context, playSource, new PlayNextCallback());
        interactiveController = new InteractiveAwardManager(new PlayerInteractiveCallback());

        playState = new PlaybackState();

        initDefaultListeners();
    }

    public void updateLayoutSize(int width, int height, boolean uiThread) {
        if (mediaPlayer != null) {
            mediaPlayer.setVideoLayout(width, height, uiThread);
        }

    }

    /**
     * Runs posted on the player's container so its measured size is known after layout; 2-element
     * panel bounds replace that size. The player view must have a ViewGroup parent when this is
     * called.
     */
    private void updateVideoLayout() {
        if (mediaPlayer != null) {
            final ViewGroup mediaContainer = ((ViewGroup) mediaPlayer.getView().getParent());
            mediaContainer.post(() -> {
                int relayoutWidth = mediaContainer.getMeasuredWidth();
                int relayoutHeight = mediaContainer.getMeasuredHeight();
                int[] bounds = null;
                if (playerCallback != null) {
                    bounds = playerCallback.getBounds();
                }
                if (bounds != null && bounds.length == 2) {
                    relayoutWidth = bounds[0];
                    relayoutHeight = bounds[1];
                }
                // Checked again because the player can be released between the post and the run.
                if (mediaPlayer != null) {
                    mediaPlayer.setVideoLayout(relayoutWidth, relayoutHeight, true);
                }

            });
        }
    }

    /**
     * Each listener is created only when missing, so repeated calls reuse the existing objects.
     */
    private void initDefaultListeners() {
        if (completionListener == null) {
            completionListener = new PlayerCompletionListener();
        }

        if (errorListener == null) {
            errorListener = new PlayerErrorListener();
        }
        if (prepareListener == null) {
            prepareListener = new PlayerPrepareListener();
        }
        if (layoutListener == null) {
            layoutListener = new PlayerLayoutListener();
        }

        if (bufferListener == null) {
            bufferListener = new PlayerBufferListener();
        }

        if (extraCallBack == null) {
            extraCallBack = new PlayerExtraCallBack();
        }

        if (infoListener == null) {
            infoListener = new PlayerInfoListener();
        }
    }

    /**
     * Works only while the player plays; returning false ends the self-posting tick chain, which
     * scheduleProgressUpdate(true) starts again.
     */
    private boolean updateProgress() {
        boolean nextProcess = true;

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            final int currentPosition = mediaPlayer.getCurrentPosition();
            final int duration = mediaPlayer.getDuration();
            // When BufferChecker's onPlayProgress returns true, the view and panel skip this
            // tick's position update.
            if (!playProgress.onPlayProgress(currentPosition)) {
                if (playerView != null) {
                    playerView.onProgressChanged(currentPosition,
                            duration);
                }

                if (playerCallback != null) {
                    playerCallback.updateProgress(currentPosition,
                            duration);
                }
            }
            progressTimer.prepare();
            // Positions go to the award check in whole seconds. Example: 65400 ms of 180000 ms is
            // checked as 65 of 180; a triggered award shows the controllers with reason 5.
            if (interactiveController != null && playerView != null &&
                    interactiveController
                            .tryTriggerAward(currentPosition / SECOND_MS,
                                    duration / SECOND_MS)) {
                showControllerView(5, true);
            }

            // Only these four styles feed progress to the auto-next worker.
            if (playStyle == PlayStyle.Square || playStyle == PlayStyle.ScreenLock
                    || playStyle == PlayStyle.Default || playStyle == PlayStyle.Float) {
                playNextLogic.onPlaybackProgress(currentPosition);
            }
        } else {
            nextProcess = false;
        }
        return nextProcess;
    }

    private void onPlayTimeout() {
        // Set before reporting so the non-zero code overrides the progress value in
        // reportPlayError.
        PlayStatistics.getInstance().setErrorCode(-458);

        PlayDataCenter playData = getPlayData();
        if (playData != null && playData.getActiveVideo() != null
                && isPlayContentNormal(playData)) {
            reportPlayError();
        }
        if (DebugLog.isDebug()) {
            DebugLog
                    .w(TAG, "playerControlLogic", "receive timeout message");
        }

        // Play content 2 treats a timeout as completion: tip, end report and a next-video attempt
        // through the non-100 code 101; other content shows the panel.
        if (playData != null && playData.getActiveVideo() != null
                && playData.getActiveVideo().getPlayContent() == 2) {
            showTipLayer(AbsUiPlayerTipLayer.TipLayerType.PlayCompletion,
                    context.getString(R.string.play_tip_completion),
                    false);

            reportPlayEnd(false, false);
            playNextIfAvailable(101);
        } else if (playerCallback != null) {
            playerCallback.show();
        }
    }

    private void onPlayError() {

        PlayDataCenter playDataCenter = getPlayData();
        VideoModel activeVideo = null;
        if (playDataCenter != null) {
            activeVideo = playDataCenter.getActiveVideo();
        }
        // The code is only shown when KEY_SETTING_RELEASE equals "norelease"; then the
        // PlayStatistics code, when non-zero, replaces the progress value. Example: progress -459
        // with no recorded code adds "(-459)" to the error tip.
        int code =
                TextUtils.equals(AppConstants.KEY_SETTING_RELEASE, "norelease") ?
                        playState.getProgress() : 0;
        if (TextUtils.equals(AppConstants.KEY_SETTING_RELEASE, "norelease")) {
            if (PlayStatistics.getInstance().getErrorCode() != 0) {
                code = PlayStatistics.getInstance().getErrorCode();
            }
        }

        if (activeVideo != null && activeVideo.getPlayContent() == 2) {
            showTipLayer(AbsUiPlayerTipLayer.TipLayerType.PlayCompletion,
                    context.getString(R.string.play_tip_completion),
                    false);

            reportPlayEnd(false, false);
            playNextIfAvailable(101);
        } else {
            if (activeVideo != null && activeVideo.getPlayContent() == 1) {
                reportPlayError();
            }
            // The generic retry tip appears only when there is no panel or the panel's showTip(0,
            // null) returns false.
            if (playerCallback == null || !playerCallback.showTip(0, null)) {
                String errorTip = context.getResources().getString(R.string.play_tip_error);
                if (TextUtils.equals(AppConstants.KEY_SETTING_RELEASE, "norelease")) {
                    errorTip = errorTip + "(" + code + ")";
                }

                showTipLayer(AbsUiPlayerTipLayer.TipLayerType.ErrorRetry, errorTip,
                        false/* cachable */);
            }
        }
    }

    /**
     * Posted by the extra events 1023 and 1024; the panel is asked for tip 403.
     */
    private void onReloadRequest() {
        if (playerCallback != null) {
            playerCallback.showTip(403, null);
        }
    }

    private void scheduleTimeout() {
        handler.removeMessages(MSG_TIMEOUT);
        // Seconds from config, with separate keys for WiFi and other networks and 20 as the
        // default, floored at 5000 ms. Example: a config of 3 gives 3000, raised to 5000; the
        // default gives 20000.
        int timeout = Math.max(((NetWorkTypeUtils.getNetworkStatus(context)
                == NetWorkTypeUtils.NetworkStatus.WIFI) ? ConfigManager.getInstance()
                .getInt("video_view_out_wifi", 20) :
                ConfigManager.getInstance().getInt("video_view_time_out_3g", 20)) * 1000, 5000);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "playerControlLogic", "timeout = " + timeout);
        }
    }

    private void cancelTimeout() {
        handler.removeMessages(MSG_TIMEOUT);
        // A pending loading tip from info 22201 is also dropped, so the next prepare or end
        // removes it.
        handler.removeMessages(MSG_LOADING);

        if (DebugLog.isDebug()) {
            DebugLog
                    .d(TAG, "playerControlLogic", "remove timeout message");
        }
    }

    private void showNetworkNotice(boolean canClose) {
        NetWorkTypeUtils.NetworkStatus netStatus =
                NetWorkTypeUtils.getNetworkStatus(AppContextHolder.getContext());
        if (netStatus == NetWorkTypeUtils.NetworkStatus.OFF) {
            showTipLayer(AbsUiPlayerTipLayer.TipLayerType.NetNone, null, canClose);
        } else if (netStatus == NetWorkTypeUtils.NetworkStatus.WIFI) {
            showTipLayer(AbsUiPlayerTipLayer.TipLayerType.NetWifi, null, canClose);
        } else {
            showTipLayer(AbsUiPlayerTipLayer.TipLayerType.StopLoad4NetWork, null, canClose);
        }
    }

    /**
     * Only for a local video with an id, no next video, in landscape and with an event host; the
     * back-key event replaces auto-next there.
     */
    private boolean handleLocalVideoBack() {
        boolean handled = false;
        PlayDataCenter playDataCenter = getPlayData();
        if (playDataCenter != null && playDataCenter.getActiveVideo() != null &&
                playDataCenter.getActiveVideo().getVideoType() == VideoType.LocalVideo &&
                !TextUtils.isEmpty(playDataCenter.getActiveVideo().getVideoId()) &&
                !playDataCenter.hasNextVideo() &&
                CommonTools.isLandscape(context) && eventHost != null) {
            eventHost.sendEvent(EventMessageType.user_keyBack, null);
            handled = true;
        }
        return handled;
    }

    /**
     * Reached from MSG_FIRST_FRAME after onPrepared or directly from info 3 when shownTip is
     * clear; the view hears of the first frame and the panel's onError is called.
     */
    private void onFirstFrame() {
        if (playerView != null) {
            playerView.onFirstFrame();
        }

        if (playerCallback != null) {
            playerCallback.onError();
        }
    }

    private void restoreHistoryPosition() {
        PlayDataCenter playData = getPlayData();
        if (playData != null && mediaPlayer != null) {
            // The larger of the launcher's value and the video's history time is used; the seek
            // happens only when positive and more than 5 s before the end. Example: 30000 in a
            // 120000 ms video seeks; 118000 is past the 115000 limit and is skipped. An active
            // video must exist.
            int position =
                    Math.max(PlayerLauncher.getSupportLevel(playData.getActiveVideo().getVideoId()),
                            playData.getActiveVideo().getHistoryPlayTime());
            if (position > 0 && position < mediaPlayer.getDuration() - 5 * SECOND_MS) {
                seekTo(position);
            }
        }
    }

    /**
     * Mutes or unmutes the player's sound (the music stream), for the silent icon and the UI's
     * commands 30 and 31; a mute made here is the one VolumeController.restoreVolume undoes.
     */
    public void setMute(boolean mute) {
        if (VolumeController.getInstance().isMuted() != mute) {
            VolumeController.getInstance().toggleMute(true);
        }
    }

    /**
     * While a seek that the UI started is under way the progress ticks are held, so the bar does
     * not jump back to the old position; they go on once it ends while playing.
     */
    public void setSeeking(boolean seeking) {
        scheduleProgressUpdate(!seeking && isPlayingNow());
    }

    /**
     * Plays the current video again from its start, as the completion tip's replay button asks
     * (the retry event with its flag set); false without an event host.
     */
    public boolean replay() {
        if (eventHost == null) {
            return false;
        }
        PlayerEventData playerEventData = new PlayerEventData();
        playerEventData.setFlag(true);
        eventHost.sendEvent(EventMessageType.user_click_retry_play, playerEventData);
        return true;
    }

    /** The progress ticks run only while the player UI is visible and playing. */
    public void onUiVisibilityChanged(int visibility) {
        scheduleProgressUpdate(visibility == View.VISIBLE && isPlayingNow());
    }

    /** Full screen that the view status asks for, whatever the orientation. */
    public boolean isForceFullScreen() {
        PlayerViewStatus viewStatus = getViewStatus();
        return viewStatus != null && viewStatus.isFullScreen();
    }

    /** Whether the data's active video is a live stream. */
    public static boolean isLivePlayData(PlayDataCenter playDataCenter) {
        return playDataCenter != null && PlayerLauncher.isLiveVideo(playDataCenter.getActiveVideo());
    }

    public void setProgressTracking(boolean enable) {
        if (playProgress != null) {
            playProgress.setIgnoreCardBannerAdRequest(enable);
        }
    }

    public void setSeekEnabled(boolean enable) {
        if (playProgress != null) {
            playProgress.setIgnoreWheelCardBannerAdRequest(enable);
        }
    }

    public void setPlayEnabled(boolean enable) {
        if (playProgress != null) {
            playProgress.setIgnoreScreenWheelCardBannerAdRequest(enable);
        }
    }

    /**
     * A new host replaces the old one without releasing it and without clearing the cached play
     * data and view status; the worker gets the playlist loader when data is already available.
     */
    public void bindDesignProvider(DesignProvider provider) {
        eventHost = new PlayerDesignEventHandler(provider);
        if (getPlayData() != null) {
            playNextLogic.setPlayList(getPlayData().getPlaylistLoader());
        }
    }

    /**
     * This returns the ad-video state. It selects the title-view delay and excludes ads from
     * isAutoPlayNextAllowed.
     */
    public static boolean isVideoLoaded(PlayDataCenter playDataCenter) {
        return playDataCenter != null && playDataCenter.isAdVideo();
    }

    /**
     * Play content 1 is what the statistics, ad and reward paths accept; content 2 is handled as
     * completion by the error and timeout paths.
     */
    public static boolean isPlayContentNormal(PlayDataCenter playDataCenter) {
        VideoModel playedVideo =
                playDataCenter != null ? playDataCenter.getActiveVideo() : null;
        return playedVideo != null && playedVideo.getPlayContent() == 1;
    }

    public static boolean isAdContent(PlayDataCenter playDataCenter) {
        VideoModel playedVideo =
                playDataCenter != null ? playDataCenter.getActiveVideo() : null;
        return playedVideo != null && playedVideo.getPlayContent() == 3;
    }

    /**
     * Bound to the main looper so all timed work runs on the UI thread; the weak reference keeps a
     * queued message from holding the manager, and messages arriving after it is collected are
     * dropped.
     */
    private static class PlayerHandler extends Handler {
        private WeakReference<PlayerUiLogicManager> playerRef;

        PlayerHandler(PlayerUiLogicManager playerUiLogicManager) {
            super(Looper.getMainLooper());
            playerRef = new WeakReference<>(playerUiLogicManager);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            final PlayerUiLogicManager playerUiLogicManager = playerRef.get();
            if (message == null || playerUiLogicManager == null) {
                return;
            }

            switch (message.what) {
                case MSG_FIRST_FRAME: {

                    playerUiLogicManager.onFirstFrame();
                    break;
                }
                case MSG_PROGRESS: {

                    boolean nextProcess = playerUiLogicManager.updateProgress();
                    // Progress re-posts itself only while updateProgress reports playing.
                    if (nextProcess) {
                        sendEmptyMessageDelayed(MSG_PROGRESS, ONE_SECOND);
                    }
                    break;
                }
                case MSG_HIDE_TIP: {

                    playerUiLogicManager.showControllerView(2, true);

                    break;
                }
                case MSG_PLAY_ERROR: {

                    playerUiLogicManager.onPlayError();

                    break;

                }
                case MSG_TIMEOUT: {

                    playerUiLogicManager.onPlayTimeout();
                    break;

                }
                case MSG_AUTO_NEXT: {
                    playerUiLogicManager.onAutoPlayNext();
                    break;

                }

                case MSG_LOADING: {
                    playerUiLogicManager.showTipLayer(AbsUiPlayerTipLayer.TipLayerType.Loading, null, false);
                    break;
                }
                case MSG_RELOAD: {
                    playerUiLogicManager.onReloadRequest();
                    break;
                }
                default: {
                    break;
                }
            }

        }
    }

    /**
     * Unlike onPlayCompletion, no tip is shown and the panel position is passed on; only a
     * position of exactly 100 skips the next-video attempt.
     */
    private class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(IMediaPlayer player) {
            reportPlayEnd(false, false);

            int bufPercent = 0;
            if (playerCallback != null) {
                bufPercent = playerCallback.getPosition();
            }

            playNextIfAvailable(bufPercent);
        }
    }

    private class PlayerBufferListener implements IMediaPlayer.OnBufferingUpdateListener {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (playerView != null) {
                playerView.onBufferUpdate(percent);
            }
        }
    }

    private class PlayerErrorListener implements IMediaPlayer.OnErrorListener {
        @Override
        public boolean onError(IMediaPlayer player, int what, int extra) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "error what = " + what
                        + "; extra =" + extra);
            }

            // The adShown flag, set below and by extra events 1023 and 1024, lets only the first
            // error through until the flag is cleared; errors with no view are ignored except for
            // Remote.
            if (playState.getAdShown() || (playerView == null && playStyle != PlayStyle.Remote)) {
                DebugLog.w(TAG, "should ignore error msg");
            } else {
                playState.setAdShown(true);
                // A what of 0 is stored as -459 so a zero never masks an error in the reports.
                playState.setProgress(what == 0 ? -459 : what);
                if (!FeatureGate.isDisabled() &&
                        getCurrentSourceType() == 2 &&
                        !playState.getPaused()) {
                    // A failure on source type 2 before the play was prepared is recorded here.
                    // reportPlayEnd later starts pre-caching only when source type 0 finishes
                    // normally and this mark is present.
                    PlayStatistics.getInstance().markPreCacheTried();
                }
                // Delayed 100 ms and deduplicated, so a burst of errors yields one onPlayError;
                // returning true consumes the error.
                if (!handler.hasMessages(MSG_PLAY_ERROR)) {
                    handler.sendEmptyMessageDelayed(MSG_PLAY_ERROR, 100);
                }
            }
            return true;
        }
    }

    /**
     * Ignored unless a player, BufferChecker and active video are present; the timeout is
     * cancelled and the play marked prepared through the paused flag.
     */
    private class PlayerPrepareListener implements IMediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "watchPreCache", "outer receive onPrepare");
            }

            final PlayDataCenter playDataCenter = getPlayData();

            if (mediaPlayer != null && playProgress != null && playDataCenter != null &&
                    playDataCenter.getActiveVideo() != null) {
                cancelTimeout();

                PlayStatistics.getInstance().onPrepare();

                // The previous paused flag shows whether this play was prepared before; history
                // position is restored only on the first prepare.
                boolean isPausedBefore = playState.getPaused();
                playState.setPaused(true);
                playState.setStarted(false);

                updateVideoLayout();

                int duration = mediaPlayer.getDuration();
                playProgress.setDuration(duration);
                playNextLogic.setCurrentPosition(duration);

                PlayStatistics.getInstance().setTrackedDuration((long) duration);

                if (playDataCenter != null && !TextUtils.isEmpty(playDataCenter.getActiveVideo()
                        .getUserName())) {
                    if (GlobalConfig2.getInstance().getInt("vlog_answer_interactive_switch", 0) == 1) {
                        if (interactiveController != null) {
                            interactiveController.checkVideo(playDataCenter.getActiveVideo());
                        }
                    }
                }

                // The loaded flag holds playback paused and sets the error flag so onResumePlay
                // starts it; otherwise a failed network check leaves PlayerFactory.reloadPending
                // set and the player unstarted, with ticks and controllers still scheduled.
                if (playState.getLoaded()) {
                    playState.setError(true);
                    pausePlayerWithMode(1);
                } else {
                    if (!checkNetworkAllowsPlay(2, false, false, false)) {
                        PlayerFactory.reloadPending = true;
                    } else {
                        PlayerFactory.reloadPending = false;
                        startPlayerWithMode(1);
                    }
                    scheduleProgressUpdate(true);
                    showControllerView(1, true);
                }

                if (!isPausedBefore) {
                    restoreHistoryPosition();
                }

                // A missing duration text is filled from the player's duration.
                if (TextUtils.isEmpty(playDataCenter.getActiveVideo().getDuration())) {
                    playDataCenter.getActiveVideo()
                            .setDuration(CommonTools.StringForTime(mediaPlayer.getDuration()));
                }

                // MSG_FIRST_FRAME is posted when shownTip is set, for decode type 1 below SDK 17,
                // or for other decode types with an ffmpeg plugin version under 10090.
                if (playState.getShownTip() || (mediaPlayer.getDecodeType() == 1
                        && Build.VERSION.SDK_INT < 17) ||
                        (mediaPlayer.getDecodeType() != 1 &&
                                PluginManager.getInstance().getPluginVersion("ffmpeg") < 10090)) {
                    handler.sendEmptyMessageDelayed(MSG_FIRST_FRAME, 100);
                }
            } else {
                DebugLog.w(TAG, "ignore on prepared message");
            }
        }
    }

    private class PlayerLayoutListener implements IMediaPlayer.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(IMediaPlayer mp, int width, int height) {
            updateVideoLayout();
        }
    }

    private class PlayerExtraCallBack implements ExtraCallBack {

        @Override
        public void onPlayStatusChange(int status) {
            // Status 1 starts with mode 2, 0 pauses with mode 6, 3 sends a stop event and 5
            // restores the history position; other statuses do nothing.
            if (status == 1) {
                startPlayerWithMode(2);
            } else if (status == 0) {
                pausePlayerWithMode(6);
            } else if (status == 3) {
                eventHost.sendEvent(EventMessageType.user_click_stop_play, null);
            } else if (status == 5) {
                restoreHistoryPosition();
            }
        }

        @Override
        public String queryLocalPath() {
            return null;
        }

        @Override
        public void onEvent(int what, int arg1, int arg2, Object obj) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "what = " + what
                        + "; arg1 = " + arg1
                        + "; arg2 = " + arg2
                        + "; obj = " + obj);
            }

            // Events only feed statistics, except that 1023 and 1024 can trigger a reload.
            switch (what) {
                case 1022:
                    PlayStatistics.getInstance().setRedirectUrl(String.valueOf(obj));
                    break;
                case 1023:
                case 1024:
                case 1025:
                case 1031:
                    if (what == 1023) {
                        PlayStatistics.getInstance().setHttpCode(arg2);
                    }
                    PlayStatistics.getInstance()
                            .appendErrorExtra(what + ":" + arg1 + ":" + arg2);
                    // The first error code is kept unless it was 1031. Example: 1031 then 1024
                    // records 1024; 1023 then 1024 keeps 1023.
                    if (PlayStatistics.getInstance().getErrorCode() == 0 ||
                            PlayStatistics.getInstance().getErrorCode() == 1031) {
                        PlayStatistics.getInstance().setErrorCode(what);
                    }

                    // The adShown flag makes the error listener ignore the error that follows, and
                    // MSG_RELOAD replaces any pending one.
                    if ((what == 1023 || what == 1024) &&
                            (arg1 == -858797304 || arg2 == 403) && handler != null) {
                        playState.setAdShown(true);
                        handler.removeMessages(MSG_RELOAD);
                        handler.sendEmptyMessageDelayed(MSG_RELOAD, 100);
                    }
                    break;
                case 1029:
                    PlayStatistics.getInstance().setServerIp(String.valueOf(obj));
                    break;
                case 1030:
                    PlayStatistics.getInstance().setPreCache(arg1);
                    break;
                default:
                    break;
            }

        }

    }

    private class PlayerInfoListener implements IMediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(IMediaPlayer player, int what, int extra) {

            switch (what) {
                // 701 and 702 report buffering as 0 and 100 percent, 600 passes the percent in
                // extra; 4 to 8 record timing stages.
                case 701:
                    PlayStatistics.getInstance().onBufferUpdate(0);
                    break;
                case 702:
                    PlayStatistics.getInstance().onBufferUpdate(100);
                    break;
                case 600:
                    PlayStatistics.getInstance().onBufferUpdate(extra);
                    break;

                case 22201:
                    // one play round is over: report it and start counting the next one
                    if (extra == 2) {
                        // With extra 2 a loading tip is posted for 1 s later; cancelTimeout
                        // removes it if the next prepare comes first.
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(MSG_LOADING, ONE_SECOND);
                        }
                    }

                    PlayDataCenter playData = getPlayData();
                    if (playData != null && playProgress != null) {
                        int duration = -1;
                        int type = -1;
                        int sourceType = getCurrentSourceType();
                        boolean isPreCache = false;
                        if (mediaPlayer != null) {
                            type = mediaPlayer.getDecodeType();
                            duration = mediaPlayer.getDuration();
                            isPreCache = mediaPlayer.getParams().getBoolean("_media_preCache", false);
                        }
                        // The player duration is in milliseconds; -1 is left only when there is no
                        // player, and then BufferChecker's duration is used, both in seconds.
                        if (-1 == duration) {
                            duration =
                                    playProgress == null ? 0 : playProgress.getDuration() / SECOND_MS;
                        } else {
                            duration /= SECOND_MS;
                        }
                        PlayStatistics.getInstance().onPause();
                        String url = null;
                        if (playData.getPlayer() != null) {
                            url = playData.getPlayer().getUriStr();
                        }
                        // The round counts as watched to its end: duration is sent as both
                        // position and duration, with playCount as the round index.
                        PlayStatistics.getInstance()
                                .reportPlayFinish(playData.getActiveVideo(), duration, duration,
                                        playState.getProgress(),
                                        0/* isBuffering */, url,
                                        getStatisticSource(context, playStyle, playSource), type,
                                        sourceType, playCount,
                                        getVideoCodeType(), isPreCache);

                        playState.clearAll();
                        playState.reset(false);

                        // The event carries the count after this round, then the counter moves on.
                        // Example: the first round reports 0, sends 1 and leaves playCount at 1.
                        if (eventHost != null) {
                            PlayerEventData playerEventData = new PlayerEventData();
                            playerEventData.setIntValue(playCount + 1);
                            eventHost.sendEvent(EventMessageType.player_recycle_play,
                                    playerEventData);
                        }

                        // Extra 2 opens a new play in statistics; other values restore the
                        // prepared flags and resume statistics.
                        if (extra == 2) {
                            PlayStatistics.getInstance().onStartPlay();
                            PlayStatistics.getInstance().onSetUriToVideoView();
                        } else {
                            playState.setPaused(true);
                            playState.setStarted(false);
                            PlayStatistics.getInstance().onPlay();
                        }
                        playCount++;
                    }

                    if (CoinsServerConfig.getInstance().isCoinTaskOpen() &&
                            CoinsRewardManager.getInstance().isFriendsStyle(playStyle)) {
                        CoinsRewardManager.getInstance().onWatchGuideShown();
                    }
                    break;
                // Error code is stored as with the error listener, 0 becoming -459.
                case 22202:
                    playState
                            .setProgress(extra == 0 ? -459 : extra);
                    break;
                // The first-frame signal is used only when shownTip is clear; with it set,
                // onPrepared's posted message does the job.
                case 3:
                    if (mediaPlayer != null && !playState.getShownTip()) {
                        onFirstFrame();
                    }
                    break;

                case 4:
                    PlayStatistics.getInstance().setDnsResolve(extra);
                    break;
                case 5:
                    PlayStatistics.getInstance().setSocketConnect(extra);
                    break;
                case 6:
                    PlayStatistics.getInstance().setSocketPacket(extra);
                    break;
                case 7:
                    PlayStatistics.getInstance().setStreamPacket(extra);
                    break;
                case 8:
                    PlayStatistics.getInstance().setDecodeFrame(extra);
                    break;
                default:
                    break;
            }

            return true;
        }
    }

    /**
     * Handles the host events this manager cares about and answers only the video-view provider
     * query.
     */
    private class PlayerDesignEventHandler extends AbsPlayerEventHandler {

        PlayerDesignEventHandler(DesignProvider provider) {
            super(provider);
        }

        @Override
        protected void onEvent(EventMessageType SubId, PlayerEventData eventData) {
            // The outgoing video is kept in switchedModel before the data is reset, so end reports
            // name it.
            if (SubId == EventMessageType.user_playNewVideoFromOnNewIntent) {
                PlayDataCenter playDataCenter = getPlayData();
                if (playDataCenter != null) {
                    switchedModel = playDataCenter.getActiveVideo();
                    playDataCenter.resetForNewIntent();
                }
            } else if (SubId == EventMessageType.user_changePlayerViewStatus) {
                // In landscape the hide timer is re-armed; in portrait only when updateControllers
                // answers 1.
                if (CommonTools.isLandscape(context)) {
                    scheduleHide(7, false, true);
                } else {
                    scheduleHide(7, true, true);
                }
            } else if (EventMessageType.auto_play_next_condition_change == SubId) {
                // Acts only while a next video is cached and the dragging flag is clear, then sets
                // the flag, so one condition change per cached video arms or cancels the timer;
                // when autoPlayNext already set the flag, this event does nothing.
                if (playState.getCached() && !playState.getDragging()) {
                    playState.setDragging(true);
                    boolean dragging = eventData.isFlag();
                    if (dragging) {
                        handler.sendEmptyMessageDelayed(MSG_AUTO_NEXT, 10 * ONE_SECOND);
                    } else {
                        cancelAutoPlayNext();
                    }

                }
            } else if (SubId == EventMessageType.data_onVideoDataUpdate) {
                if (getPlayData() != null) {
                    interactiveController.checkVideo(getPlayData().getActiveVideo());
                }
            } else if (SubId == EventMessageType.request_auto_play_next) {
                if (playNextLogic != null) {
                    playNextLogic.onUserRequestNext();
                }
            }
        }

        @Override
        protected Object provide(ProviderType type) {
            if (ProviderType.play_videoView == type) {
                return getPlayer();
            }
            return null;
        }
    }

    /**
     * onNextItemReady always announces loaded data but plays the item only when requestNextVideo
     * set the replaying flag.
     */
    private class PlayNextCallback implements AutoPlayNextWorker.AutoPlayCallback {
        @Override
        public void onNextItemReady() {
            if (eventHost != null) {
                eventHost.sendEvent(EventMessageType.request_play_date_load_success,
                        null);
            }
            if (playState != null && playState.getReplaying()) {
                if (eventHost != null && playNextLogic != null) {
                    BbMediaItem item = playNextLogic.getCurrentItem();
                    PlayerEventData playerEventData = new PlayerEventData();
                    playerEventData.setPayload(item);
                    eventHost.sendEvent(EventMessageType.user_click_play_next, playerEventData);
                }
            }
        }

        @Override
        public void onNextItemFailed() {
            if (playState != null && playState.getReplaying()) {
                showTipLayer(AbsUiPlayerTipLayer.TipLayerType.PlayCompletion,
                        context.getString(R.string.play_next_get_data_fail),
                        false/* cachable */);
            }
        }

        /**
         * True when there is no data or the playlist has no next item.
         */
        @Override
        public boolean shouldPreloadNext() {
            PlayDataCenter playDataCenter = getPlayData();
            return playDataCenter == null || playDataCenter.getNextPlaylistItem() == null;
        }

        @Override
        public int getSource() {
            return PlayerUiLogicManager.this.getPageSource();
        }

        @Override
        public boolean isAutoPlayNextAllowed() {
            PlayDataCenter playDataCenter = getPlayData();
            return !isVideoLoaded(playDataCenter) && isPlayContentNormal(playDataCenter);
        }

    }

    /**
     * progressTimer is prepared on every tick, but its callbacks do nothing here.
     */
    private class NoopRecommendCallback implements DelayedTrigger.StateListener {
        @Override
        public void onFinished() {
        }

        @Override
        public void onStateChanged(boolean isbusy) {
        }
    }

    /**
     * Questions are raised only when the view allows the interactive layer, and are forwarded as
     * events.
     */
    private class PlayerInteractiveCallback implements InteractiveAwardManager.AwardListener {

        @Override
        public boolean isTriggerAllowed() {
            return playerView != null && playerView.isInteractiveLayerAllowed();
        }

        @Override
        public void onQuestionTriggered(InteractiveQuestion question) {
            if (eventHost != null) {
                PlayerEventData playerEventData = new PlayerEventData();
                playerEventData.setPayload(question);
                eventHost.sendEvent(EventMessageType.show_player_interactive_layer,
                        playerEventData);
            }
        }

        @Override
        public void onQuestionReset(InteractiveQuestion question) {
            if (eventHost != null) {
                PlayerEventData playerEventData = new PlayerEventData();
                playerEventData.setPayload(question);
                eventHost.sendEvent(
                        EventMessageType.bind_player_interactive_data,
                        playerEventData);
            }
        }
    }

    /**
     * Callbacks from BufferChecker; most act only for normal content and with a view attached.
     */
    private class PlayerLogicCallback implements BufferChecker.BufferListener {
        @Override
        public void onBufferingStateChanged(boolean active) {
            if (playerView != null) {
                playerView.showLoading(active);
            }

            if (playerCallback != null) {
                playerCallback.setLoading(active);
            }

            PlayStatistics.getInstance().trackBuffering(active);
        }

        @Override
        public void onLongPlayReached() {
            PlayDataCenter playData = getPlayData();

            // Reward only for Default, Square and Float while the coin server config is not ready
            // and RewardManager allows it.
            if (isPlayContentNormal(playData) && !CoinsServerConfig.getInstance()
                    .isServerConfigReady() &&
                    (playStyle == PlayStyle.Default || playStyle == PlayStyle.Square ||
                            playStyle == PlayStyle.Float) && RewardManager.getInstance().canShowReward() && playData != null &&
                    playData.getActiveVideo() != null) {
                String videoId = playData.getActiveVideo().getVideoId();
                if (!TextUtils.isEmpty(videoId)) {
                    RewardManager.getInstance().grantReward(videoId, playSource);
                }
            }
        }

        @Override
        public void onSharePointReached() {
            if (isPlayContentNormal(getPlayData()) && eventHost != null) {
                eventHost.sendEvent(EventMessageType.play_condition_changed_share_tips, null);
            }
        }

        @Override
        public void onCardBannerShow() {
            if (isPlayContentNormal(getPlayData()) && playerView != null) {
                playerView.showCard();
            }
        }

        @Override
        public void onWheelCardRequest() {
            if (isPlayContentNormal(getPlayData()) && playerView != null) {
                playerView.showSecondAd();
            }
        }

        @Override
        public boolean isCardBannerEnabled() {

            PlayDataCenter playData = getPlayData();
            VideoModel activeVideo = null;
            if (playData != null) {
                activeVideo = playData.getActiveVideo();
            }

            return activeVideo != null;
        }

        @Override
        public void onWheelBannerShow() {
            PlayDataCenter playData = getPlayData();
            // isPlayContentNormal guarantees an active video, so the dereference below is covered;
            // the seekable flag and an earlier paster ad block the wheel.
            if (isPlayContentNormal(playData) && !playState.getSeekable() &&
                    !playData.getActiveVideo().isAlreadyShowPasterAd() && playerView != null) {
                playerView.showWheel();
            }
        }

        @Override
        public void onShowNameSearch() {
            PlayDataCenter playData = getPlayData();
            if (playerView != null && isPlayContentNormal(playData)) {
                playerView.showNameSearch();
            }
        }

        @Override
        public void onCardRequest() {
            PlayDataCenter playData = getPlayData();
            if (playerView != null && isPlayContentNormal(playData)) {
                playerView.triggerCard();
            }
        }

        @Override
        public void onScreenWheelBannerShow() {
            if (PlayStyle.allowMiddleAd(playStyle)) {
                PlayDataCenter playData = getPlayData();
                if (isPlayContentNormal(playData) && !playState.getSeekable() &&
                        !playData.getActiveVideo().isAlreadyShowPasterAd() && playerView != null) {
                    playerView.showMiddleAd();
                }
            }
        }

        @Override
        public boolean isInPlayListTab() {

            PlayDataCenter playData = getPlayData();
            return playerView != null && isPlayContentNormal(playData)
                    && playerView.isSquareAllowed();
        }

        @Override
        public void onAudioBufferingStateChanged(boolean firstTime, boolean isPlaying) {
            if (PlayStyle.allowCardBanner(playStyle)) {
                PlayDataCenter playData = getPlayData();
                VideoModel playingVideo =
                        playData != null ? playData.getActiveVideo() : null;
                boolean canPerform = true;

                // While playing, the banner needs the panel's tip visible for this video.
                if (isPlaying) {
                    canPerform =
                            playingVideo != null && playerCallback != null && playerCallback
                                    .isTipVisible(playingVideo.getVideoId());
                }

                if (playingVideo != null && !TextUtils.isEmpty(playingVideo.getVideoId())
                        && canPerform && playerView != null && isPlayContentNormal(playData)) {
                    playerView.showCardBanner(firstTime);
                }
            }
        }

        @Override
        public void onLoadingStateChanged(boolean isStalled) {
            if (PlayStyle.allowScreenCardBanner(playStyle)) {
                PlayDataCenter playData = getPlayData();
                VideoModel playingVideo =
                        playData != null ? playData.getActiveVideo() : null;
                boolean canPerform = true;

                if (isStalled) {
                    canPerform = playingVideo != null && playerCallback != null && playerCallback
                            .isTipVisible(playingVideo.getVideoId());
                }

                if (playingVideo != null && !TextUtils.isEmpty(playingVideo.getVideoId())
                        && canPerform && playerView != null && isPlayContentNormal(playData)) {
                    playerView.showScreenCardBanner();
                }
            }
        }

        @Override
        public boolean isWheelBannerEnabled() {
            PlayDataCenter playData = getPlayData();
            return playerView != null && isPlayContentNormal(playData)
                    && playerView.isCardPlaying();
        }

        @Override
        public boolean isScreenWheelBannerEnabled() {
            return playerView != null && playerView.isCardRequesting();
        }

        @Override
        public void onPlayListRemainTimeReached() {
            PlayDataCenter playData = getPlayData();
            if (playerView != null && isPlayContentNormal(playData)) {
                playerView.showWheelAd();
            }
        }

        /**
         * Only BbFriends with pre-caching enabled and normal content asks the host to pre-cache.
         */
        @Override
        public void onPlayedOneSecond() {
            if (playStyle == PlayStyle.BbFriends
                    && MediaPlayerFactory.isPreCacheEnabled()
                    && isPlayContentNormal(getPlayData())
            ) {
                if (eventHost != null) {
                    eventHost.sendEvent(EventMessageType.execute_preCacheVideo, null);
                }
            }
        }
    }
}
