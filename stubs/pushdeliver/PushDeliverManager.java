/*
 * Stand-in for the unified push delivery SDK, which can't be had: AppInitializer hands it the
 * app's cooperation (feed refresh and statistics); with no SDK behind it, no push data arrives.
 */
package pushdeliver;

import statistics.StatisticsCallback;

public final class PushDeliverManager {

    private static final PushDeliverManager INSTANCE = new PushDeliverManager();

    private volatile StatisticsCallback cooperation;

    private PushDeliverManager() {
    }

    public static PushDeliverManager getInstance() {
        return INSTANCE;
    }

    public void setCooperation(StatisticsCallback cooperation) {
        this.cooperation = cooperation;
    }
}
