package com.daldevik.player.impl;

/**
 * The listeners through which a player kernel reports to the app. Codes follow
 * android.media.MediaPlayer (info 3 first frame, 701/702 buffering); 22201 marks the end of one
 * round of a looped play.
 */
public interface IMediaPlayer {

    int MEDIA_INFO_LOOP_ROUND_END = 22201;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnLayoutChangeListener {
        void onLayoutChange(IMediaPlayer mp, int width, int height);
    }
}
