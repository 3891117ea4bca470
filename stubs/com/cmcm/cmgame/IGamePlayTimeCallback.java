package com.cmcm.cmgame;

/** The game SDK's callback with the time a game was played (part of the game SDK stand-in). */
public interface IGamePlayTimeCallback {

    void gamePlayTimeCallback(String gameId, int playTimeInSeconds);
}
