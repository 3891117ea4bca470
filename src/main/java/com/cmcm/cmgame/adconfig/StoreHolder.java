/*
 * Holds one static SettingsStore, a DefaultSettingsStore until setStore replaces it for every
 * later getStore caller.
 */
package com.cmcm.cmgame.adconfig;

/**
 * 设置存储接口 Holder
 */
public class StoreHolder {
    private static SettingsStore store = new DefaultSettingsStore();

    /**
     * 设置
     */
    public static void setStore(SettingsStore store) {
        StoreHolder.store = store;
    }

    /**
     * 获取
     */
    public static SettingsStore getStore() {
        return store;
    }
}
