package com.daldevik.player.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.daldevik.player.playimpl.ExtraCallBack;

import java.util.Map;

/**
 * One player as the app holds it: its view, its media calls and the listeners it reports to.
 * MediaPlayerFactory creates it; VideoView plays it on android.media.MediaPlayer.
 */
public abstract class AbsVideoView implements IMediaPlayer {

    /** Answers where the media comes from: 1 a local file, 2 a pre-cached player, 0 online. */
    public static final int CMD_GET_SOURCE_TYPE = 0x103;
    /** Answers how long the last prepare took, in ms. */
    public static final int CMD_GET_PREPARE_TIME = 0x104;
    /** Sets how the picture fills the view: 2 fits inside, 3 fills and crops. */
    public static final int CMD_SET_SCALE_MODE = 0x105;
    public static final int CMD_PAUSE = 0x108;
    public static final int CMD_START = 0x109;

    public static final int SCALE_FIT = 2;
    public static final int SCALE_FILL = 3;

    protected final Context context;
    private Bundle params = new Bundle();
    protected int videoWidth;
    protected int videoHeight;
    protected int scaleMode = SCALE_FIT;

    protected OnPreparedListener onPreparedListener;
    protected OnCompletionListener onCompletionListener;
    protected OnBufferingUpdateListener onBufferingUpdateListener;
    protected OnErrorListener onErrorListener;
    protected OnInfoListener onInfoListener;
    protected OnLayoutChangeListener onLayoutChangeListener;
    protected ExtraCallBack extraCallBack;
    protected VideoView.PlayerErrorListener playerErrorListener;

    protected AbsVideoView(Context context) {
        this.context = context;
    }

    public abstract View getView();

    /** Opens uri (headers may be null); options may carry "isLoop". */
    public abstract void setVideoPath(String uri, Map<String, String> headers, Bundle options);

    public abstract void start();

    public abstract void pause();

    public abstract void suspend();

    public abstract boolean isPlaying();

    public abstract boolean isPaused();

    public abstract boolean isPrepared();

    /** In ms, -1 when not known. */
    public abstract int getDuration();

    public abstract int getCurrentPosition();

    /** How much of the media is buffered, 0 to 100. */
    public abstract int getBufferPercentage();

    public abstract void seekTo(int position);

    /** Releases the player now, or once the current frame has been shown when now is false. */
    public abstract void release(boolean now);

    /** 1 system, 2 soft, 3 hard, 4 ijk soft. */
    public abstract int getDecodeType();

    /** 1 when the media is a local file, 2 when this player was prepared ahead, else 0. */
    protected abstract int getSourceType();

    protected abstract int getPrepareTime();

    /** Lays the picture out in a box of width by height, posting it when not on the UI thread. */
    public abstract void setVideoLayout(int width, int height, boolean uiThread);

    /** Runs one of the CMD_ commands; -1 when the command is not known. */
    public int sendCommand(int command, Object arg) {
        switch (command) {
            case CMD_GET_SOURCE_TYPE:
                return getSourceType();
            case CMD_GET_PREPARE_TIME:
                return getPrepareTime();
            case CMD_SET_SCALE_MODE:
                if (arg instanceof Integer) {
                    scaleMode = (Integer) arg;
                }
                return 0;
            case CMD_PAUSE:
                pause();
                return 0;
            case CMD_START:
                start();
                return 0;
            default:
                return -1;
        }
    }

    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params != null ? params : new Bundle();
    }

    /** The size the media is known to have before it is opened. */
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener listener) {
        this.onLayoutChangeListener = listener;
    }

    public void setExtraCallBack(ExtraCallBack callBack) {
        this.extraCallBack = callBack;
    }

    public void setPlayerErrorListener(VideoView.PlayerErrorListener listener) {
        this.playerErrorListener = listener;
    }

    /**
     * The size of the picture in a box of boxWidth by boxHeight for the scale mode: fit keeps it
     * whole inside the box, fill covers the box. The box itself when the media size is unknown.
     */
    public static int[] measure(int videoWidth, int videoHeight, int boxWidth, int boxHeight, int scaleMode) {
        if (videoWidth <= 0 || videoHeight <= 0 || boxWidth <= 0 || boxHeight <= 0) {
            return new int[]{boxWidth, boxHeight};
        }
        boolean wider = (long) videoWidth * boxHeight > (long) boxWidth * videoHeight;
        if (wider == (scaleMode != SCALE_FILL)) {
            return new int[]{boxWidth, (int) ((long) boxWidth * videoHeight / videoWidth)};
        }
        return new int[]{(int) ((long) boxHeight * videoWidth / videoHeight), boxHeight};
    }
}
