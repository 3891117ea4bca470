package appconfig;

import app.config.GlobalConfig2;

/**
 * The global config values ("bobo_global_config") under the name the web page uses; the values are
 * GlobalConfig2's, where the server config writes them.
 */
public final class GlobalConfig {

    private GlobalConfig() {
    }

    public static GlobalConfig2 getInstance() {
        return GlobalConfig2.getInstance();
    }
}
