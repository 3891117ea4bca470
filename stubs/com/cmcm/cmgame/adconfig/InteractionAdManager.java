package com.cmcm.cmgame.adconfig;

/**
 * Stand-in for the game SDK's store of interstitial ad counters (the SDK itself is not part of
 * this build): the counters live in the settings store that StoreHolder holds.
 */
public final class InteractionAdManager {

    private InteractionAdManager() {
    }

    public static int getInt(String key, int defVal) {
        return StoreHolder.getStore().getInt(key, defVal);
    }

    public static void putInt(String key, int value) {
        StoreHolder.getStore().putInt(key, value);
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return StoreHolder.getStore().getBoolean(key, defVal);
    }

    public static void putBoolean(String key, boolean value) {
        StoreHolder.getStore().putBoolean(key, value);
    }

    public static long getLong(String key, long defVal) {
        return StoreHolder.getStore().getLong(key, defVal);
    }

    public static void putLong(String key, long value) {
        StoreHolder.getStore().putLong(key, value);
    }
}
