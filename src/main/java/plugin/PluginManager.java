package plugin;

/**
 * Versions of the plug-ins installed in the app. No plug-in host is linked into this build, so no
 * plug-in is installed: every version is -1.
 */
public final class PluginManager {

    public static final int NOT_INSTALLED = -1;

    private static final PluginManager INSTANCE = new PluginManager();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public int getPluginVersion(String name) {
        return NOT_INSTALLED;
    }
}
