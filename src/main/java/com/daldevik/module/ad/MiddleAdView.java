/*
 * Plays a mid-roll ad inside the player area and reports its playback statistics. prepareAd works
 * in two steps: the first call with ad data marks the ad started and sends a command to the host.
 * A later call prepares the controller and, for a video creative, creates a media player, prefers
 * a downloaded local file over the remote url and starts loading. Once the player is prepared,
 * playback starts and a main-looper handler polls the position every second, feeding the
 * controller's progress and the stall checker. Completion, an error or an outside call to release
 * report statistics, free the player, stop polling and send the host another command.
 */
package com.daldevik.module.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import appcontext.AppContextHolder;

import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadTask;
import com.daldevik.facade.PlayerUiNativeImpl;
import com.daldevik.module.primaryplayer.PrimaryPlayerHost;
import com.daldevik.player.MediaPlayerFactory;
import com.daldevik.player.impl.IMediaPlayer;
import com.daldevik.player.impl.AbsVideoView;
import com.daldevik.player.playimpl.ExtraCallBack;
import com.app.v1.deliver.PlayStatsReporter;
import com.kg.v1.logic.RepeatValueChecker;
import com.kg.v1.share.ShareHelper;

import component.ComponentManager;

import java.io.File;
import java.lang.ref.WeakReference;

