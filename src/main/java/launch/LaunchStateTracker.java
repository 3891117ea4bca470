package launch;

/**
 * When the current launch of the app began; reset when the welcome screen hands over to the main
 * screen.
 */
public final class LaunchStateTracker {

    private static final LaunchStateTracker INSTANCE = new LaunchStateTracker();

    private volatile long launchTime = System.currentTimeMillis();

    private LaunchStateTracker() {
    }

    public static LaunchStateTracker getInstance() {
        return INSTANCE;
    }

    public void reset() {
        launchTime = System.currentTimeMillis();
    }
}
