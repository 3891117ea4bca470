package settings;

import prefs.PreferenceStore;

/**
 * The friends pages read the values the config writes into PreferenceStore under this name; it is
 * that store.
 */
public final class KgPreferenceStore {

    private KgPreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return PreferenceStore.getInstance();
    }
}
