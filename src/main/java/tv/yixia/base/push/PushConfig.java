package tv.yixia.base.push;

import android.content.Context;

/**
 * The context the app's own push channel was set up with (XPushManager.init).
 */
public final class PushConfig {

    private static final PushConfig INSTANCE = new PushConfig();

    private volatile Context context;

    private PushConfig() {
    }

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
