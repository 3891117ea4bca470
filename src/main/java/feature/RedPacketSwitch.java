package feature;

import account.AccountManager;

/**
 * Whether red packets are offered: as long as this build of the app has them.
 */
public final class RedPacketSwitch {

    private static final RedPacketSwitch INSTANCE = new RedPacketSwitch();

    private RedPacketSwitch() {
    }

    public static RedPacketSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return AccountManager.getInstance().isRedPacketEnabled();
    }
}
