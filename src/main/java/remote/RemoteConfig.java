package remote;

import config.ConfigManager;

/**
 * The remote config switches (pre-cache, player) under the name the player code uses: they are
 * the same stored values as ConfigManager's, so this hands out that store.
 */
public final class RemoteConfig {

    private RemoteConfig() {
    }

    public static ConfigManager getInstance() {
        return ConfigManager.getInstance();
    }
}
