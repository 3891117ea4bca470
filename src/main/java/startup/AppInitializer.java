package startup;

import manager.UserManager;

/**
 * Starts the game center: its user state follows the app's login state from the start.
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private boolean initialized;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        UserManager.getInstance().refresh();
    }
}
