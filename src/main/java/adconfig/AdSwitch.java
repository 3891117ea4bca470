package adconfig;

import account.AccountManager;

/**
 * Whether the book store shows ads: as long as this build of the app does not turn ads off.
 */
public final class AdSwitch {

    private AdSwitch() {
    }

    public static boolean isAdEnabled() {
        return !AccountManager.getInstance().isAdDisabled();
    }

    public static boolean isEnabled() {
        return isAdEnabled();
    }
}
