package com.daldevik.audioplayer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daldevik.audioplayer.remote.RemoteMediaService;
import com.daldevik.player.playimpl.PlayerManager;
import com.kg.v1.player.model.VideoModel;

/**
 * Audio items (media type 2) play on in the background: the manager knows the audio item that the
 * player plays, keeps its lock-screen controls while it plays and stops or resumes it.
 */
public class AudioPlayerManager {

    static final int MEDIA_TYPE_AUDIO = 2;

    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    private Context context;
    private VideoModel current;

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public boolean isAudioItem(VideoModel model) {
        return model != null && model.getMediaType() == MEDIA_TYPE_AUDIO;
    }

    /** The player has started the audio item model. */
    public void playAudio(VideoModel model) {
        if (!isAudioItem(model)) {
            return;
        }
        current = model;
        if (context != null) {
            context.startService(new Intent(context, RemoteMediaService.class));
        }
    }

    public boolean isInAudioMode() {
        return current != null;
    }

    public boolean isCurrentPlayData(VideoModel model) {
        return current != null && model != null && TextUtils.equals(current.getVideoId(), model.getVideoId());
    }

    public boolean isPlaying() {
        return current != null && PlayerManager.getInstance().isPlaying();
    }

    public boolean isBackgroundPlaying(VideoModel model) {
        return isCurrentPlayData(model) && isPlaying();
    }

    public void resume() {
        if (current != null) {
            PlayerManager.getInstance().setPlaying(true);
        }
    }

    /** Pauses the background audio item; it stays current, so resume goes on with it. */
    public void pause() {
        if (current != null) {
            PlayerManager.getInstance().setPlaying(false);
        }
    }

    public void stop() {
        if (current == null) {
            return;
        }
        PlayerManager.getInstance().setPlaying(false);
        current = null;
        if (context != null) {
            context.stopService(new Intent(context, RemoteMediaService.class));
        }
    }
}
