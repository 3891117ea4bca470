package com.cmcm.cmgame.report;

import java.util.List;

/**
 * Part of the game SDK stand-in (the SDK and its statistics server are not part of this build):
 * the SDK's game statistics; reporting a game seen in a list sends nothing.
 */
public final class GameStatReporter {

    private static final GameStatReporter INSTANCE = new GameStatReporter();

    private GameStatReporter() {
    }

    public static GameStatReporter getInstance() {
        return INSTANCE;
    }

    public void reportExposure(String gameId, List<String> tags, String listName, String contentId,
                               String pageName, int position, int moduleType) {
    }
}
