package skinconfig;

/** Whether views follow the skin: the app sets it at start (off). */
public final class SkinSettings {

    private static volatile boolean enabled = true;

    private SkinSettings() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
