package tv.yixia.base.push;

import android.content.Context;

/**
 * Stand-in for the client of the app's own push channel. The push server and its address are not
 * part of this project, so no connection is made: init keeps the context in PushConfig for the
 * channel's HTTP retries, and the client state has nowhere to be reported; no message ever
 * arrives.
 */
public final class XPushManager {

    private static final XPushManager INSTANCE = new XPushManager();

    private XPushManager() {
    }

    public static XPushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String udid, String channelId, int clientState) {
        PushConfig.getInstance().setContext(context);
    }

    public void reportClientState(int state) {
        // no push server to report to
    }
}
