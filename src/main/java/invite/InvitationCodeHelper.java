package invite;

import config.ConfigManager;

public final class InvitationCodeHelper {

    private InvitationCodeHelper() {
    }

    /** The invitation code is hidden while the adolescent mode is on. */
    public static boolean shouldHide() {
        return ConfigManager.getInstance().getBoolean("bb_adolescent_mode_is_open", false);
    }
}
