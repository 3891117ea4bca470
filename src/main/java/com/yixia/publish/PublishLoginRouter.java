package com.yixia.publish;

import android.os.Bundle;

import business.BusinessCallback;

/**
 * The publish screens' way back to the host app: dispatch hands an action code and its arguments
 * to the host's callback, which the app sets at start (app.bridge.PublishCooperation). Without a
 * callback an action goes nowhere.
 */
public class PublishLoginRouter {

    private static final PublishLoginRouter INSTANCE = new PublishLoginRouter();

    private BusinessCallback callback;

    public static PublishLoginRouter getInstance() {
        return INSTANCE;
    }

    public void setCallback(BusinessCallback callback) {
        this.callback = callback;
    }

    public Bundle dispatch(int type, Bundle arguments) {
        return callback == null ? null : callback.handleAction(type, arguments);
    }
}
