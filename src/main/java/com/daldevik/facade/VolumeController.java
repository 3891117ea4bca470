/*
 * Mutes and unmutes the music stream through the system AudioManager and remembers the volume
 * before muting so it can be restored. The manager is looked up lazily from the application
 * context on first use, and that lookup also reads the saved level and the muted flag from the
 * stream. toggleMute flips between zero and the saved level. When the call is for the player, it
 * records in restoreState whether the player muted (-1) or unmuted (1). restoreVolume uses that
 * record to undo a player-initiated mute once.
 */
package com.daldevik.facade;

import android.content.Context;
import android.media.AudioManager;

import appcontext.AppContextHolder;

@Deprecated
public class VolumeController {

    private AudioManager audioManager = null;
    private boolean muted;
    private int savedVolume;
    private int restoreState = 0;

    private VolumeController() {
    }

    private static class InstanceHolder {
        private static VolumeController instance = new VolumeController();
    }

    public static VolumeController getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (VolumeController.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new VolumeController();
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * Only a successful lookup reads the stream; if getSystemService returns null, the next call
     * tries again. Any Throwable is printed and swallowed, which leaves audioManager null, so
     * callers take their null branches.
     */
    private void initAudioManager() {
        try {
            if (null == audioManager) {
                audioManager = (AudioManager) AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    muted = (savedVolume == 0);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void toggleMute(boolean useForPlayer) {
        initAudioManager();
        if (audioManager != null) {
            if (muted) {
                // A saved level of 0 or less would leave the unmuted stream silent, so a third of
                // the maximum is used instead. For example, a maximum of 15 gives 5 by integer
                // division.
                int volume = (savedVolume <= 0 ? (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3) : savedVolume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            } else {
                // The level is saved before the stream is zeroed so the next unmute can restore it
                // exactly.
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
            muted = !muted;
            if (useForPlayer) {
                // restoreState stays unchanged when useForPlayer is false.
                restoreState = (muted ? -1 : 1);
            }
        }
    }

    public void refreshVolumeState() {
        try {
            initAudioManager();
            if (audioManager != null) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                muted = (savedVolume == 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike refreshVolumeState, this does not trigger the lazy lookup, so it does nothing until
     * the manager has been obtained.
     */
    public void refreshIfAvailable() {
        if (audioManager != null) {
            refreshVolumeState();
        }
    }

    public boolean isMuted() {
        initAudioManager();
        return this.muted;
    }

    /**
     * Reads the cached savedVolume rather than the stream, so it can be stale. isSilent queries
     * the live level instead.
     */
    public boolean isVolumeZero() {
        return this.savedVolume <= 0;
    }

    public boolean isSilent() {
        return getCurrentVolume() <= 0;
    }

    public int getCurrentVolume() {
        initAudioManager();
        return (audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Acts only if the player made the last recorded mute and the stream is still muted.
     * restoreState is reset to 0 before toggleMute(false) runs, and that call does not set it
     * again, so a repeated call does nothing.
     */
    public void restoreVolume() {
        if (restoreState == -1) {
            if (muted) {
                restoreState = 0;
                toggleMute(false);
            }
        }
    }
}
