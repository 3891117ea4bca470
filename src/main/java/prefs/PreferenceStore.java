package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;

/**
 * The app's store of user-side state kept between starts: cached responses, counters, seen flags.
 * One SharedPreferences file, opened on first use from the application context.
 */
public class PreferenceStore {

    private static final String PREFS_NAME = "kg_preferences";

    private static final PreferenceStore INSTANCE = new PreferenceStore();


    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    /** The backing preferences of the single store. */
    public static SharedPreferences getPreferences() {
        return INSTANCE.getSP();
    }

    /** The application the preferences were opened for: a new one (each test's) opens its own. */
    private volatile Context openedFor;
    private volatile SharedPreferences preferences;

    /** The backing file's preferences (opened, and so loaded, on first use). */
    public SharedPreferences getSP() {
        Context context = AppContextHolder.getContext();
        SharedPreferences opened = preferences;
        if (opened == null || context != openedFor) {
            opened = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            preferences = opened;
            openedFor = context;
        }
        return opened;
    }

    public boolean contains(String key) {
        return getSP().contains(key);
    }

    public String getString(String key, String defValue) {
        return getSP().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getSP().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return getSP().getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSP().getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        getSP().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        getSP().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        getSP().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getSP().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        getSP().edit().remove(key).apply();
    }
}
