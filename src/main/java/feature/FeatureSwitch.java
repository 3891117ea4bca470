package feature;

import account.AccountManager;

public final class FeatureSwitch {

    private FeatureSwitch() {
    }

    /** Inviting friends is off while the adolescent mode is on. */
    public static boolean isInviteDisabled() {
        return AccountManager.getInstance().isRestrictedMode();
    }
}
