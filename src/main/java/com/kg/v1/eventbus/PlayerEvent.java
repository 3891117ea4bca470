package com.kg.v1.eventbus;

import com.kg.v1.player.model.VideoModel;

/**
 * An event of the player with the given hashCode (eventWhat 256: a full player opens), with the
 * video it plays.
 */
public class PlayerEvent {
    private final int playerHashCode;
    private final int eventWhat;
    private VideoModel playData;

    /** As the player activity posts it: the event first, then the poster's hash code. */
    public PlayerEvent(int eventWhat, int playerHashCode) {
        this.playerHashCode = playerHashCode;
        this.eventWhat = eventWhat;
    }

    public void setPlayData(VideoModel playData) {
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
