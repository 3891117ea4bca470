package com.daldevik.player.playimpl;

import com.daldevik.player.impl.AbsVideoView;

/**
 * Knows the player that plays now, so that parts without a reference to it (the lock-screen
 * controls) can read it. A player registers itself when it starts and leaves when released.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    private AbsVideoView current;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCurrent(AbsVideoView player) {
        current = player;
    }

    public synchronized void clear(AbsVideoView player) {
        if (current == player) {
            current = null;
        }
    }

    public synchronized boolean isPlaying() {
        return current != null && current.isPlaying();
    }

    /** Starts or pauses the current player, when there is one. */
    public synchronized void setPlaying(boolean playing) {
        if (current == null) {
            return;
        }
        if (playing) {
            current.start();
        } else {
            current.pause();
        }
    }

    /** Duration of the playing media in ms, 0 when nothing plays. */
    public synchronized int getDuration() {
        return current != null ? Math.max(0, current.getDuration()) : 0;
    }
}
