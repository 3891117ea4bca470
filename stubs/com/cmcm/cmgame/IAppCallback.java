package com.cmcm.cmgame;

/** The game SDK's callback when a game of its list is tapped (part of the game SDK stand-in). */
public interface IAppCallback {

    void gameClickCallback(String gameName, String gameId);
}
