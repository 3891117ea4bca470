package pushdeliver;

import statistics.StatisticsCallback;

/**
 * The shared way of the four push channels to the app: the callback the app sets at start, to
 * which feed updates and statistic events of the push messages go.
 */
public class PushDeliverManager {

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

    /** The app's callback, or null before the app set it. */
    public StatisticsCallback getCooperation() {
        return cooperation;
    }
}
