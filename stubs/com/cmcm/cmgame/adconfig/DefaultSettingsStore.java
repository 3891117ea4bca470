package com.cmcm.cmgame.adconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game SDK's default settings store (the SDK itself is not part of this build):
 * keeps the settings in memory until the app hands StoreHolder a store of its own.
 */
public class DefaultSettingsStore implements SettingsStore {

    private final Map<String, Object> values = new HashMap<>();

    private synchronized <T> T read(String key, Class<T> type, T defVal) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defVal;
    }

    private synchronized void write(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public String getString(String key, String defVal) {
        return read(key, String.class, defVal);
    }

    @Override
    public void putString(String key, String value) {
        write(key, value);
    }

    @Override
    public int getInt(String key, int defVal) {
        return read(key, Integer.class, defVal);
    }

    @Override
    public void putInt(String key, int value) {
        write(key, value);
    }

    @Override
    public boolean getBoolean(String key, boolean defVal) {
        return read(key, Boolean.class, defVal);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        write(key, value);
    }

    @Override
    public long getLong(String key, long defVal) {
        return read(key, Long.class, defVal);
    }

    @Override
    public void putLong(String key, long value) {
        write(key, value);
    }
}
