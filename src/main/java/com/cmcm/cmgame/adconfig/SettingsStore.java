package com.cmcm.cmgame.adconfig;

/**
 * 设置存储接口
 */
public interface SettingsStore {

    /**
     * 读取字符串
     */
    String getString(String key, String defVal);

    /**
     * 写入字符串
     */
    void putString(String key, String value);

    /**
     * 读取整型
     */
    int getInt(String key, int defVal);

    /**
     * 写入整型
     */
    void putInt(String key, int value);

    /**
     * 读取布尔型
     */
    boolean getBoolean(String key, boolean defVal);

    /**
     * 写入布尔型
     */
    void putBoolean(String key, boolean value);

    /**
     * 读取长整型
     */
    long getLong(String key, long defVal);

    /**
     * 写入长整型
     */
    void putLong(String key, long value);
}
