package com.cmcm.cmgame;

/**
 * Stand-in for the game SDK's entry (the SDK itself is not part of this build): it keeps the
 * app's callbacks until they are removed; with no SDK, no game is played and none is called.
 */
public final class CmGameSdk {

    public static final CmGameSdk INSTANCE = new CmGameSdk();

    private IAppCallback gameClickCallback;
    private IGamePlayTimeCallback gamePlayTimeCallback;

    private CmGameSdk() {
    }

    /** The SDK's guest account: none without the SDK. */
    public void initCmGameAccount() {
    }

    public void setGameClickCallback(IAppCallback callback) {
        gameClickCallback = callback;
    }

    public void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        gamePlayTimeCallback = callback;
    }

    public void removeGameClickCallback() {
        gameClickCallback = null;
    }

    public void removeGamePlayTimeCallback() {
        gamePlayTimeCallback = null;
    }

    public static void destroy() {
        INSTANCE.gameClickCallback = null;
        INSTANCE.gamePlayTimeCallback = null;
    }
}
