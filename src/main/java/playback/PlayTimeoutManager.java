package playback;

/**
 * Connect and read timeouts (seconds) of video requests, per network: set from the server config.
 */
public final class PlayTimeoutManager {

    private static final PlayTimeoutManager INSTANCE = new PlayTimeoutManager();

    private volatile int mobileConnect = 10;
    private volatile int mobileRead = 15;
    private volatile int wifiConnect = 10;
    private volatile int wifiRead = 15;

    private PlayTimeoutManager() {
    }

    public static PlayTimeoutManager getInstance() {
        return INSTANCE;
    }

    /** Values of 0 or less keep the current timeout. */
    public void setMobileTimeout(int connect, int read) {
        if (connect > 0) {
            mobileConnect = connect;
        }
        if (read > 0) {
            mobileRead = read;
        }
    }

    public void setWifiTimeout(int connect, int read) {
        if (connect > 0) {
            wifiConnect = connect;
        }
        if (read > 0) {
            wifiRead = read;
        }
    }
}
