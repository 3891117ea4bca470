package com.cmcm.cmgame;

/**
 * Stand-in for the game SDK's record of a played game (the SDK itself is not part of this build):
 * the game's id.
 */
public class PlayGameBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
