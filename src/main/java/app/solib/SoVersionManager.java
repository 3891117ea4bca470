package app.solib;

import config.ConfigManager;

/**
 * The version of each native library (so) that was checked and loaded, kept in the app's config.
 */
public class SoVersionManager {

    private static final SoVersionManager INSTANCE = new SoVersionManager();

    private SoVersionManager() {
    }

    public static SoVersionManager getInstance() {
        return INSTANCE;
    }

    public void record(int version, String name) {
        ConfigManager.getInstance().putInt("so_version_" + name, version);
    }

    /** The recorded version, or 0 when none was loaded. */
    public int getVersion(String name) {
        return ConfigManager.getInstance().getInt("so_version_" + name, 0);
    }
}
