/*
 * Drives playback of one video. play copies a VideoModel into a PerVideoData, and PlayModeResolver
 * picks a mode. PlayTaskFactory then builds a task that fetches the play source, and a successful
 * result is turned into a configured video view by doPlay. The cancelled flag, videoData,
 * decodeType and currentResult are shared by all these steps; doPlay returns null until play or
 * restoreState has set videoData. playUri, playAdUri and playWithResult skip resolution and go
 * straight to doPlay, and every outcome is sent to an optional PlayerCallback.
 */
package com.daldevik.player;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mirovex.commponent.feedplayer.VideoType;
import com.daldevik.module.ad.PasterAdPolicy;
import com.daldevik.player.impl.AbsVideoView;
import com.daldevik.simpleplayer.DecodeType;
import com.app.v1.deliver.PlayStatistics;
import com.kg.v1.player.model.VideoModel;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class PlayerController {
    /**
     * Bundle key read by play; its value, default false, becomes PerVideoData.allowRequestAd.
     */
    public static final String NEED_REQUEST_AD_KEY = "needRequestAd";
    /**
     * Bundle key read by play, default false; passed through the resolver to the task factory as
     * forceGotELB.
     */
    public static final String RETRY_KEY = "retry";
    /**
     * Bundle key for PerVideoData.pageDef, default -1.
     */
    public static final String PAGE_DEF_KEY = "pageDef";
    private final String tag = "PlayerController";
    /**
     * Set when a task result is accepted, before any interception, and replaced by restoreState.
     */
    protected PlayResult currentResult;
    protected PerVideoData videoData;
    private Context context;
    /**
     * Set by cancel and reset, cleared by play and restoreState; ResolveCallback and
     * PlayModeListener return without acting while it is true.
     */
    private boolean cancelled = false;
    private DecodeSelector decodeSelector;
    /**
     * Set from DecodeSelector on a task result or by playUri, and cleared by reset; doPlay only
     * logs it, and the view's decoding comes from MediaPlayerFactory.
     */
    private DecodeType decodeType;
    private PlayModeResolver playModeResolver;
    /**
     * The task for the latest resolved request; play and cancel cancel it before anything else
     * happens.
     */
    private playmode.PlayModeBase playTask;
    private PlayModeListener listener;
    private PlayerCallback callback;
    private ResolveCallback playModeCallback;

    /**
     * callback may be null, as PreCacheController passes; every notification checks for that.
     */
    public PlayerController(@NonNull Context context, PlayerCallback callback) {
        this.context = context;
        this.callback = callback;
        initHelpers();
    }

    /**
     * Adopts the video data, result and view prepared by a PreCacheController so playback can
     * continue without a new request. decodeType is not copied and stays null after the reset, and
     * the method returns true in every case.
     */
    public boolean restoreState(PreCacheController controller) {
        PlayStatistics.getInstance().copyPreCacheUriTimes();
        PlayStatistics.getInstance().onSetUriToVideoView();
        //reset video data
        reset();
        videoData = controller.videoData;
        currentResult = controller.currentResult;
        cancelled = false;

        AbsVideoView videoView = controller.videoView;
        if (callback != null) {
            // The callback is told both that a view exists and that it is ready, as if a task had
            // just finished; this controller keeps no reference to the view.
            callback.onViewCreated(videoView);
            callback.onPlayReady(videoView, currentResult);
        }

        return true;
    }

    /**
     * The flag is set even when no task exists, so a resolution already in progress is also
     * ignored.
     */
    public void cancel() {
        cancelled = true;
        if (playTask != null) {
            playTask.cancel();
        }
    }


    public void play(@NonNull VideoModel videoModel, @Nullable Bundle params) {
        boolean needRequestAd = false;
        boolean retry = false;
        int pageDef = -1;

        if (params != null) {
            needRequestAd = params.getBoolean(NEED_REQUEST_AD_KEY, false);
            retry = params.getBoolean(RETRY_KEY, false);
            pageDef = params.getInt(PAGE_DEF_KEY, -1);
        }

        // The earlier task is cancelled before the model is checked, so even an invalid request
        // stops the previous one.
        if (playTask != null) {
            playTask.cancel();
        }

        int errId = -1;
        // A null model is reported through the callback and returns without touching videoData or
        // the cancelled flag.
        if (videoModel == null) {
            errId = R.string.play_tip_error_because_params;
            notifyError(context.getString(errId));
            return;
        }

        if (DebugLog.isDebug()) DebugLog.w("playerControlLogic", "watchPreCache",
                "Player Controller doPlayLogic");

        // Cleared before resolving so this request's callbacks are not dropped after an earlier
        // cancel.
        cancelled = false;
        videoData = new PerVideoData();
        videoData.setPageDef(pageDef);
        // Subclasses decide this; PreCacheController makes it true.
        videoData.setForPreCache(isForPreCache());

        // 视频路径
        if (videoModel.getVideoType() == VideoType.LocalVideo) {// 本地视频
            // Local videos prefer the local path, then the video id, then the remote path. For
            // example, with no local path and id "v1", the URL becomes "v1".
            if (!TextUtils.isEmpty(videoModel.getLocalVideoPath())) {
                videoData.setVideo_url(videoModel.getLocalVideoPath());
            } else if (!TextUtils.isEmpty(videoModel.getVideoId())) {
                videoData.setVideo_url(videoModel.getVideoId());
            } else {
                videoData.setVideo_url(videoModel.getVideoPath());
            }
        } else if (videoModel.getVideoType() == VideoType.FriendVideo) {// 好友视频
            // Friend videos fall back straight to the remote path when there is no local copy.
            if (!TextUtils.isEmpty(videoModel.getLocalVideoPath())) {
                videoData.setVideo_url(videoModel.getLocalVideoPath());
            } else {
                videoData.setVideo_url(videoModel.getVideoPath());
            }
        } else if (videoModel.getVideoType() == VideoType.ADVideo) {// 广告视频
            videoData.setVideo_url(videoModel.getVideoPath());
        } else {
            videoData.setVideo_url(videoModel.getVideoPath());
        }

        videoData.setVideo_url2(videoModel.getVideoPathBackup());
        videoData.setContentId(videoModel.getContentId());
        // videoId
        videoData.setVideoId(videoModel.getVideoId());
        // 重播时禁用代理地址
        videoData.setForbiddenUseProxyUri(videoModel.getRetryPlayTimes() > 0);
        // 视频尺寸
        videoData.setVideoWidth(videoModel.getVideoWidth());
        videoData.setVideoHeight(videoModel.getVideoHeight());
        // 媒体类型
        videoData.setMediaType(videoModel.getMediaType());
        // 视频类型
        videoData.setVideoType(videoModel.getVideoType());

        videoData.setLoopPlay(videoModel.isLoopPlay());
        // Preferring system playback makes createPlayer force decode type 1, which also rules out
        // the proxy URI in doPlay.
        videoData.setUseSystemPlay(videoModel.isPreferUseSystemPlay());
        videoData.setAllowRequestAd(needRequestAd);

        // Resolution is synchronous, so ResolveCallback has created and started the task before
        // play returns.
        playModeResolver.resolvePlayMode(playModeCallback, videoData, retry);
    }

    /**
     * Clears the data and decode type and cancels; afterwards doPlay returns null until new data
     * arrives.
     */
    public void reset() {
        decodeType = null;
        videoData = null;
        cancel();
    }

    public void setDecodeType(DecodeType decodeType) {
        this.decodeType = decodeType;
    }

    public DecodeType getDecodeType() {
        return decodeType;
    }

    public boolean hasPlayData() {
        return videoData != null;
    }

    /**
     * Plays a given URI with the data left by the last play or restoreState; with no data, doPlay
     * returns null and the callback gets onPlayError. A null decode type or empty URI throws
     * instead.
     */
    public void playUri(String uri, DecodeType decodeType) {
        if (decodeType == null || TextUtils.isEmpty(uri)) {
            throw new IllegalArgumentException("params illegal");
        }

        this.decodeType = decodeType;

        AbsVideoView videoView = doPlay(null, uri, false);
        if (callback != null) {
            if (videoView == null) {
                callback.onPlayError("absVideoView is empty");
            } else {
                callback.onViewReady(videoView, PlayerCallback.MODE_NORMAL);
            }
        }
    }

    /**
     * Plays as an ad: doPlay then skips the proxy URI, sizing and looping. decodeType is left
     * unchanged, and the callback is still told MODE_NORMAL.
     */
    public void playAdUri(@NonNull String uri) {
        if (TextUtils.isEmpty(uri)) {
            throw new IllegalArgumentException("params illegal");
        }

        AbsVideoView videoView = doPlay(null, uri, true);
        if (callback != null) {
            if (videoView == null) {
                callback.onPlayError("absVideoView is empty");
            } else {
                callback.onViewReady(videoView, PlayerCallback.MODE_NORMAL);
            }
        }
    }

    /**
     * Plays an already resolved result, so its proxy URI can be used when the view's decode type
     * allows it.
     */
    public void playWithResult(@NonNull PlayResult result) {
        AbsVideoView videoView = doPlay(result, result.getUriStr(), false);
        if (callback != null) {
            if (videoView == null) {
                callback.onPlayError("absVideoView is empty");
            } else {
                callback.onPlayReady(videoView, result);
            }
        }
    }

    private void initHelpers() {
        playModeResolver = new PlayModeResolver();
        playModeCallback = new ResolveCallback();
        listener = new PlayModeListener();
        decodeSelector = new DecodeSelector();

    }

    /**
     * Builds and configures a video view for the current videoData and starts loading finalUri or
     * its proxy. It returns null only when there is no videoData; PreCacheController overrides it
     * to keep the view.
     */
    protected AbsVideoView doPlay(@Nullable PlayResult result, @NonNull String finalUri, final boolean playAd) {
        if (videoData == null) {
            return null;
        }

        if (DebugLog.isDebug()) DebugLog.d(tag, "watchPreCache",
                "doPlay mDecodeType = " + decodeType + "; isForAd = " + playAd + "; uri = " + finalUri);

        if (DebugLog.isDebug()) DebugLog.w("PlayerController", "watchPreCache",
                "Player Controller doPlay check uri and prepare ui");

        // A media type of 2 is sent as the forAd flag, while system playback forces decode type 1
        // inside the factory.
        AbsVideoView videoView = MediaPlayerFactory.createPlayer(context, //
                videoData.getMediaType() == 2, //
                videoData.isUseSystemPlay()//
        );

        // The callback sees the view before its params and path are set.
        if (callback != null) {
            callback.onViewCreated(videoView);
        }
        String proxyUrl = null;
        // The proxy replaces finalUri only for non-ad plays with a result whose proxy is
        // non-empty, on a view whose decode type is not 1. For example, proxy "p" on a type 2 view
        // plays "p", while "_remote_url" below still records finalUri.
        if (!playAd && videoView.getDecodeType() != 1 && result != null && !TextUtils.isEmpty(result.getProxyUri())) {
            proxyUrl = result.getProxyUri();

            if (DebugLog.isDebug()) DebugLog.d(tag, "watchPreCache",
                    "doPlay real execute proxyUrl = " + proxyUrl);
        } else {
            proxyUrl = finalUri;
        }

        // Sizing is skipped for ads and when either dimension is 0 or negative.
        if (!playAd && videoData.getVideoWidth() > 0 && videoData.getVideoHeight() > 0) {
            videoView.setVideoSize(videoData.getVideoWidth(),
                    videoData.getVideoHeight());
        }

        // Precache plays do not count toward playback statistics here.
        if (!isForPreCache()) {
            PlayStatistics.getInstance().onSetUriToVideoView();
        }

        if (DebugLog.isDebug()) DebugLog.w("playerControlLogic", "watchPreCache",
                "Player Controller prepare uri and ui then setVideoPath");

        Bundle bundleVideoViewParams = new Bundle();
        // A null id is stored as "" so lookups by PreCacheController.isPreCachedFor compare
        // against a non-null value.
        bundleVideoViewParams.putString("_mediaId", videoData.getVideoId() == null ? "" : videoData.getVideoId());
        bundleVideoViewParams.putString("_url", proxyUrl);
        bundleVideoViewParams.putString("_remote_url", finalUri);
        bundleVideoViewParams.putBoolean("_media_isAd", playAd);
        bundleVideoViewParams.putBoolean("_media_preCache", isForPreCache());


        videoView.setParams(bundleVideoViewParams);

        Bundle bundleVideoViewSetPath = new Bundle();
        // loop play
        if (!playAd && (videoData.isLoopPlay() || //
                videoData.getMediaType() == 11 || //
                videoData.getMediaType() == 1//
        )) {
            bundleVideoViewSetPath.putBoolean("isLoop", true);
        }
        videoView.setVideoPath(proxyUrl, null, bundleVideoViewSetPath);

        return videoView;
    }

    private void notifyError(String err) {
        if (callback != null) {
            callback.onPlayError(err);
        }
    }

    /**
     * Overridden to true by PreCacheController; it controls the precache flag in videoData, the
     * view params and the statistics call.
     */
    protected boolean isForPreCache() {
        return false;
    }

    /**
     * Receives every outcome of this controller; each method is called on whatever thread
     * delivered the event.
     */
    public interface PlayerCallback {
        int MODE_NORMAL = 0x01;
        int MODE_AD = 0x02;

        void onViewCreated(@NonNull AbsVideoView videoView);

        void onViewReady(@NonNull AbsVideoView videoView, int mode);

        void onPlayReady(@NonNull AbsVideoView videoView, @NonNull PlayResult result);

        void onPlayError(String err);

        /**
         * Asked only when a successful result carries ad info. Returning true stops before a view
         * is created, although decodeType and currentResult have already been updated.
         */
        boolean shouldInterceptPlay(@NonNull PlayResult result);
    }

    /**
     * Handles the resolver's answer by creating and starting the matching task. A null mode or an
     * unknown mode each becomes a different error string.
     */
    private class ResolveCallback implements PlayModeResolver.PlayModeCallback {

        @Override
        public void onPlayModeResolved(PlayModeEnum result, boolean gotELB) {
            if (DebugLog.isDebug()) DebugLog.d(tag, "watchPreCache",
                    "result = " + result + ", cancel = " + cancelled + "; retry = " + gotELB);
            // A cancel between play and this callback discards the resolution without creating a
            // task.
            if (cancelled) {
                return;
            }

            int errId = -1;
            if (result == null) {
                errId = R.string.play_tip_error_because_play_mode;
            } else {
                playTask = PlayTaskFactory.createPlayTask(context.getApplicationContext(), result, listener, gotELB);
                if (playTask == null) {
                    errId = R.string.play_tip_error_because_task;
                }
            }

            if (errId != -1) {
                notifyError(context.getString(errId));
                return;
            }

            // The task receives the same videoData object that was resolved, not a copy.
            playTask.play(videoData);
        }
    }

    /**
     * Receives task outcomes and, on success, turns the result into a playing view.
     */
    private class PlayModeListener implements PlayTaskListener {

        @Override
        public void onPreExecute(PerVideoData perVideoData) {
            if (DebugLog.isDebug()) DebugLog.w("playerControlLogic", "watchPreCache",
                    "PlayModeListener onPreExecute");
        }

        @Override
        public void onPostExecute(PerVideoData perVideoData, PlayResult result) {
            if (DebugLog.isDebug()) DebugLog.w("playerControlLogic", "watchPreCache",
                    "PlayModeListener onPostExecute");
            if (cancelled) {
                return;
            }

            // Either a non-zero code or an empty URI counts as failure. For example, code 0 with
            // URI "" still reports result.getError().
            if (result.getErrorCode() != 0 || TextUtils.isEmpty(result.getUriStr())) {
                notifyError(result.getError());
                return;
            }

            // In the shown DecodeSelector this is always Soft; the view's real decoding still
            // comes from MediaPlayerFactory.
            DecodeType decodeType = decodeSelector.selectDecodeType(perVideoData, result);
            PlayerController.this.decodeType = decodeType;
            currentResult = result;

            if (result.getAdInfo() != null && callback != null
                    && callback.shouldInterceptPlay(result)) {
                return;
            }

            // Runs only on this task path, just before the view is built; the direct play methods
            // do not call it.
            PasterAdPolicy.setEnabled(false);

            AbsVideoView videoView = doPlay(result, result.getUriStr(), false);
            if (callback != null) {
                if (videoView == null) {
                    callback.onPlayError("absVideoView is empty");
                } else {
                    callback.onPlayReady(videoView, result);
                }
            }
        }

        @Override
        public void onCancel(PerVideoData perVideoData) {

        }

        @Override
        public void onFailed(PerVideoData perVideoData, PlayResult result) {
            // Failures after cancel are discarded silently, like onPostExecute.
            if (cancelled) {
                return;
            }
            notifyError(result.getError());
        }
    }
}
