package com.app.v1.deliver;

import com.kg.v1.welcome.AdWelcomeManager;

import java.util.Map;

/**
 * How the user came into the app this time: 1 from the launcher, 2 back from the background,
 * 3 from a web link, 4 from a push, 7 from the wifi and calendar notification (the welcome
 * screen and the lifecycle hook set it). The statistics and the ad click reports read it.
 * Once the app has gone to the background (recordStartup), the next type set is a return to
 * the app: it is handed to AdWelcomeManager, which may show the welcome ad on the next screen.
 */
public class EnterTypeManager {

    private static final EnterTypeManager INSTANCE = new EnterTypeManager();

    private int enterType = 1;
    private Map<String, String> extend;
    private boolean leftApp;

    public static EnterTypeManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getEnterType() {
        return enterType;
    }

    /**
     * The extra fields of the last enter (the push message id for a push), or null.
     */
    public synchronized Map<String, String> getExtend() {
        return extend;
    }

    public void setEnterType(int enterType) {
        setEnterType(enterType, null);
    }

    public void setEnterType(int enterType, Map<String, String> extend) {
        boolean returning;
        synchronized (this) {
            this.enterType = enterType;
            this.extend = extend;
            returning = leftApp;
            leftApp = false;
        }
        if (returning) {
            AdWelcomeManager.getInstance().setEnterType(enterType);
        }
    }

    /**
     * The app has gone to the background (its screens hidden or the screen off).
     */
    public synchronized void recordStartup() {
        leftApp = true;
    }

    /**
     * The app's start-up work is done: the cold start is not a return to the app.
     */
    public synchronized void start() {
        leftApp = false;
    }
}
