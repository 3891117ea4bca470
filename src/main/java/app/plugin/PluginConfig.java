package app.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import appcontext.AppContextHolder;

/**
 * What the app knows of each downloadable plugin (so libraries, themes, the ad SDK, web
 * resources), by the plugin's name: the server's config for it, the version downloaded, the path
 * of its file and the path of the file it replaced. Kept in the "plugin_config" preferences, so it
 * survives restarts; reads are cached until refresh().
 */
public class PluginConfig {

    private static final String PREFS_NAME = "plugin_config";

    private static final PluginConfig INSTANCE = new PluginConfig();

    private final Map<String, Object> cache = new HashMap<>();

    public static PluginConfig getInstance() {
        return INSTANCE;
    }

    private PluginConfig() {
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The version downloaded of the plugin, or 0 when none is. */
    public synchronized int getVersion(String name) {
        String key = name + "_version";
        Object value = cache.get(key);
        if (value == null) {
            value = prefs().getInt(key, 0);
            cache.put(key, value);
        }
        return (Integer) value;
    }

    public int getPluginVersion(String name) {
        return getVersion(name);
    }

    public synchronized void setVersion(String name, int version) {
        cache.put(name + "_version", version);
        prefs().edit().putInt(name + "_version", version).apply();
    }

    /** The path of the plugin's file, or null when none was downloaded. */
    public String getPath(String name) {
        return getString(name + "_path");
    }

    public void setPath(String name, String path) {
        putString(name + "_path", path);
    }

    public void setBackupPath(String name, String path) {
        putString(name + "_backup_path", path);
    }

    /** The server's config of the plugin, as JSON. */
    public void setConfig(String name, String config) {
        putString(name + "_config", config);
    }

    /** The server's config of the plugin last offered, or null. */
    public String getConfig(String name) {
        return getString(name + "_config");
    }

    /** Drops what was read, so the next reads come from the stored preferences again. */
    public synchronized void refresh() {
        cache.clear();
    }

    private synchronized String getString(String key) {
        if (!cache.containsKey(key)) {
            cache.put(key, prefs().getString(key, null));
        }
        return (String) cache.get(key);
    }

    private synchronized void putString(String key, String value) {
        cache.put(key, value);
        prefs().edit().putString(key, value).apply();
    }
}
