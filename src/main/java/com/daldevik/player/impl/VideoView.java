/*
 * Plays media on android.media.MediaPlayer inside a FrameLayout that centres a SurfaceView.
 * setVideoPath releases any earlier player, builds a new MediaPlayer with this object as every one
 * of its listeners, and prepares it asynchronously. The MediaPlayer callbacks move the state field
 * and pass events on to the AbsVideoView listeners. A start asked for before preparation ends is
 * remembered in startWhenPrepared and carried out in onPrepared. The surface and the player may
 * appear in either order, and whichever comes second attaches the display. Starting registers this
 * view with PlayerManager, and releasing removes it.
 */
package com.daldevik.player.impl;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.daldevik.player.playimpl.PlayerManager;

import java.io.IOException;
import java.util.Map;

/**
 * The player kernel on android.media.MediaPlayer (system decoding), drawing on a SurfaceView.
 */
public class VideoView extends AbsVideoView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

    /**
     * isPrepared counts every state except IDLE, PREPARING and ERROR as prepared, so PAUSED and
     * COMPLETED still allow seeking and reading the position.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_ERROR = -1;

    /** Told first of every error of the view. */
    public interface PlayerErrorListener {
        boolean onError(VideoView v, int what, int extra);
    }

    private final FrameLayout container;
    private final SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private int state = STATE_IDLE;
    /**
     * Set by start, and cleared by pause, onError and releasePlayer; onPrepared reads it to begin
     * playback once preparation ends.
     */
    private boolean startWhenPrepared;
    private boolean loop;
    /**
     * The last box given to setVideoLayout, kept so that onVideoSizeChanged can lay the picture
     * out again when the media size becomes known.
     */
    private int boxWidth;
    private int boxHeight;
    private boolean localSource;
    /**
     * Uptime in ms taken at prepareAsync; onPrepared subtracts it to get prepareTime.
     */
    private long prepareStart;
    private int prepareTime;
    private int bufferPercentage;

    public VideoView(Context context) {
        super(context);
        container = new FrameLayout(context);
        surfaceView = new SurfaceView(context);
        // Without this callback the view would never learn when the surface is created or
        // destroyed, and the player would have no display.
        surfaceView.getHolder().addCallback(this);
        container.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void setVideoPath(String uri, Map<String, String> headers, Bundle options) {
        // Resets state to IDLE and clears the PlayerManager entry before the new player is built,
        // so only one MediaPlayer belongs to the view at a time.
        releasePlayer();
        loop = options != null && options.getBoolean("isLoop", false);
        // A non-empty local path from extraCallBack replaces the remote uri.
        String localPath = extraCallBack != null ? extraCallBack.queryLocalPath() : null;
        String path = TextUtils.isEmpty(localPath) ? uri : localPath;
        // Paths beginning with "/" or "file:" make getSourceType return 1.
        localSource = path != null && (path.startsWith("/") || path.startsWith("file:"));
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // When the surface does not exist yet, surfaceCreated attaches it later.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            mediaPlayer.setDataSource(context, Uri.parse(path), headers);
            // The timestamp is taken just before prepareAsync, so prepareTime covers preparation
            // alone.
            prepareStart = SystemClock.elapsedRealtime();
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // Setup failures go through the same onError path as playback errors: state becomes
            // ERROR and both error listeners are told.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void start() {
        // Before preparation only the flag below is set, and onPrepared calls start again.
        if (isPrepared()) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            // Makes this player the one that the lock-screen controls read through PlayerManager.
            PlayerManager.getInstance().setCurrent(this);
        }
        startWhenPrepared = true;
    }

    @Override
    public void pause() {
        // Only a player that is actually playing moves to PAUSED. Clearing the flag also cancels a
        // start still waiting for preparation.
        if (isPrepared() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
        }
        startWhenPrepared = false;
    }

    @Override
    public void suspend() {
        pause();
    }

    @Override
    public boolean isPlaying() {
        return isPrepared() && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    @Override
    public boolean isPrepared() {
        return mediaPlayer != null && state != STATE_IDLE && state != STATE_PREPARING && state != STATE_ERROR;
    }

    @Override
    public int getDuration() {
        // Returns -1 until prepared, as AbsVideoView's contract says.
        return isPrepared() ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return isPrepared() ? bufferPercentage : 0;
    }

    @Override
    public void seekTo(int position) {
        if (isPrepared()) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void release(boolean now) {
        if (now) {
            releasePlayer();
        } else {
            // Posted to the view's message queue, so the release runs on the UI thread after the
            // work already queued there.
            container.post(new Runnable() {
                @Override
                public void run() {
                    releasePlayer();
                }
            });
        }
    }

    @Override
    public int getDecodeType() {
        return 1;
    }

    @Override
    protected int getSourceType() {
        if (localSource) {
            return 1;
        }
        // With a non-local source, the "_media_preCache" flag in the params tells whether the
        // player was prepared ahead (2) or not (0).
        return getParams().getBoolean("_media_preCache", false) ? 2 : 0;
    }

    @Override
    protected int getPrepareTime() {
        return prepareTime;
    }

    @Override
    public void setVideoLayout(int width, int height, boolean uiThread) {
        boxWidth = width;
        boxHeight = height;
        if (uiThread) {
            applyLayout();
        } else {
            container.post(new Runnable() {
                @Override
                public void run() {
                    applyLayout();
                }
            });
        }
    }

    private void applyLayout() {
        // Without a box there is nothing to fit into; the layout waits for the next
        // setVideoLayout.
        if (boxWidth <= 0 || boxHeight <= 0) {
            return;
        }
        // Example: 1920x1080 media in a 1080x1920 box is wider than the box. In fit mode this
        // gives 1080x607; in fill mode it gives 3413x1920, which is centred and cropped by the
        // container.
        int[] size = measure(videoWidth, videoHeight, boxWidth, boxHeight, scaleMode);
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(size[0], size[1], Gravity.CENTER));
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // The player is reset before it is released, then the field is nulled so that
            // isPrepared reports false.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
        bufferPercentage = 0;
        startWhenPrepared = false;
        // PlayerManager clears its entry only if this view is still the current player.
        PlayerManager.getInstance().clear(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = STATE_PREPARED;
        prepareTime = (int) (SystemClock.elapsedRealtime() - prepareStart);
        // The listener runs before the deferred start and may pause, release or fail the player.
        // Checking state again ensures start only runs while the player is still prepared.
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (startWhenPrepared && state == STATE_PREPARED) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Looping is handled here: the player rewinds and plays on, the state stays PLAYING, and
        // each round is reported as MEDIA_INFO_LOOP_ROUND_END with extra 1 instead of a
        // completion.
        if (loop) {
            mp.seekTo(0);
            mp.start();
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_LOOP_ROUND_END, 1);
            }
            return;
        }
        state = STATE_COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // ERROR makes isPrepared false, so later calls stop touching the player.
        // playerErrorListener hears of the error before onErrorListener.
        state = STATE_ERROR;
        startWhenPrepared = false;
        if (playerErrorListener != null) {
            playerErrorListener.onError(this, what, extra);
        }
        if (onErrorListener != null) {
            onErrorListener.onError(this, what, extra);
        }
        // Returning true means the error was handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returns false when no listener is set.
        return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Stored so that getBufferPercentage can answer between callbacks.
        bufferPercentage = percent;
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Zero sizes, which MediaPlayer reports while the size is unknown, would collapse the
        // layout, so they are ignored.
        if (width <= 0 || height <= 0) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        applyLayout();
        if (onLayoutChangeListener != null) {
            onLayoutChangeListener.onLayoutChange(this, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is detached from a destroyed surface; surfaceCreated attaches the next one.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
