package app.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;

import appcontext.AppContextHolder;

/**
 * What is known of each server-controlled plug-in (so libraries, theme, ad SDK, web resources...),
 * by its name: the server config last accepted for it, and the path, previous path and version of
 * the copy that was downloaded. Kept in the app's preferences.
 */
public class PluginConfig {

    private static final String PREFS = "plugin_config";

    private static volatile PluginConfig instance;

    private PluginConfig() {
    }

    public static PluginConfig getInstance() {
        if (instance == null) {
            synchronized (PluginConfig.class) {
                if (instance == null) {
                    instance = new PluginConfig();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = AppContextHolder.getContext();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getPath(String name) {
        return prefs().getString(name + "_path", null);
    }

    public void setPath(String name, String path) {
        prefs().edit().putString(name + "_path", path).apply();
    }

    /** The path of the copy a new download replaces. */
    public void setBackupPath(String name, String path) {
        prefs().edit().putString(name + "_backup_path", path).apply();
    }

    /** The version of the downloaded copy, 0 when there is none. */
    public int getVersion(String name) {
        return prefs().getInt(name + "_version", 0);
    }

    public void setVersion(String name, int version) {
        prefs().edit().putInt(name + "_version", version).apply();
    }

    /** The server's config for the plug-in (a JSON object), stored when its download is started. */
    public void setConfig(String name, String config) {
        prefs().edit().putString(name + "_config", config).apply();
    }

    /**
     * The newest version the server offered for the plug-in, read from its stored config under
     * the key DynamicLoadManager reads it from; 0 without a config.
     */
    public int getPluginVersion(String name) {
        String config = prefs().getString(name + "_config", null);
        if (TextUtils.isEmpty(config)) {
            return 0;
        }
        try {
            JSONObject data = new JSONObject(config);
            if (TextUtils.equals(name, "BBAdSdk")) {
                return data.optInt("version_318", 0);
            } else if (TextUtils.equals(name, "BBWebResources")) {
                return data.optInt("ver", 0);
            }
            return data.optInt("version", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Forgets the downloaded copy of each plug-in whose file is gone, so that the next server
     * config downloads it again.
     */
    public void refresh() {
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.endsWith("_path") && !key.endsWith("_backup_path")) {
                String path = prefs.getString(key, null);
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    String name = key.substring(0, key.length() - "_path".length());
                    editor.remove(key).remove(name + "_version");
                }
            }
        }
        editor.apply();
    }
}
