/*
 * Prepares a video view ahead of time by running the same resolution and doPlay path as
 * PlayerController, with no callback, and keeps that view. An error from the view marks the cached
 * play unusable. isPreCachedFor matches a media id against the "_mediaId" param doPlay stored, and
 * PlayerController.restoreState can then take over this controller's data, result and view.
 */
package com.daldevik.player;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.daldevik.player.impl.AbsVideoView;
import com.daldevik.player.impl.VideoView;
import com.app.v1.deliver.PreCacheStatistics;
import com.kg.v1.player.model.VideoModel;

public class PreCacheController extends PlayerController implements VideoView.PlayerErrorListener {
    protected AbsVideoView videoView;
    /**
     * Set by any view error and cleared by play and release.
     */
    private boolean hasError = false;

    public PreCacheController(@NonNull Context context) {
        // Without a callback, failures and ready events are dropped; the kept view is the only
        // output.
        super(context, null);
    }

    @Override
    public boolean onError(VideoView v, int what, int extra) {
        // Any error, whatever what and extra, makes isPreCachedFor fail until the next play or
        // release; it returns true in every case.
        hasError = true;
        return true;
    }

    @Override
    public void play(@NonNull VideoModel videoModel, @Nullable Bundle params) {
        // Clears the earlier error before starting, so an old failure cannot block a new cached
        // play.
        hasError = false;
        PreCacheStatistics.getInstance().resetStatistics();
        super.play(videoModel, params);
    }

    @Override
    protected AbsVideoView doPlay(@Nullable PlayResult result, @NonNull String finalUri, boolean playAd) {
        // The latest view replaces any earlier one without releasing it.
        videoView = super.doPlay(result, finalUri, playAd);
        if (videoView != null) {
            videoView.setPlayerErrorListener(this);
        }
        return videoView;
    }

    /**
     * True only for an error-free view whose stored "_mediaId" equals playId. A video with no id
     * was stored as "", so a null playId does not match it.
     */
    public boolean isPreCachedFor(String playId) {
        return videoView != null //
                && !hasError //
                && videoView.getParams() != null //
                && TextUtils.equals(playId, videoView.getParams().getString("_mediaId"));
    }

    public void release(boolean releaseVideoView) {
        reset();

        // With false the view is left running, but the reference is still cleared below, so
        // whoever adopted it through restoreState owns it.
        if (releaseVideoView && videoView != null) {
            videoView.release(true);
        }

        hasError = false;
        videoView = null;
    }

    @Override
    protected boolean isForPreCache() {
        return true;
    }
}
