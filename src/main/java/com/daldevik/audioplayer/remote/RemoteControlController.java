/*
 * Connects a RemoteMediaService to the legacy RemoteControlClient lock-screen and media-button
 * API. start registers the media-button receiver, makes a partial wake lock and registers one
 * MediaButtonHolder through RemoteControlHelper; stop reverses all three and gives up audio focus.
 * notifyChanged pushes track text and play state to that client. The artwork is written
 * separately, once Glide returns the cover bitmap. stop and acquireFocus use audioManager,
 * receiverName and wakeLock, which only start assigns.
 */
package com.daldevik.audioplayer.remote;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import com.daldevik.player.RemoteAudioBean;
import com.daldevik.player.playimpl.PlayerManager;

import com.bumptech.glide.Glide;

@Deprecated
class RemoteControlController implements RemoteControl {


    private RemoteMediaService service;
    private AudioManager audioManager;
    private ComponentName receiverName;
    private MediaButtonHolder remoteControlClient;
    /**
     * Gate checked by createRemoteClient and handleAction before any client work.
     */
    private boolean enabled = true;

    private PowerManager.WakeLock wakeLock;

    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    RemoteControlController(RemoteMediaService service) {
        this.service = service;
    }

    void start(Context context) {
        audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        receiverName = new ComponentName(service.getPackageName(), RemoteLockScreenIntentReceiver.class.getName());

        audioManager.registerMediaButtonEventReceiver(receiverName);
        PowerManager pm = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        // Not reference-counted, so one release() in stop frees the lock however many times it was
        // acquired.
        wakeLock.setReferenceCounted(false);

        // Must come after receiverName is set, because the media-button PendingIntent targets that
        // component.
        createRemoteClient(context);
    }

    void stop() {
        audioManager.abandonAudioFocus(audioFocusListener);
        audioManager.unregisterMediaButtonEventReceiver(receiverName);
        RemoteControlHelper.unregisterClient(audioManager, remoteControlClient);
        wakeLock.release();
    }

    void acquireFocus() {
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        audioManager.registerMediaButtonEventReceiver(new ComponentName(service.getPackageName(), RemoteLockScreenIntentReceiver.class.getName()));
    }

    void notifyChanged(Context context, RemoteAudioBean bean) {
        // Metadata is sent before play state, so the lock screen has the new track text when the
        // state changes.
        handleAction("com.andrew.apollo.metachanged", context, bean);
        handleAction("com.andrew.apollo.playstatechanged", context, bean);
    }

    private void createRemoteClient(Context context) {
        if (enabled) {
            // The client is built and registered only once; later calls only rewrite the transport
            // flags.
            if (remoteControlClient == null) {
                final Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(receiverName);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching broadcast
                // PendingIntent and updates its extras instead of creating another.
                remoteControlClient = new MediaButtonHolder(PendingIntent.getBroadcast(service.getApplicationContext(),
                        0,
                        mediaButtonIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
                RemoteControlHelper.registerClient(audioManager, remoteControlClient);
            }
            // Bitmask of the buttons the remote display offers: previous, next, play/pause, play,
            // pause and stop.
            remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
                    | RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                    | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                    | RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                    | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                    | RemoteControlClient.FLAG_KEY_MEDIA_STOP);
        }
    }


    void handleAction(final String action, Context context, RemoteAudioBean bean) {
        if (enabled && remoteControlClient != null) {
            if (action.equals("com.andrew.apollo.playstatechanged")) {
                // Reads the state from service.isPlaying() at call time; the bean is not
                // consulted.
                remoteControlClient.setPlaybackState(service.isPlaying() ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);
            } else if (action.equals("com.andrew.apollo.metachanged")) {
                // Text is written at once with no artwork, and the cover is fetched asynchronously
                // to fill it in later.
                updateMetadata(bean, null);
                loadCover(context, bean);
            }
        }
    }


    private void loadCover(Context context, final RemoteAudioBean bean) {
        if (bean == null) {
            return;
        }
        Glide.with(context).asBitmap().load(bean.getCoverUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                // A recycled bitmap cannot be drawn, so that delivery is skipped and the earlier
                // artwork-free metadata stays.
                if (resource.isRecycled()) {
                    return;
                }
                updateMetadata(bean, resource);
            }

        });
    }


    private void updateMetadata(RemoteAudioBean bean, Bitmap artwork) {
        // editMetadata(true) starts from empty, so every call rewrites all five keys. A null bean
        // gets fixed fallback strings, and the duration always comes from the shared
        // PlayerManager, not from the bean.
        remoteControlClient.editMetadata(true)
                .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, bean == null ? "波波音乐" : bean.getAuthorName())
                .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, bean == null ? "静时光" : bean.getDescribe())
                .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, bean == null ? "波波音乐" : bean.getMediaName())
                .putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, getDuration())
                .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, artwork)
                .apply();
    }

    public long getDuration() {
        return PlayerManager.getInstance().getDuration();
    }

}
