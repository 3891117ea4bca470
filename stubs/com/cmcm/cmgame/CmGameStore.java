package com.cmcm.cmgame;

import java.util.List;

import app.gameinfo.GameInfoHolder;
import game.classify.GameAdConfig;
import game.classify.GameInfo;

/**
 * Stand-in for the game SDK's game store (the SDK itself is not part of this build): the game list
 * is the one of the game config the app saved last.
 */
public final class CmGameStore {

    private CmGameStore() {
    }

    public static List<GameInfo> getGameInfoList() {
        GameAdConfig config = GameInfoHolder.INSTANCE.getGameSdkInfo();
        return config == null ? null : config.getGameInfoList();
    }
}
