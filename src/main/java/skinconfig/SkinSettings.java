package skinconfig;

/**
 * Whether skins may be switched at all; AppInitializer turns it off before the skin helper starts.
 */
public final class SkinSettings {

    private static volatile boolean enabled = true;

    private SkinSettings() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
