package flavors;

import account.AccountManager;

/**
 * The parts of this build of the app as the Kotlin pages ask for them; AccountManager holds them.
 */
public final class FlavorsManager {

    private static final FlavorsManager INSTANCE = new FlavorsManager();

    private FlavorsManager() {
    }

    public static FlavorsManager getInstance() {
        return INSTANCE;
    }

    public String[] getSchemes() {
        return AccountManager.getInstance().getSchemes();
    }

    /** The wallet (red packets and coins). */
    public boolean isWalletEnabled() {
        return AccountManager.getInstance().isRedPacketEnabled();
    }
}