import screen.ScreenUtils;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class MiddleAdView extends FrameLayout implements MiddleAdListener, RepeatValueChecker.StallListener {

    private static final int MSG_PROGRESS = 1;

    private MiddleAdController adController;
    private com.mirovex.ads.model.AdBean adData;
    /**
     * Set by the first prepareAd call that has data, so the next call does the real preparation;
     * release clears it.
     */
    private boolean adStarted = false;
    private AbsVideoView player;
    /**
     * One object receives all player callbacks: prepared, completion, info, error and extra
     * events.
     */
    private MiddleAdPlayerCallback playerCallback = new MiddleAdPlayerCallback();
    private PrimaryPlayerHost playerCooperation;
    /**
     * Drives the once-a-second progress poll while a player exists.
     */
    private MiddleAdHandler handler = new MiddleAdHandler(this);
    /**
     * Collects load, buffering and error data, which release reports.
     */
    private PlayStatsReporter statsReporter = new PlayStatsReporter();
    /**
     * progressLogic reports stall changes back to this view through onStallStateChanged.
     */
    private RepeatValueChecker progressLogic = new RepeatValueChecker();

    public MiddleAdView(@NonNull Context context) {
        this(context, null);
    }

    public MiddleAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiddleAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressLogic.setListener(this);
    }

    public void setIPlayerCooperationListener(PrimaryPlayerHost playerCooperation) {
        this.playerCooperation = playerCooperation;
    }

    public void setAdController(MiddleAdController adController) {
        this.adController = adController;
    }

    @Override
    public void onAdStart() {
        // The controller calls this only while this view is its listener, which prepareAd sets and
        // release clears.
        statsReporter.enterFullscreen();
    }

    @Override
    public void onAdStateChanged(boolean isStart) {
        if (player != null) {
            // Forwards the controller's start or stop to the player as one of two commands.
            player.sendCommand(isStart ? 265 : 264, null);
        }
    }

    @Override
    public void onStallStateChanged(boolean isStalled) {
        statsReporter.onBufferingChanged(isStalled);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null){
            if (player.isPrepared()) {
                // Resizes only a prepared player: landscape uses the long by the short screen
                // side, and portrait uses the short side by the portrait height.
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    player.setVideoLayout(ScreenUtils.getScreenLongSide(), ScreenUtils.getScreenShortSide(), false);
                } else {
                    player.setVideoLayout(ScreenUtils.getScreenShortSide(), ScreenUtils.getPortraitHeight(), false);
                }
            }
        }
    }

    public void resumeAd() {
        if (player != null) {
            // Pauses a prepared player that is playing and records the pause; otherwise nothing
            // happens.
            if (player.isPrepared() && player.isPlaying()) {
                player.pause();
                statsReporter.onPlayPaused();
            }
        }
    }

    public void pauseAd() {
        if (player != null) {
            // Starts a prepared player that is paused and records the start.
            if (player.isPrepared() && !player.isPlaying()) {
                player.start();
                statsReporter.onPlayStart();
            }
        }
    }

    private void startPlayback() {
        // Called only from onPrepared; it assumes playerCooperation and adController are set and
        // sends the host the same command as the non-video branch of prepareAd.
        playerCooperation.sendCommand(34);
        player.setVideoLayout(getMeasuredWidth(), getMeasuredHeight(), true);
        player.start();
        statsReporter.onPlayStart();
        // Progress starts at 0 with the full duration, and the first poll follows one second
        // later.
        adController.updateProgress(0, player.getDuration());
        setBackgroundDrawable(getResources().getDrawable(R.drawable.black));
        adController.pause();

        // 开始定时刷新播放进度
        handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
    }

    /**
     * 播放异常结束广告
     */
    private void onPlaybackError() {
        // An error ends the ad the same way as completion.
        release();
    }

    public void onPlayProgress(int progress) {}

    public void release() {
        adStarted = false;
        if (player != null) {
            // Statistics are sent only while a player exists and the host has a current data
            // center. The url is the one set in prepareAd: a local path when the file was
            // downloaded, or empty if the key is absent.
            if (playerCooperation.getCurrentPlayDataCenter() != null) {
                statsReporter.reportAdStatistics(playerCooperation.getCurrentPlayDataCenter().getActiveVideo(), player.getParams().getString("_remote_url", ""), player.getDecodeType());
            }
            player.release(true);
            player = null;
            removeAllViews();
        }

        // Drops queued progress polls; with player now null, a poll already running stops
        // rescheduling too.
        handler.removeCallbacksAndMessages(null);
        adController.setPaused(false);
        // Detaches this view so controller callbacks no longer reach it.
        adController.setMiddleAdListener(null);

        playerCooperation.sendCommand(35);
        setBackgroundDrawable(null);
        // Clearing the data makes hasAd false, so prepareAd returns false until new data is set.
        adData = null;
    }

    public void setAdData(@NonNull com.mirovex.ads.model.AdBean adData) {
        this.adData = adData;
        // Forwards the data to the controller, so adController must be set first.
        adController.setAdData(adData);
    }

    public boolean isAdShown() {
        return adStarted;
    }

    public boolean hasAd() {
        return adData != null;
    }

    private int getPageDef() {
        // Falls back to 3 when no host is set.
        return playerCooperation != null ? playerCooperation.getPlayPageDef() :
                3;
    }

    /**
     * 准备播放广告
     *
     * @return 是否有广告
     */
    public boolean prepareAd() {
        boolean hasAd = true;
        // Statistics restart on every call, including the first step.
        statsReporter.reset();

        if (adData == null) {
            // With no data, nothing starts and false is returned.
            hasAd = false;
        } else if (!adStarted) {
            adStarted = true;
            // First step: returns true without creating a player; a later call with adStarted set
            // does the preparation below.
            playerCooperation.sendCommand(40);
        } else {
            adController.setMiddleAdListener(this);
            adController.prepare();
            // Full-screen mode follows whether the host's page def counts as square.
            adController.setFullScreen(PlayerUiNativeImpl.isSquarePageDef(getPageDef()));
            if (adData.getCreative_type() == 2) {//视频
                statsReporter.markLoadStart();
                // Each video preparation creates a new player and removes earlier child views
                // before adding the player's view.
                player = MediaPlayerFactory.createPlayer(getContext(), false, false);
                removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                addView(player.getView(), params);
                player.sendCommand(261, Integer.valueOf(2));
                player.setOnPreparedListener(playerCallback);
                player.setOnCompletionListener(playerCallback);
                player.setOnInfoListener(playerCallback);
                player.setOnErrorListener(playerCallback);
                player.setExtraCallBack(playerCallback);

                String url = adData.getVideo_url();

                //如果视频资源在本地,播放本地视频
                boolean isLocalAd = false;
                // The download component is looked up by name; when it is null, the remote url is
                // used.
                DownloadManager2 downloadManager2 = (DownloadManager2) ComponentManager.getInstance()
                        .getComponent("component.bobo.download");
                DownloadTask task = downloadManager2 == null ? null :
                        downloadManager2.getDownloadTask(adData.getCreative_id());
                // When no task exists, one is derived from the ad and the download directory so
                // its expected file path can be checked.
                if (task == null && downloadManager2 != null) {
                    task = ShareHelper.toWelcomeDownloadInfo(adData,
                            downloadManager2.getDownloadDirectory(AppContextHolder.getContext()));
                }
                if (task != null) {
                    String path = task.getFilePath();
                    // The local file is used only if it exists on disk.
                    boolean isExist = new File(path).exists();
                    if (isExist) {
                        isLocalAd = true;
                        url = path;
                    }
                }
                if (DebugLog.isDebug()) {
                    DebugLog.d("playerControlLogic", "ad", "isLocalAd = " + isLocalAd);
                }

                Bundle bundle = new Bundle();
                bundle.putString("_url", url);
                // Both keys get the chosen url, so release reports the local path when the file
                // was local.
                bundle.putString("_remote_url", url);
                bundle.putBoolean("_media_isAd", true);
                bundle.putBoolean("_media_isAd_middlePaster", true);
                player.setParams(bundle);

                statsReporter.markViewLoadStart();
                player.setVideoPath(url, null, null);
            } else {
                // Non-video creatives get no player, so no progress poll runs and only release
                // ends them.
                adController.pause();
                playerCooperation.sendCommand(34);
            }
        }
        return hasAd;
    }

    private class MiddleAdPlayerCallback implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, ExtraCallBack {

        @Override
        public void onPlayStatusChange(int playerStatus) {}

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Load times are computed before playback begins.
            statsReporter.computeLoadTimes();
            startPlayback();
        }

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            MiddleAdView.this.release();
        }

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            onPlaybackError();
            // Returns true to mark the error handled after releasing.
            return true;
        }

        @Override
        public boolean onInfo(IMediaPlayer iPlayer, int what, int extra) {
            if (701 == what) {
                statsReporter.onPlayStateChanged(0);
            } else if (702 == what) {
                statsReporter.onPlayStateChanged(100);
            } else if (600 == what) {
                statsReporter.onPlayStateChanged(extra);
            } else if (22202 == what) {
                // An extra of 0 is stored as -459; any other value is stored as it is.
                statsReporter.setPlayerErrorCode(extra == 0 ? -459 : extra);
            } else if (4 == what) {
                statsReporter.setDnsResolve(extra);
            } else if (5 == what) {
                statsReporter.setSocketConnect(extra);
            } else if (6 == what) {
                statsReporter.setSocketPacket(extra);
            } else if (7 == what) {
                statsReporter.setStreamPacket(extra);
            } else if (8 == what) {
                statsReporter.setDecodeFrame(extra);
            }
            return true;
        }

        @Override
        public void onEvent(int what, int arg1, int arg2, Object extra) {
            if (1022 == what) {
                statsReporter.setServerIp(String.valueOf(extra));
            } else if (1023 == what ||
                    1024 == what ||
                    1025 == what ||
                    1031 == what) {
                if (what == 1023) {
                    statsReporter.setHttpCode(arg2);
                }
                // Every error event is appended as what:arg1:arg2, whether or not it becomes the
                // kept error.
                statsReporter.appendErrorExtra(what + ":" + arg1 + ":" + arg2);
                // Only the first error is kept, except 1031, which a later error replaces.
                // Example: 1031 then 1024 leaves 1024, while 1024 then 1025 leaves 1024.
                if (statsReporter.getError() == 0 || statsReporter.getError() == 1031) {
                    statsReporter.setError(what);
                }
            } else if (1029 == what) {
                statsReporter.setExtra(String.valueOf(extra));
            } else if (1030 == what) {
                statsReporter.setErrorCode(arg1);
            }
        }

        @Override
        public String queryLocalPath() {
            return null;
        }
    }

    private static class MiddleAdHandler extends Handler {

        WeakReference<MiddleAdView> viewRef;

        MiddleAdHandler(MiddleAdView view) {
            // Bound to the main looper so polls run on the UI thread; the weak reference lets the
            // view be collected while polls are queued.
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MiddleAdView view = viewRef.get();
            if (view != null) {
                view.handleProgressMessage(msg);
            }
        }
    }

    private void handleProgressMessage(Message msg) {
        switch (msg.what) {
            case MSG_PROGRESS:
                // A null player ends the poll loop, because no new message is queued.
                if (player != null) {
                    int progress = player.getCurrentPosition();
                    adController.updateProgress(progress, player.getDuration());

                    // Each polled position goes to the stall checker once a second.
                    progressLogic.checkValue(progress);

                    handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                }
                break;
            default:
                break;
        }
    }
}
