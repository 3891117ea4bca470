package com.kg.v1.eventbus;

import com.kg.v1.player.model.VideoModel;

/**
 * An event of the player with the given hashCode (eventWhat 256: a full player opens), with the
 * video it plays.
 */
public class PlayerEvent {
    private final int playerHashCode;
    private final int eventWhat;
    private final VideoModel playData;

    public PlayerEvent(int playerHashCode, int eventWhat, VideoModel playData) {
        this.playerHashCode = playerHashCode;
        this.eventWhat = eventWhat;
        this.playData = playData;
    }

    public int getPlayerHashCode() {
        return playerHashCode;
    }

    public int getEventWhat() {
        return eventWhat;
    }

    public VideoModel getPlayData() {
        return playData;
    }
}
