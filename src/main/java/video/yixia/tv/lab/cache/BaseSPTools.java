/*
 * Wraps one private preferences file, opened once in the constructor from the application context.
 * Getters return the default when the key is absent. Each setter opens its own editor and applies
 * a single value, so reads see it at once while the disk write happens later.
 */
package video.yixia.tv.lab.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file with typed getters and setters. Subclasses name the file; writes
 * are applied asynchronously.
 */
public class BaseSPTools {

    private final SharedPreferences preferences;

    public BaseSPTools(Context context, String fileName) {
        this.preferences = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // A key stored with a different type makes these getters throw ClassCastException rather
        // than return the default.
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply returns before the write reaches disk; consecutive puts each apply separately
        // rather than in one batch.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
